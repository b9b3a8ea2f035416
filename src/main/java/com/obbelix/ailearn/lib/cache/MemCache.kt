/*
 * Keeps arbitrary values in one lazily created, process-wide LruCache; set takes String keys while
 * get and remove accept any key.
 */
package com.obbelix.ailearn.lib.cache

import android.util.LruCache

class MemCache private constructor() {

    private val maxMemory = Runtime.getRuntime().maxMemory() / 1024

    /**
     * sizeOf is not overridden, so each entry counts as 1: a 256 MB heap gives 262144/8 = 32768
     * entries.
     */
    private val cache = LruCache<Any, Any>((maxMemory / 8).toInt())

    companion object {
        val instance: MemCache by kotlin.lazy { MemCache() }
    }

    fun set(key: String, value: Any) {
        cache.put(key, value)
    }

    fun get(key: Any): Any? {
        return cache.get(key)
    }

    fun remove(key: Any): Boolean {
        val value = cache.remove(key)
        return value != null
    }

    fun clear() {
        cache.evictAll()
    }
}
