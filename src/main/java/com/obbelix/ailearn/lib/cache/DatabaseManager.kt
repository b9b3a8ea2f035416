/*
 * Wraps one PultusORM database shared through a single instance. init must run before any other
 * call, since pultusORM is lateinit and would otherwise throw. Each method delegates to the ORM,
 * and a null condition means the whole table.
 */
package com.obbelix.ailearn.lib.cache

import android.content.Context
import ninja.sakib.pultusorm.core.PultusORM
import ninja.sakib.pultusorm.core.PultusORMCondition
import ninja.sakib.pultusorm.core.PultusORMUpdater

class DatabaseManager private constructor() {
    private lateinit var pultusORM: PultusORM

    companion object {
        val instance = DatabaseManager()
    }

    fun init(context: Context) {
        // The database file lives in the app's internal files directory.
        val path = context.filesDir.absolutePath
        // Example: "com.obbelix.ailearn.app" gives "ailearn_app.db".
        val databaseName = context.packageName.replace("com.obbelix.", "").replace(".","_") + ".db"
        pultusORM = PultusORM(databaseName, path)
    }

    /**
     * Returns the ORM's own result; update, delete, drop and count pass their results through the
     * same way.
     */
    fun save(tableClazz: Any): Boolean {
        return pultusORM.save(tableClazz)
    }

    /**
     * 查询，条件为空时返回全部记录
     * @param tableClazz Any
     * @param condition PultusORMCondition?
     * @return MutableList<Any>
     */
    fun query(tableClazz: Any, condition: PultusORMCondition?): MutableList<Any> {
        if (condition == null) {
            return pultusORM.find(tableClazz)
        } else {
            return pultusORM.find(tableClazz, condition)
        }
    }

    fun update(tableClazz: Any, updater: PultusORMUpdater): Boolean {
        return pultusORM.update(tableClazz, updater)
    }

    fun delete(tableClazz: Any, condition: PultusORMCondition?): Boolean {
        if (condition == null) {
            return pultusORM.delete(tableClazz)
        } else {
            return pultusORM.delete(tableClazz, condition)
        }
    }

    fun drop(tableClazz: Any): Boolean {
        return pultusORM.drop(tableClazz)
    }

    fun count(tableClazz: Any): Long {
        return pultusORM.count(tableClazz)
    }

    /**
     * pultusORM is not cleared here; only init assigns a new one.
     */
    fun close() {
        pultusORM.close()
    }

}
