package com.obbelix.ailearn.lib.cache

/**
 * 扩展方法
 */
/**
 * 保存[ByteArray]类对象到磁盘
 * @receiver ByteArray
 * @param key String
 * @return Unit
 */
fun ByteArray.saveToDiskCache(key: String) {
    DiskCache.instance.save(key, this)
}

/**
 * 从磁盘缓存移除[ByteArray]类对象
 * @receiver ByteArray
 * @param key String
 * @return Boolean
 */
fun ByteArray.removeFromDiskCache(key: String): Boolean {
    return DiskCache.instance.remove(key)
}
