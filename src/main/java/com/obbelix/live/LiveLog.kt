/*
 * Collects timestamped log lines in an in-memory buffer and appends them in batches to per-day
 * files on external storage. The public e, w and d methods format an entry and add it to the
 * buffer. Once the buffer passes its size limit, saveLogs writes it out on a background coroutine.
 * Saving reuses the newest file if it was modified today and is below its size cap; otherwise it
 * opens a new file that starts with a device and app header. setBaseArguments must run before the
 * first save, because file names and headers read from provider.
 */
package com.obbelix.live

import android.os.Build
import android.os.Environment
import com.bytedance.a.a.a.b.a_2
import com.bytedance.a.a.a.b.c
import com.obbelix.ailearn.android.AppContext
import com.obbelix.ailearn.android.log.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Comparator
import java.util.Date
import java.util.Locale

object LiveLog {

    private val TAG = "LiveLog"
    private val TAG_DEBUG = "DEBUG"
    private val TAG_WARNING = "WARNING"
    private val TAG_ERROR = "ERROR"
    private val LOG_SEPARATOR = "================log<>split===================="
    /**
     * The buffer flush threshold, in characters: 8 * 1024 = 8192.
     */
    private val MAX_LENGTH = 8*1024
    /**
     * The file size cap, in bytes: 256 * 1024 = 262144. logFileCanAppend keeps 2048 bytes of
     * headroom below it.
     */
    private val MAX_FILE_LENGTH = 256*1024
    private val LOG_FOLDER_PATH = "/livelog"
    /**
     * Together with the external-storage root, this gives the folder
     * <external>/Android/data/com.obbelix.aixue.log/livelog, which init creates.
     */
    private val LOG_PACKAGE_PATH = "/com.obbelix.aixue.log/"

    private val FILE_SEPARATOR = "-"

    private val logBuffer: StringBuffer = StringBuffer()
    /**
     * Set just before each write by saveLogsToFile; doSave relies on it being non-null.
     */
    private var currentLogFile: File? = null

    /**
     * lateinit: a save before setBaseArguments throws on first access in createLogFile or
     * createFileHeader.
     */
    private lateinit var provider: AppContext
    private lateinit var logFolder: File

    /**
     * mkdirs runs once, when the object is first used; its result is not checked, so a failure
     * only shows up later as an IOException while writing.
     */
    init {
        val root = File(Environment.getExternalStorageDirectory().absolutePath+"/Android/data" , LOG_PACKAGE_PATH)
        if (!root.exists()) {
            root.mkdirs()
        }
        logFolder = File(root, LOG_FOLDER_PATH)
        if (!logFolder.exists()) {
            logFolder.mkdirs()
        }
    }

    /**
     * Must be called before any save that has to create a new file.
     */
    internal fun setBaseArguments(provider: AppContext) {
        this.provider = provider
    }

    @JvmStatic
    fun e(msg: String) {
        log (TAG_ERROR, msg)
    }

    /**
     * Unlike the one-argument overloads, this uses the caller's tag in place of "ERROR".
     */
    @JvmStatic
    fun e(tag:String, msg: String) {
        log(tag, msg)
    }

    @JvmStatic
    fun w(msg: String) {
        log (TAG_WARNING, msg)
    }

    @JvmStatic
    fun d(msg: String) {
        log (TAG_DEBUG, msg)
    }

    /**
     * getFormatLog returns null for an empty message, so such calls leave the buffer unchanged.
     */
    private fun log(tag: String, message: String) {
        getFormatLog(tag, message)?.let { log ->
            addLog(log)
        }
    }

    @Synchronized
    fun saveLogs() {
        // Returns at once; the file work runs on Dispatchers.Default, so @Synchronized covers only
        // the launch, not the write.
        GlobalScope.launch(Dispatchers.Default) {
            saveLogsToFile(findLatestLogFile())
        }
    }

    /**
     * Passes the key "live_log" and an anonymous c with no members of its own to a_2.a.
     */
    internal fun registerFileUpload() {
        a_2.a("live_log", object : c {
        })
    }

    private fun doSave() {
        // getLogs empties the buffer before the write result is known, so text from a failed write
        // is not kept.
        val result = saveLogToFile(currentLogFile!!, getLogs())
        if (result) {
            Logger.debug("写入LiveLog成功")
        }
    }

    private fun saveLogsToFile(file: File?) {
        currentLogFile = file ?: createLogFile()
        doSave()
    }
    /**
     * Returns the most recently modified log file if it was written today and can still be appended to, otherwise null.
     */
    private fun findLatestLogFile(): File? {
        // listFiles returns null if the folder is missing or unreadable; that case, like an empty
        // folder, leads to a new file.
        val files = logFolder.listFiles()
        if (files == null || files.isEmpty()) {
            return null
        }
        var file: File
        if (files.size == 1) {
            file = files[0]
        }else {
            if (files.size > 1) {
                // Sorts newest first by swapping the arguments, so files[0] is the most recently
                // modified file.
                files.sortWith(Comparator { o1, o2 -> compareValues(o2.lastModified(), o1.lastModified()) })
            }
            file = files[0]
        }
        if (logFileCanAppend(file)) {
            return file
        }else {
            return null
        }
    }

    private fun logFileCanAppend(file: File): Boolean {
        val cal =  Calendar.getInstance(Locale.CHINA)
        cal.setTime(Date(file.lastModified()))
        val fileDayOfYear = cal.get(Calendar.DAY_OF_YEAR)
        val fileYear = cal.get(Calendar.YEAR)

        val date =  Calendar.getInstance(Locale.CHINA)
        date.setTime(Date())
        val currentDayOfYear = date.get(Calendar.DAY_OF_YEAR)
        val currentYear = date.get(Calendar.YEAR)
        // A file is reused only if it was modified on today's calendar day and is shorter than
        // 262144 - 2048 = 260096 bytes; a 260096-byte file from today already forces a new one.
        return fileYear == currentYear && fileDayOfYear == currentDayOfYear && file.length() < MAX_FILE_LENGTH - 2048
    }

    private fun getFormatLog(tag: String, message: String): String? {
        if (message.isEmpty()) {
            return null
        }
        // Each entry takes the form "MM-dd HH:mm:ss-TAG:message" and ends with a newline.
        val logMessage = StringBuffer().append(message).append('\n').toString()
        val dataFormat = SimpleDateFormat("MM-dd HH:mm:ss", Locale.getDefault())
        return dataFormat.format(Date()) + FILE_SEPARATOR + tag + ':'+ logMessage
    }

    @Synchronized
    private fun addLog(log: String) {
        // The check runs before the append, so this entry is always buffered; the scheduled
        // coroutine later drains whatever the buffer holds then, which may include it.
        if (logBuffer.length > MAX_LENGTH) {
            saveLogs()
        }
        logBuffer.append(log)
    }

    private fun getLogs(): String {
        val log = logBuffer.toString()
        // Clearing right after the read hands the text to a single save and starts a fresh batch.
        logBuffer.setLength(0)
        return log
    }

    private fun getCurrentTimestamp(): String {
        val dataFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
        return dataFormat.format(Date())
    }

    private fun saveLogToFile(file: File, content: String): Boolean {
        try {
            if (!file.exists()) {
                file.createNewFile()
                // The header and a separator are written only when the file is new; later batches
                // are only appended, each followed by LOG_SEPARATOR.
                var header = StringBuffer().append(createFileHeader()).append("\r\n").append(LOG_SEPARATOR).append("\r\n").toString()
                file.writeText(header)
            }
            val log = StringBuffer().append(content).append("\r\n").append(LOG_SEPARATOR).append("\r\n").toString()
            file.appendText(log)
        }catch (e: IOException) {
            e.printStackTrace()
            Logger.error(e.message?: "写入LiveLog失败")
            return false
        }
        return true
    }

    private fun createLogFile(): File {
        // The name follows the pattern <uid>-<yyyyMMddHHmmss>.log, so two files created in the
        // same second for one uid get the same name.
        var fileName = StringBuffer().append(provider.getUid()).append(FILE_SEPARATOR).append(getCurrentTimestamp()).append(".log").toString()
        return File(logFolder, fileName)
    }

    private fun createFileHeader(): String {
        var header = StringBuffer().append("uid=").append(provider.getUid()).append("\r\n")
                .append("platform=0").append("\r\n")
                .append("version=").append(provider.getVersion()).append("\r\n")
                .append("apiMode=").append(provider.getApiMode()).append("\r\n")
                .append("createTime=").append(SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault()).format(Date())).append("\r\n")
                .append("channel=").append(provider.getChannel()).append("\r\n")
                .append("deviceId=").append(provider.getDeviceId()).append("\r\n")
                .append("model=").append(Build.BRAND + "_" + Build.MODEL).append("\r\n")
                .append("os=").append(Build.VERSION.RELEASE).append("\r\n").toString()
        return header
    }

    private fun inputStreamToString(inputStream: InputStream): String {
        var outputStream = ByteArrayOutputStream(4096)
        var buffer = ByteArray(1024)
        var count = inputStream.read(buffer)
        // The loop stops on -1 (end of stream) and also on a read of 0 bytes; the collected bytes
        // are then decoded as UTF-8.
        while (count>0) {
            outputStream.write(buffer, 0, count)
            count = inputStream.read(buffer)
        }
        val dataBuffer = outputStream.toByteArray()
        outputStream.close()
        return String(dataBuffer, Charsets.UTF_8)
    }
}
