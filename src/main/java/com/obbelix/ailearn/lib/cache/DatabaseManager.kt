package com.obbelix.ailearn.lib.cache

import android.content.Context
import ninja.sakib.pultusorm.core.a_2
import ninja.sakib.pultusorm.core.b
import ninja.sakib.pultusorm.core.c

class DatabaseManager private constructor() {
    private lateinit var pultusORM: a_2

    companion object {
        val instance = DatabaseManager()
    }

    /**
     * Must run before any other method, or the lateinit property throws.
     */
    fun init(context: Context) {
        val path = context.filesDir.absolutePath
        // Example: "com.obbelix.ailearn.app" gives "ailearn_app.db".
        val databaseName = context.packageName.replace("com.obbelix.", "").replace(".","_") + ".db"
        pultusORM = a_2(databaseName, path)
    }

    fun save(tableClazz: Any): Boolean {
        return pultusORM.a(tableClazz)
    }

    /**
     * 查询，条件为空时返回全部记录
     * @param tableClazz Any
     * @param condition b?
     * @return MutableList<Any>
     */
    fun query(tableClazz: Any, condition: b?): MutableList<Any> {
        // A null condition means all rows.
        if (condition == null) {
            return pultusORM.b(tableClazz)
        } else {
            return pultusORM.a(tableClazz, condition)
        }
    }

    fun update(tableClazz: Any, updater: c): Boolean {
        return pultusORM.a(tableClazz, updater)
    }

    /**
     * A null condition deletes every row of the table.
     */
    fun delete(tableClazz: Any, condition: b?): Boolean {
        if (condition == null) {
            return pultusORM.c(tableClazz)
        } else {
            return pultusORM.b(tableClazz, condition)
        }
    }

    /**
     * Unlike delete(tableClazz, null), this removes the table itself.
     */
    fun drop(tableClazz: Any): Boolean {
        return pultusORM.d(tableClazz)
    }

    fun count(tableClazz: Any): Long {
        return pultusORM.e(tableClazz)
    }

    fun close() {
        pultusORM.a()
    }

}
