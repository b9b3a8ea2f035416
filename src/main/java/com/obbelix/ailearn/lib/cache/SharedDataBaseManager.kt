/*
 * Wraps a single PultusORM database, shared.db, kept in a folder under external storage's
 * Android/data and opened when the object is first accessed. Every operation is synchronized on
 * the object, so calls from different threads run one at a time against the same ORM instance.
 * query and delete treat a null condition as covering the whole table.
 */
package com.obbelix.ailearn.lib.cache

import android.os.Environment
import java.io.File
import ninja.sakib.pultusorm.core.PultusORM
import ninja.sakib.pultusorm.core.PultusORMCondition
import ninja.sakib.pultusorm.core.PultusORMUpdater

object SharedDataBaseManager {

    private val sharedDBPackageName = "com.obbelix.ailearn.shared"

    private var pultusORM: PultusORM

    init {
        val sharedFolderFile = File(Environment.getExternalStorageDirectory().absolutePath + "/Android/data", sharedDBPackageName)
        if (!sharedFolderFile.exists()) {
            // mkdir creates no missing parents and its result is ignored. Opening the database
            // here depends on external storage being mounted and writable.
            sharedFolderFile.mkdir()
        }
        pultusORM = PultusORM("shared.db", sharedFolderFile.absolutePath)
    }

    @Synchronized
    fun save(tableClazz: Any): Boolean {
        return pultusORM.save(tableClazz)
    }

    @Synchronized
    fun query(tableClazz: Any, condition: PultusORMCondition?): List<Any> {
        if (condition == null) {
            return pultusORM.find(tableClazz)
        }

        return pultusORM.find(tableClazz, condition)
    }

    @Synchronized
    fun update(tableClazz: Any, updater: PultusORMUpdater): Boolean {
        return pultusORM.update(tableClazz, updater)
    }

    @Synchronized
    fun delete(tableClazz: Any, condition: PultusORMCondition?): Boolean {
        if (condition == null) {
            return pultusORM.delete(tableClazz)
        }

        return pultusORM.delete(tableClazz, condition)
    }

    @Synchronized
    fun drop(tableClazz: Any): Boolean {
        return pultusORM.drop(tableClazz)
    }

    @Synchronized
    fun count(tableClazz: Any): Long {
        return pultusORM.count(tableClazz)
    }
}
