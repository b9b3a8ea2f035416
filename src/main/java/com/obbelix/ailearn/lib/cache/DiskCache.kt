/*
 * Stores byte arrays on disk under string keys via a DiskLruCache in cacheDir/diskCache, with one
 * value per entry. init must run first because lruDiskCache is lateinit.
 */
package com.obbelix.ailearn.lib.cache

import android.content.Context
import com.jakewharton.disklrucache.DiskLruCache
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File

class DiskCache private constructor() {

    companion object {
        val appVersion = 1
        val instance: DiskCache by lazy { DiskCache() }
    }

    private lateinit var lruDiskCache: DiskLruCache

    fun init(context: Context) {
        val dir = File(context.applicationContext.cacheDir, "diskCache")
        if (!dir.exists()) {
            dir.mkdir()
        }
        // 1024 * 1024 * 20 = 20971520 bytes.
        val size = 1024 * 1024 * 20L
        lruDiskCache = DiskLruCache.open(dir, appVersion, 1, size)
    }

    fun save(key: String, bytes: ByteArray) {
        try {
            // Errors, including a null editor while the key is already being edited, are only
            // printed, so a save may silently not happen.
            val editor = lruDiskCache.edit(key)
            BufferedOutputStream(editor.newOutputStream(0)).use {
                it.write(bytes)
            }
            editor.commit()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun get(key: String): ByteArray? {
        val snapshot = lruDiskCache.get(key)
        return snapshot?.let {
            BufferedInputStream(it.getInputStream(0)).use {
                it.readBytes()
            }
        }
    }

    /**
     * The snapshot is closed at once, since only its presence matters.
     */
    fun cacheExists(key: String): Boolean {
        val snapshot = lruDiskCache.get(key)
        snapshot?.close()
        return snapshot != null
    }

    fun remove(key: String): Boolean {
        return lruDiskCache.remove(key)
    }

    fun clear() {
        try {
            val dir = lruDiskCache.directory
            val size = lruDiskCache.maxSize
            // delete removes the directory contents and closes the cache, so it is reopened with
            // the same directory and size.
            lruDiskCache.delete()
            lruDiskCache = DiskLruCache.open(dir, appVersion, 1, size)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

}
