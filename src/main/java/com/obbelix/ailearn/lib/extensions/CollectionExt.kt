/*
 * Each extension passes its receiver unchanged to JsonUtil.toJson and returns the resulting JSON
 * string.
 */
package com.obbelix.ailearn.lib.extensions

fun <E> Collection<E>.toJson(): String {
    return JsonUtil.toJson(this)
}

fun <E> Array<E>.toJson(): String {
    return JsonUtil.toJson(this)
}

fun <K, V> Map<K, V>.toJson(): String {
    return JsonUtil.toJson(this)
}
