/*
 * Keeps Serializable values as files in one folder on external storage, naming each file by
 * userId, a hyphen and key, so user "u1" and key "score" give "u1-score"; FileCache does the
 * reading and writing. The five user-keyed methods lock the object and run one at a time, and save
 * and getDataAsync push the FileCache call to Dispatchers.Default yet block until it ends.
 */
package com.obbelix.ailearn.lib.cache

import android.os.Environment
import android.util.Log

import java.io.File
import java.io.Serializable

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

public object SharedFileCacheManager {

    private val TAG = SharedFileCacheManager::class.java.simpleName

    private val sharedDBPackageName = "com.obbelix.ailearn.shared"

    /**
     * Kept apart from FileCache's own folder, which CacheManager uses.
     */
    private val folder: File

    /**
     * Runs on first access and builds the path Android/data/<sharedDBPackageName>/files under
     * external storage; mkdir leaves an existing directory as it is.
     */
    init {
        val sdFile = Environment.getExternalStorageDirectory()
        val sharedDBFile = File(sdFile.absolutePath + "/Android/data", sharedDBPackageName)
        if (!sharedDBFile.exists()) {
            sharedDBFile.mkdir()
        }
        folder = File(sharedDBFile, "files")
        folder.mkdir()
    }

    @Synchronized
    fun save(userId: String, key: String, data: Serializable): Boolean {
        val newKey="$userId-$key"

        runBlocking { saveDataToFile(newKey, data) }
        return true
    }

    @Synchronized
    @Throws(InterruptedException::class)
    fun getDataAsync(userId: String, key: String, callback: (Serializable?) -> Unit) {
        val newKey="$userId-$key"
        // The callback runs on the calling thread before this method returns, because runBlocking
        // waits for the read.
        runBlocking { callback(getDataFromFile(newKey)) }
    }

    @Synchronized
    fun getData(userId: String, key: String): Serializable? {
        val newKey = "$userId-$key"
        return FileCache.get(newKey, folder)
    }

    @Synchronized
    fun cacheExists(userId: String, key: String): Boolean {
        val newKey = "$userId-$key"
        return File(folder, newKey).exists()
    }

    @Synchronized
    fun remove(userId: String, key: String): Boolean {
        val newKey = "$userId-$key"
        val dataFile = File(folder, newKey)
        if (dataFile.exists()) {
            return dataFile.delete()
        }
        // A missing file counts as removed.
        return true
    }

    suspend fun saveDataToFile(key: String, data: Serializable): Boolean {
        val retValue = GlobalScope.async(Dispatchers.Default) {
            FileCache.save(key, data, folder)
        }.await()
        if (retValue == false) {
            Log.e(TAG, "cache $key to file failed")
        }
        return retValue
    }

    suspend fun getDataFromFile(key: String): Serializable? {
        return GlobalScope.async(Dispatchers.Default) {
            FileCache.get(key, folder)
        }.await()
    }
}
