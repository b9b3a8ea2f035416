// Stand-in for PultusORM (ninja.sakib.pultusorm.core.PultusORM): one table per class over android.database.sqlite.
package ninja.sakib.pultusorm.core

import android.content.ContentValues
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import java.io.File
import java.lang.reflect.Field
import java.lang.reflect.Modifier

class PultusORM(name: String, path: String) {

    private val db = SQLiteDatabase.openOrCreateDatabase(File(path, name), null)

    private fun table(o: Any) = "\"" + o.javaClass.simpleName + "\""

    private fun fields(o: Any): List<Field> = o.javaClass.declaredFields
            .filter { !Modifier.isStatic(it.modifiers) && !Modifier.isTransient(it.modifiers) && !it.isSynthetic }
            .onEach { it.isAccessible = true }

    private fun create(o: Any) =
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table(o) + " (" + fields(o).joinToString { "\"" + it.name + "\" " + sqlType(it.type) } + ")")

    private fun sqlType(type: Class<*>) = when (type) {
        String::class.java -> "TEXT"
        Float::class.java, Float::class.javaObjectType, Double::class.java, Double::class.javaObjectType -> "REAL"
        else -> "INTEGER"
    }

    private inline fun ok(block: () -> Unit): Boolean = try {
        block()
        true
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }

    fun save(o: Any): Boolean = ok {
        create(o)
        val values = ContentValues()
        fields(o).forEach { values.putAny(it.name, it.get(o)) }
        if (db.insert(table(o), null, values) == -1L) throw IllegalStateException("insert failed")
    }

    /** find all */
    fun find(o: Any): MutableList<Any> = query(o, null)

    /** find by condition */
    fun find(o: Any, condition: PultusORMCondition): MutableList<Any> = query(o, condition)

    fun update(o: Any, updater: PultusORMUpdater): Boolean = ok {
        create(o)
        val values = ContentValues()
        updater.values.forEach { (k, v) -> values.putAny(k, v) }
        db.update(table(o), values, updater.condition?.clause, updater.condition?.args)
    }

    /** delete all */
    fun delete(o: Any): Boolean = ok {
        create(o)
        db.delete(table(o), null, null)
    }

    /** delete by condition */
    fun delete(o: Any, condition: PultusORMCondition): Boolean = ok {
        create(o)
        db.delete(table(o), condition.clause, condition.args)
    }

    fun drop(o: Any): Boolean = ok { db.execSQL("DROP TABLE IF EXISTS " + table(o)) }

    fun count(o: Any): Long {
        create(o)
        return DatabaseUtils.queryNumEntries(db, table(o))
    }

    fun close() {
        db.close()
    }

    private fun query(o: Any, condition: PultusORMCondition?): MutableList<Any> {
        create(o)
        val result = mutableListOf<Any>()
        db.query(table(o), null, condition?.clause, condition?.args, null, null, null).use { cursor ->
            while (cursor.moveToNext()) {
                val item = o.javaClass.newInstance()
                fields(o).forEach { f ->
                    val i = cursor.getColumnIndex(f.name)
                    if (i >= 0 && !cursor.isNull(i)) f.set(item, cursor.read(i, f.type))
                }
                result.add(item)
            }
        }
        return result
    }

    private fun Cursor.read(i: Int, type: Class<*>): Any? = when (type) {
        Int::class.java, Int::class.javaObjectType -> getInt(i)
        Long::class.java, Long::class.javaObjectType -> getLong(i)
        Short::class.java, Short::class.javaObjectType -> getShort(i)
        Byte::class.java, Byte::class.javaObjectType -> getInt(i).toByte()
        Boolean::class.java, Boolean::class.javaObjectType -> getInt(i) != 0
        Float::class.java, Float::class.javaObjectType -> getFloat(i)
        Double::class.java, Double::class.javaObjectType -> getDouble(i)
        String::class.java -> getString(i)
        else -> null
    }

    private fun ContentValues.putAny(key: String, value: Any?) {
        when (value) {
            null -> putNull(key)
            is Int -> put(key, value)
            is Long -> put(key, value)
            is Short -> put(key, value)
            is Byte -> put(key, value)
            is Boolean -> put(key, value)
            is Float -> put(key, value)
            is Double -> put(key, value)
            else -> put(key, value.toString())
        }
    }
}
