package com.obbelix.ailearn.lib.cache

import android.os.Environment
import java.io.File
import ninja.sakib.pultusorm.core.a_2
import ninja.sakib.pultusorm.core.b
import ninja.sakib.pultusorm.core.c

object SharedDataBaseManager {

    private val sharedDBPackageName = "com.obbelix.ailearn.shared"

    private var pultusORM: a_2

    init {
        // Shared folder path built from external storage, so storage access must be available when
        // the object is first touched.
        val sharedFolderFile = File(Environment.getExternalStorageDirectory().absolutePath + "/Android/data", sharedDBPackageName)
        if (!sharedFolderFile.exists()) {
            // The mkdir result is not checked; if the folder cannot be created, the database is
            // opened in a path that may not exist.
            sharedFolderFile.mkdir()
        }
        pultusORM = a_2("shared.db", sharedFolderFile.absolutePath)
    }

    /**
     * All calls synchronize on this object, serializing access to the single pultusORM instance.
     */
    @Synchronized
    fun save(tableClazz: Any): Boolean {
        return pultusORM.a(tableClazz)
    }

    @Synchronized
    fun query(tableClazz: Any, condition: b?): List<Any> {
        // A null condition queries the whole table.
        if (condition == null) {
            return pultusORM.b(tableClazz)
        }

        return pultusORM.a(tableClazz, condition)
    }

    @Synchronized
    fun update(tableClazz: Any, updater: c): Boolean {
        return pultusORM.a(tableClazz, updater)
    }

    @Synchronized
    fun delete(tableClazz: Any, condition: b?): Boolean {
        // A null condition deletes every row rather than none.
        if (condition == null) {
            return pultusORM.c(tableClazz)
        }

        return pultusORM.b(tableClazz, condition)
    }

    @Synchronized
    fun drop(tableClazz: Any): Boolean {
        return pultusORM.d(tableClazz)
    }

    @Synchronized
    fun count(tableClazz: Any): Long {
        return pultusORM.e(tableClazz)
    }
}
