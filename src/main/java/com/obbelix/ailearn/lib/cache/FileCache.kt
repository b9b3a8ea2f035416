/*
 * Stores Java-serialized objects as one file per key inside a cache folder. One of the init
 * overloads must run first, because every other call reads the lateinit folder. save and get can
 * target another directory, while cacheExists, remove and clear only use the init folder. Failures
 * are printed and come back as false or null rather than being thrown.
 */
package com.obbelix.ailearn.lib.cache

import android.content.Context
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

object FileCache {

    /**
     * Set only by init; reading it before then throws UninitializedPropertyAccessException.
     */
    internal lateinit var folder: File

    @JvmStatic
    fun init(context: Context) {
        val folder = File(context.applicationContext.cacheDir, "files")
        this.folder = folder
        if (!folder.exists()) {
            folder.mkdir()
        }
    }

    @JvmStatic
    fun init(cacheFolder: File) {
        this.folder = cacheFolder
        if (!folder.exists()) {
            folder.mkdir()
        }
    }

    /**
     * [dir] defaults to the folder set by init; SharedFileCacheManager passes its own.
     */
    @JvmStatic
    @JvmOverloads
    fun save(key: String, serializable: Serializable?, dir: File = folder): Boolean {
        return writeObject(File(dir, key), serializable)
    }

    @JvmStatic
    @JvmOverloads
    fun get(key: String, dir: File = folder): Serializable? {
        return readObject(File(dir, key))
    }

    @JvmStatic
    fun cacheExists(key: String): Boolean {
        return File(folder, key).exists()
    }

    @JvmStatic
    fun remove(key: String): Boolean {
        val file = File(folder, key)
        if (file.exists()) {
            return file.delete()
        }
        // A key with no file already counts as removed, so this returns true; false comes only
        // from a failed delete.
        return true
    }

    @JvmStatic
    fun clear(): Boolean {
        return deleteAllFiles()
    }

    private fun writeObject(file: File, serializable: Serializable?): Boolean {
        try {
            val fos = FileOutputStream(file)
            val oos = ObjectOutputStream(fos)
            oos.writeObject(serializable)
            oos.close()
            fos.close()
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }


    private fun readObject(file: File): Serializable? {
        var serializable: Any? = null
        try {
            val fis = FileInputStream(file)
            val ois = ObjectInputStream(fis)
            serializable = ois.readObject()
            ois.close()
            fis.close()
        } catch (e: Exception) {
            // Any failure, such as a missing file or a stored class that cannot be loaded, leaves
            // serializable null, so get returns null.
            e.printStackTrace()
        }

        return serializable as Serializable?
    }

    private fun deleteAllFiles(): Boolean {
        try {
            // Only direct children are deleted, and a non-empty subfolder stays. If the folder is
            // missing, listFiles returns null and the resulting exception makes clear return
            // false.
            folder.listFiles().forEach { file -> file.delete() }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }
}
