/*
 * Routes cache reads and writes to memory, disk, file, database and shared-preferences backends
 * behind a single object. `init` hands the application context to the disk, file and database
 * backends and the given context to the preferences helper; the memory cache gets no setup here.
 * `cache` and the read methods switch on `CacheType`. The combined types write to memory and one
 * persistent tier, and on reads they try memory first, then that tier. File and disk writes run on
 * `Dispatchers.Default` while the caller blocks in `runBlocking`, and the database and preference
 * methods pass straight through.
 */
package com.obbelix.ailearn.lib.cache

import android.content.Context
import android.util.Log

import java.io.Serializable

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

import ninja.sakib.pultusorm.core.PultusORMCondition
import ninja.sakib.pultusorm.core.PultusORMUpdater

/**
 * 统一缓存管理类，包括内存缓存，磁盘缓存，文件缓存，数据库和沙盒存储
 * NOTICE: 注意在disk cache的实现中所有数据通过byte array需要明确写入内存(将object转为byte[])和从内存读到外存(将byte[]转为原来的object)
 *         所以此时数据直接以memory-disk二级缓存的作用机制来使用即可
 *         文件缓存则可直接存放实现了Serializable的object。如果数据要做较大存储，建议使用文件存储，能直接存储object，使用起来更便捷
 */
object CacheManager {

    /**
     * Used only to tag the error logged when a file write reports failure.
     */
    private val TAG = CacheManager::class.java.simpleName

    @JvmStatic
    fun init(context: Context) {
        // The disk, file and database backends receive the application context, so they do not
        // hold on to a shorter-lived component passed by the caller.
        val appContext = context.applicationContext
        DiskCache.instance.init(appContext)
        SharedPreferencesHelper.init(context)
        FileCache.init(appContext)
        DatabaseManager.instance.init(appContext)
    }

    /**
     * FILE and DISK throw `IllegalArgumentException` when `data` is not `Serializable` or not a
     * `ByteArray`. For MEM_DISK and MEM_FILE the memory write happens before that check, so an
     * unsupported value is already in memory when the exception is thrown.
     */
    fun cache(key: String, data: Any, cacheType: CacheType) {
        when (cacheType) {
            CacheType.MEM -> MemCache.instance.set(key, data)
            CacheType.FILE -> cacheInFile(key, data)
            CacheType.DISK -> cacheInDiskCache(key, data)
            CacheType.MEM_DISK -> {
                MemCache.instance.set(key, data)
                cacheInDiskCache(key, data)
            }
            CacheType.MEM_FILE -> {
                MemCache.instance.set(key, data)
                cacheInFile(key, data)
            }
        }
    }

    /**
     * The callback runs synchronously on the calling thread, once per call. Example: under
     * MEM_DISK, a key held only on disk gets null from memory, so the disk value is passed on, and
     * it is not copied back into memory.
     */
    fun get(key: String, cacheType: CacheType, callback: (Any?) -> Unit) {
        when (cacheType) {
            CacheType.MEM -> {
                val data = MemCache.instance.get(key)
                callback(data)
            }
            CacheType.FILE -> {
                val data = FileCache.get(key)
                callback(data)
            }
            CacheType.DISK -> {
                val data = DiskCache.instance.get(key)
                callback(data)
            }
            CacheType.MEM_DISK -> {
                val memData = MemCache.instance.get(key)
                if (memData != null) {
                    callback(memData)
                } else {
                    val diskData = DiskCache.instance.get(key)
                    callback(diskData)
                }
            }
            CacheType.MEM_FILE -> {
                val memData = MemCache.instance.get(key)
                if (memData != null) {
                    callback(memData)
                } else {
                    val fileData = FileCache.get(key)
                    callback(fileData)
                }
            }
        }
    }

    /**
     * Returns the value directly on the calling thread, using the same lookup order as `get`.
     */
    fun getDataAsync(key: String, cacheType: CacheType): Any? {
        return when (cacheType) {
            CacheType.MEM -> MemCache.instance.get(key)
            CacheType.FILE -> FileCache.get(key)
            CacheType.DISK -> DiskCache.instance.get(key)
            CacheType.MEM_DISK -> {
                val memData = MemCache.instance.get(key)
                if (memData != null) {
                    memData
                } else {
                    DiskCache.instance.get(key)
                }
            }
            CacheType.MEM_FILE -> {
                val memData = MemCache.instance.get(key)
                if (memData != null) {
                    memData
                } else {
                    FileCache.get(key)
                }
            }
        }
    }

    /**
     * Memory is checked first, then disk, then file, stopping at the first hit. The database and
     * shared preferences are not consulted, so keys stored only there report false.
     */
    fun cacheExists(key: String): Boolean {
            // A key counts as present in memory only when its stored value is non-null.
            MemCache.instance.get(key)?.also {
                return true
            }
            if (DiskCache.instance.cacheExists(key)) {
                return true
            }
            if (FileCache.cacheExists(key)) {
                return true
            }
        return false
    }

    /**
     * Every tier holding the key is cleared, not just the first match. Each removal runs only
     * after its own existence check.
     */
    fun remove(key: String) {
        if (MemCache.instance.get(key) != null) {
            MemCache.instance.remove(key)
        }
        if (FileCache.cacheExists(key)) {
            FileCache.remove(key)
        }
        if (DiskCache.instance.cacheExists(key)) {
            DiskCache.instance.remove(key)
        }
    }

    fun clearMemCache() {
        MemCache.instance.clear()
    }

    private fun clearFileCache() {
        FileCache.clear()
    }

    private fun clearDiskCache() {
        DiskCache.instance.clear()
    }

    fun saveToDB(data: Any): Boolean {
        return DatabaseManager.instance.save(data)
    }

    fun clearDBData(data: Any): Boolean {
        return DatabaseManager.instance.drop(data)
    }

    /**
     * A null `condition` is handed unchanged to the database query.
     */
    fun getDataFromDB(dataType: Any, condition: PultusORMCondition?): List<Any> {
        return DatabaseManager.instance.query(dataType, condition)
    }

    fun updateDataInDB(dataType: Any, updater: PultusORMUpdater): Boolean {
        return DatabaseManager.instance.update(dataType, updater)
    }

    fun getDataCountInDB(dataType: Any): Long {
        return DatabaseManager.instance.count(dataType)
    }

    fun deleteDataInDB(dataType: Any, condition: PultusORMCondition?): Boolean {
        return DatabaseManager.instance.delete(dataType, condition)
    }

    fun closeDB() {
        DatabaseManager.instance.close()
    }

    fun saveBooleanToSP(key: String, value: Boolean) {
        SharedPreferencesHelper.saveBooleanValue(key, value)
    }

    fun saveIntToSP(key: String, value: Int) {
        SharedPreferencesHelper.saveIntValue(key, value)
    }

    fun saveFloatToSP(key: String, value: Float) {
        SharedPreferencesHelper.saveFloatValue(key, value)
    }

    fun saveLongToSP(key: String, value: Long) {
        SharedPreferencesHelper.saveLongValue(key, value)
    }

    fun saveStringToSP(key: String, value: String?) {
        SharedPreferencesHelper.saveStringValue(key, value)
    }

    fun saveStringSetToSP(key: String, set: Set<String>?) {
        SharedPreferencesHelper.saveStringSet(key, set)
    }

    fun getBooleanFromSP(key: String): Boolean {
        return SharedPreferencesHelper.getBooleanValue(key)
    }

    /**
     * This overload lets the caller choose the value returned when the key is missing; the
     * one-argument version leaves that choice to the helper.
     */
    fun getBooleanFromSP(key: String, defaultValue: Boolean): Boolean {
        return SharedPreferencesHelper.getBooleanValue(key, defaultValue)
    }

    fun getIntFromSP(key: String): Int {
        return SharedPreferencesHelper.getIntValue(key)
    }

    fun getIntFromSP(key: String, defaultValue: Int): Int {
        return SharedPreferencesHelper.getIntValue(key, defaultValue)
    }

    /**
     * A null from the helper becomes an empty string, so callers never receive null.
     */
    fun getStringFromSP(key: String): String {
        return SharedPreferencesHelper.getStringValue(key) ?: ""
    }

    fun getFloatFromSP(key: String): Float {
        return SharedPreferencesHelper.getFloatValue(key)
    }

    fun getLongFromSP(key: String): Long {
        return SharedPreferencesHelper.getLongValue(key)
    }

    fun getLongFromSP(key: String, defaultValue: Long): Long {
        return SharedPreferencesHelper.getLongValue(key, defaultValue)
    }

    fun getStringSetFromSP(key: String): Set<String> {
        // A null from the helper becomes an empty set, keeping the return type non-null.
        return SharedPreferencesHelper.getStringSet(key) ?: emptySet()
    }

    fun removeFromSP(key: String) {
        SharedPreferencesHelper.remove(key)
    }

    private fun cacheInFile(key: String, data: Any) {
        // The type is checked before any blocking work starts, so a rejected value never reaches
        // `FileCache`.
        if (data !is Serializable) {
            throw IllegalArgumentException("file cache only support Serializable object")
        }

        // Blocks the calling thread until the file write on Dispatchers.Default has finished, so the entry
        // exists once cache() returns. Calling this from the main thread stalls it for the whole
        // write.
        runBlocking {
            saveDataToFile(key, data)
        }
    }

    private fun cacheInDiskCache(key: String, data: Any) {
        // Only raw bytes are accepted here; callers must serialize objects to a `ByteArray` before
        // choosing DISK or MEM_DISK.
        if (data !is ByteArray) {
            throw IllegalArgumentException("disk cache only support ByteArray")
        }

        runBlocking {
            saveDataToDiskCache(key, data)
        }
    }

    private suspend fun saveDataToFile(key: String, data: Serializable) {
        // `FileCache.save` runs on `Dispatchers.Default` inside `GlobalScope`, so it is not tied
        // to any caller's lifecycle. The enclosing `runBlocking` still waits for the result.
        val job = GlobalScope.async(Dispatchers.Default) {
            FileCache.save(key, data)
        }
        job.await().let {
            // A failed write is only logged; `cache` still returns normally, and the caller cannot
            // tell the entry was not stored.
            if (it == false) {
                Log.e(TAG, "cache $key to file failed")
            }
        }
    }

    private suspend fun saveDataToDiskCache(key: String, data: ByteArray) {
        val job = GlobalScope.async(Dispatchers.Default) {
            DiskCache.instance.save(key, data)
        }
        // The result of `DiskCache.save` is awaited but discarded, so a failed disk write passes
        // silently, unlike the file path, which logs it.
        job.await()
    }
}
