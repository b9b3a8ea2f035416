/*
 * Keeps string pairs in one Properties table mirrored to a file named sharedProperties in a shared
 * folder on external storage. put and putAll change the table first and then rewrite the whole
 * file, so a failed write still leaves the new value in memory. get reloads the file into the same
 * table before each lookup, and because load merges rather than clears, keys dropped from the file
 * stay visible.
 */
package com.obbelix.ailearn.lib.cache

import android.os.Environment
import android.util.Log

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.Properties

object SharedPropertiesManager {

    private val TAG = SharedPropertiesManager::class.java.simpleName

    private val sharedDBPackageName = "com.obbelix.ailearn.shared"

    private lateinit var propertiesFile: File

    private val sharedProperties = Properties()

    /**
     * Creates the directory and an empty file on first access so the first get has a file to load.
     */
    init {
        val sdFile = Environment.getExternalStorageDirectory()
        val sharedDBFile = File(sdFile.absolutePath + "/Android/data", sharedDBPackageName)
        if (!sharedDBFile.exists()) {
            sharedDBFile.mkdir()
        }
        propertiesFile = File(sharedDBFile, "sharedProperties")
        if (!propertiesFile.exists()) {
            propertiesFile.createNewFile()
        }
        Log.e(getTAG(), "inited")
    }

    fun getTAG(): String {
        return TAG
    }

    @Synchronized
    fun put(key: String, value: String): Boolean {
        sharedProperties.put(key, value)
        try {
            sharedProperties.store(FileOutputStream(propertiesFile), "")
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    @Synchronized
    fun putAll(map: Map<String, String>): Boolean {
        sharedProperties.putAll(map)
        try {
            sharedProperties.store(FileOutputStream(propertiesFile), "")
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    fun get(key: String): String? {
        try {
            sharedProperties.load(FileInputStream(propertiesFile))
        } catch (e: Exception) {
            e.printStackTrace()
            // A load failure, such as an unreadable file, returns null even for keys already in
            // memory.
            return null
        }

        return sharedProperties[key] as String?
    }

}
