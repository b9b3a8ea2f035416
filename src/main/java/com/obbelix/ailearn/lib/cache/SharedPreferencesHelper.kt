/*
 * Wraps one private SharedPreferences file named after the app package. init must run before any
 * other call, or reading the lateinit sp throws UninitializedPropertyAccessException. Writes use
 * apply, which updates memory at once and writes to disk in the background. Getters without a
 * default fall back to false, 0, 0L, 0f, an empty string or an empty set.
 */
package com.obbelix.ailearn.lib.cache

import android.content.Context
import android.content.SharedPreferences

object SharedPreferencesHelper {

    private lateinit var sp: SharedPreferences

    @JvmStatic
    fun init(context: Context) {
        // applicationContext keeps this object from holding on to an Activity passed in.
        sp = context.applicationContext.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
    }

    fun saveBooleanValue(key: String, value: Boolean) {
        val editor = sp.edit()
        editor.putBoolean(key, value)
        editor.apply()
    }

    fun saveIntValue(key: String, value: Int) {
        val editor = sp.edit()
        editor.putInt(key, value)
        editor.apply()
    }

    fun saveFloatValue(key: String, value: Float) {
        val editor = sp.edit()
        editor.putFloat(key, value)
        editor.apply()
    }

    fun saveLongValue(key: String, value: Long) {
        val editor = sp.edit()
        editor.putLong(key, value)
        editor.apply()
    }

    fun saveStringValue(key: String, value: String?) {
        val editor = sp.edit()
        // A null value removes the key rather than storing null.
        editor.putString(key, value)
        editor.apply()
    }

    fun saveStringSet(key: String, value: Set<String>?) {
        val editor = sp.edit()
        editor.putStringSet(key, value)
        editor.apply()
    }

    /**
     * Reading a key stored with another type, such as an int read here, throws ClassCastException.
     */
    fun getBooleanValue(key: String): Boolean {
        return sp.getBoolean(key, false)
    }

    fun getBooleanValue(key: String, value: Boolean): Boolean {
        return sp.getBoolean(key, value)
    }

    fun getIntValue(key: String): Int {
        return sp.getInt(key, 0)
    }

    fun getIntValue(key: String, value: Int): Int {
        return sp.getInt(key, value)
    }

    fun getLongValue(key: String): Long {
        return sp.getLong(key, 0L)
    }

    fun getLongValue(key: String, value: Long): Long {
        return sp.getLong(key, value)
    }

    fun getFloatValue(key: String): Float {
        return sp.getFloat(key, 0f)
    }

    fun getStringValue(key: String): String? {
        return sp.getString(key, "")
    }

    fun getStringSet(key: String): MutableSet<String>? {
        // The returned set should not be modified in place; save a new set instead.
        return sp.getStringSet(key, emptySet())
    }

    fun remove(key: String) {
        val editor = sp.edit()
        editor.remove(key)
        editor.apply()
    }

}
