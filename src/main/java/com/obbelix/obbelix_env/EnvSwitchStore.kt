/*
 * Saves the environment switch state as one JSON object in a UTF-8 text file at the root of
 * external storage and reads it back. saveConfig takes a snapshot of EnvManager's settings and
 * devFix fields and replaces the file's contents with it. loadConfig reads the file, parses it and
 * maps the keys into a SwitchConfigBean. A missing, empty or malformed file gives null. Both
 * directions use the same key constants, so a key renamed on one side must be renamed on the
 * other.
 */
package com.obbelix.obbelix_env

import android.os.Environment
import android.text.TextUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import org.json.JSONException
import org.json.JSONObject

internal object EnvSwitchStore {
    /**
     * Computed once, when the object is first used.
     */
    private val configFilePath = Environment.getExternalStorageDirectory().absolutePath + "/obbelix-env-switch-config-save-v2.txt"

    private val KEY_NET_MODE = "netMode"
    private val KEY_BUSINESS_TYPE = "businessType"
    private val KEY_ROLE = "role"
    private val KEY_DEV_FIX_API_HOST_URL = "devFixApiHostUrl"
    private val KEY_DEV_FIX_WEB_HOST_URL = "devFixWebHostUrl"
    private val KEY_DEV_FIX_TSCON_HOST_URL = "devFixTsconHostUrl"
    private val KEY_DEV_FIX_STREAM_HOST_URL = "devFixStreamHostUrl"
    private val KEY_DEV_FIX_STREAM_PORT = "devFixStreamPort"

    fun loadConfig(): SwitchConfigBean? {
        val readFile = readConfigFile()
        // isEmpty is true for null as well, so both a missing file and an empty file fall through
        // to null.
        if (!TextUtils.isEmpty(readFile)) {
            // Malformed JSON yields null as well, like a missing file.
            val obj = try {
                JSONObject(readFile!!)
            } catch (e: JSONException) {
                return null
            }
            // Every field is passed explicitly, so a missing key gets optInt's default of 0 and
            // not the bean's own default. For example, a file without devFixStreamPort gives 0,
            // not -1.
            return SwitchConfigBean(
                netType = obj.optInt(KEY_NET_MODE),
                businessType = obj.optInt(KEY_BUSINESS_TYPE),
                role = obj.optInt(KEY_ROLE),
                devFixApiHostUrl = obj.optString(KEY_DEV_FIX_API_HOST_URL),
                devFixWebHostUrl = obj.optString(KEY_DEV_FIX_WEB_HOST_URL),
                devFixTsconHostUrl = obj.optString(KEY_DEV_FIX_TSCON_HOST_URL),
                devFixStreamHostUrl = obj.optString(KEY_DEV_FIX_STREAM_HOST_URL),
                devFixStreamPort = obj.optInt(KEY_DEV_FIX_STREAM_PORT)
            )
        }
        return null
    }


    fun saveConfig() {
        val json = JSONObject().apply {
            // The JSON keys do not match the field names: the business type key holds sourceType,
            // the role key holds updateStatus, and the net mode key holds netMode. loadConfig
            // reads them back under the same keys.
            put(KEY_BUSINESS_TYPE, EnvManager.envSettings.sourceType)
            put(KEY_ROLE, EnvManager.envSettings.updateStatus)
            put(KEY_NET_MODE, EnvManager.envSettings.netMode)
            put(KEY_DEV_FIX_API_HOST_URL, EnvManager.devFixApiHostUrl)
            put(KEY_DEV_FIX_WEB_HOST_URL, EnvManager.devFixWebHostUrl)
            put(KEY_DEV_FIX_TSCON_HOST_URL, EnvManager.devFixTsconHostUrl)
            put(KEY_DEV_FIX_STREAM_HOST_URL, EnvManager.devFixStreamHostUrl)
            put(KEY_DEV_FIX_STREAM_PORT, EnvManager.devFixStreamPort)
        }
        writeConfigFile(json.toString())
    }

    /**
     * FileOutputStream truncates an existing file, so each save replaces the whole previous
     * config.
     */
    private fun writeConfigFile(config: String) {
        val file = File(configFilePath)
        if (!file.exists()) {
            file.createNewFile()
        }
        OutputStreamWriter(FileOutputStream(file), "UTF-8").apply {
            write(config)
            flush()
            close()
        }
    }

    private fun readConfigFile(): String? {
        val file = File(configFilePath)
        // The whole file is read into a single string.
        return if (file.exists()) {
            val reader = InputStreamReader(FileInputStream(file), "UTF-8")
            val text = reader.readText()
            reader.close()
            text
        } else null
    }

    /**
     * These defaults apply only when the bean is built without arguments, because loadConfig
     * supplies every field.
     */
    data class SwitchConfigBean(
        val businessType : Int = 1,
        val role : Int = 1,
        val netType : Int = 101,
        val devFixApiHostUrl : String = "",
        val devFixWebHostUrl : String = "",
        val devFixTsconHostUrl : String = "",
        val devFixStreamHostUrl : String = "",
        val devFixStreamPort : Int = -1,
    )

}
