/*
 * Extension shortcuts onto MemCache and DiskCache. The remove functions ignore their receiver and
 * act on the key alone, and strings are saved as their UTF-8 bytes.
 */
package com.obbelix.ailearn.lib.cache

fun Any.removeFromMemoryCache(key: String): Boolean {
    return MemCache.instance.remove(key)
}

fun Any.saveToMemoryCache(key: String) {
    MemCache.instance.set(key, this)
}

fun Any.isExistsInMemoryCache(key: String): Boolean {
    return MemCache.instance.get(key) != null
}

fun String.saveToDiskCache(key: String) {
    DiskCache.instance.save(key, this.toByteArray())
}

fun String.removeFromDiskCache(key: String): Boolean {
    return DiskCache.instance.remove(key)
}
