/*
 * Extension shortcuts that forward to FileCache and SharedFileCacheManager. Only the save variants
 * use the receiver; the remove and exists variants act purely on the given key and uid.
 */
package com.obbelix.ailearn.lib.cache

import java.io.Serializable

/**
 * Cache-related extension methods for objects implementing java.io.Serializable
 */

fun Serializable.saveToFile(key: String): Boolean = FileCache.save(key, this)

fun Serializable.removeFromFileCache(key: String): Boolean = FileCache.remove(key)

fun Serializable.isExistsInFileCache(key: String): Boolean = FileCache.cacheExists(key)

fun Serializable.saveToSharedFile(uid: String, key: String): Boolean = SharedFileCacheManager.save(uid, key, this)

fun Serializable.removeFromSharedFile(uid: String, key: String): Boolean = SharedFileCacheManager.remove(uid, key)

fun Serializable.isExistsInSharedCache(uid: String, key: String): Boolean = SharedFileCacheManager.cacheExists(uid, key)
