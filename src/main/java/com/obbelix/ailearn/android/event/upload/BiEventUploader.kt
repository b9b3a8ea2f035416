/*
 * Buffers event strings in memory, writes them to gzipped file pairs once they pass a size limit
 * or a flush is asked for, and later posts both the memory buffer and stored files to the "/event"
 * endpoint. addEvent queues strings and counts their bytes; drainLogs and buildCache turn the
 * queue into a payload that either postEvent sends or writeEventFiles stores. uploadAllPending
 * sends the memory buffer first, then up to five stored pairs, deleting a pair once the server
 * answers. A sequence counter is loaded from disk at first use and written back each time events
 * are stored.
 */
package com.obbelix.ailearn.android.event.upload

import android.annotation.SuppressLint
import android.os.Environment

import com.obbelix.ailearn.android.AppContext
import com.obbelix.ailearn.android.event.config.EventUploadConfig
import com.obbelix.ailearn.android.log.Logger.debug
import com.obbelix.ailearn.android.log.Logger.error
import com.obbelix.ailearn.android.log.service.UploadConfig
import com.obbelix.obbelix_env.EnvManager

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileFilter
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.LinkedList
import java.util.UUID
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import java.util.zip.GZIPOutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.apache.http.entity.mime.MultipartEntity
import org.apache.http.entity.mime.content.ByteArrayBody
import org.apache.http.entity.mime.content.StringBody
import org.json.JSONObject

@SuppressLint("SdCardPath")
object BiEventUploader {

  /**
   * Computed once when the object is first used; it creates the parent and "events" folders if
   * needed and keeps only the path string.
   */
  private val eventDir = run {
    val parentDir = File(
        "${Environment.getExternalStorageDirectory().absolutePath}/Android/data",
        "/com.obbelix.aixue.log/")
    if (!parentDir.exists()) {
      parentDir.mkdirs()
    }

    val eventDir = File(parentDir.absolutePath + "/events")
    if (!eventDir.exists()) eventDir.mkdir()

    eventDir.absolutePath
  }

  /**
   * Starts at -1 so the init block knows it has not yet been loaded from disk.
   */
  private val sequenceNumber = AtomicLong(-1)
  var appContext: AppContext? = null
  // Read on each upload, so a host from the env config fetched later is used.
  private val uploadUrl: String
    get() = "${EnvManager.getTsconHost()}/event"
  private var uploadConfig: EventUploadConfig = EventUploadConfig()
  private val logQueue = ConcurrentLinkedQueue<String>()
  /**
   * Running UTF-8 byte total of strings still in logQueue; addEvent adds to it and drainLogs
   * subtracts the same amounts.
   */
  private val pendingBytes = AtomicInteger()

  init {
    //init sequenceNumber
    if (sequenceNumber.get() == -1L) {
      sequenceNumber.set(readSequenceNumber())
    }
  }

  @JvmStatic
  fun uploadPendingEvents() {
    // Runs on the dispatcher from UploadConfig, so callers return at once.
    GlobalScope.launch(UploadConfig.INSTANCE.uploadThread) {
      uploadAllPending()
    }
  }

  @JvmStatic
  fun nextSequenceNumber(): Long {
    // Returns the current value and then adds one, so a loaded value of 7 is handed out first and
    // the counter moves to 8.
    return sequenceNumber.getAndIncrement()
  }

  @JvmStatic
  fun flushCache() {
    saveCacheAsync()
  }

  private fun uploadAllPending() {
    debug("开始执行上传BI事件任务")

    //上传内存中的
    val cache = buildCache()
    // The memory buffer goes first, so a failed send is stored as a file before uploadFiles lists
    // the folder.
    if (cache != null) uploadCache(cache)

    //上传文件中的
    uploadFiles()
  }

  private fun uploadFiles() {
    debug("开始上传BI事件文件")
    val files = listEventFiles() ?: return
    if (files.isNotEmpty()) {
      val iterator = files.iterator()
      while (iterator.hasNext()) {
        val logFilePair = iterator.next()

        try {
          val arg = readFile(logFilePair.argsFile)
          val log = readFile(logFilePair.logFile)
          val code = postEvent(arg, log)

          // postEvent returns 0 when the server accepts the upload, -2 for an HTTP 200 reply with
          // another statusCode, and -1 otherwise; only 0 and -2 delete the pair, so -1 leaves it
          // on disk for a later run.
          when (code) {
            0, -2 -> {
              logFilePair.deleteFiles()
              //状态码为0和-2的时候删除
              iterator.remove()
            }
            -1 -> {
              error("上传BI事件文件失败，code = $code")
            }
            else -> {

            }
          }

        } catch (t: Throwable) {
          //其他原因引起的失败，直接本次不处理，下次再处理 只要不删除文件即可
          iterator.remove()

          error("上传BI事件文件失败，${t.message}")
        }
      }
    }
  }

  private fun uploadCache(cache: UploadPayload?) {
    if (cache == null) return

    debug("上传内存缓存的BI事件")

    try {
      //上传保存在缓存中的事件
      val argsBytes = cache.payload
      // payload holds the gzipped common args and checksum holds the gzipped event lines, as set
      // in buildCache.
      val logBytes = cache.checksum!!

      //上传事件如果日志文件过大、没有必要保存 直接略过
      if (logBytes.size <= uploadConfig.maxFileSize) {
        // Copies are passed because postEvent XORs the arrays in place, which keeps the cache
        // bytes intact for saveCache.
        val code = postEvent(argsBytes!!.copyOf(), logBytes.copyOf())
        if (code == -1) {
          error("上传BI事件文件失败，code = $code")
          saveCache(cache)
        }
      }

    } catch (t: Throwable) {
      //其他原因引起的失败，直接本次不处理，下次再处理 只要不删除文件即可
      error("上传缓存的BI事件失败，${t.message}")
    }
  }

  private fun randomChar(): Int {
    val chars = ("0123456789abcdefghijklmnopqrstuvwxyz" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ")
    // Chooses one of 62 characters by the current millisecond count, so calls in the same
    // millisecond return the same character.
    return chars[(System.currentTimeMillis() % chars.length).toInt()].toInt()
  }

  @Throws(IOException::class)
  private fun gzip(data: ByteArray): ByteArray {
    val bos = ByteArrayOutputStream()
    val gzip = GZIPOutputStream(bos)
    gzip.write(data)
    // Closing writes the gzip trailer; reading bos before this would give a truncated stream.
    gzip.close()
    return bos.toByteArray()
  }

  private fun postEvent(argsBytes: ByteArray, logBytes: ByteArray): Int {
    val key = randomChar()
    // The key character code with its high bit set, e.g. 'a' (97) becomes 225; every byte of both
    // parts is XORed with it, and the plain key character is sent as data2.
    val keyInt = key or 0x80

    try {
      val httpPost = MultipartEntity()
      for (i in argsBytes.indices) {
        argsBytes[i] = (argsBytes[i].toInt() xor keyInt).toByte()
      }
      httpPost.addPart("data1", ByteArrayBody(argsBytes, null))
      httpPost.addPart("data2", StringBody(key.toChar().toString()))

      for (i in logBytes.indices) {
        logBytes[i] = (logBytes[i].toInt() xor keyInt).toByte()
      }
      httpPost.addPart("data3", ByteArrayBody(logBytes, null))

      //发送数据
      val url = URL(uploadUrl)
      val connection = url.openConnection() as HttpURLConnection
      connection.doInput = true
      connection.connectTimeout = 30_000
      connection.readTimeout = 30_000
      connection.doOutput =
          true// Output to the connection. Default is
      // false,
      // set to true because post method must write
      // something to the connection
      connection.requestMethod = "POST"// Method POST must be capitalized
      val contentEncoding = httpPost.contentEncoding
      if (contentEncoding != null) {
        connection.setRequestProperty(contentEncoding.name, contentEncoding.value)
      }

      val contentType = httpPost.contentType
      if (contentType != null) {
        connection.setRequestProperty(contentType.name, contentType.value)
      }
      // The multipart entity supplies the length and boundary headers before its body is written
      // to the connection.
      connection.setRequestProperty("Content-Length", httpPost.contentLength.toString())
      httpPost.writeTo(connection.outputStream)

      // 得到响应码
      if (connection.responseCode == 200) {
        val inputStream = connection.inputStream
        val result = readStream(inputStream)
        error("上传BI事件结果：$result")
        // A missing statusCode defaults to -1 and so yields -2; a reply that is not JSON throws
        // and ends as -1.
        return if (JSONObject(result).optInt(
                "statusCode",
                -1) == 0) {
          0
        } else {
          -2
        }
      }
    } catch (t: Throwable) {
      //其他原因引起的失败，直接本次不处理，下次再处理 只要不删除文件即可
      error("上传BI事件接口调用失败，${t.message}")
    }

    return -1
  }


  @Throws(IOException::class)
  private fun readStream(inputStream: InputStream): String {
    val outputBuffer = ByteArrayOutputStream(4096)
    val buffer = ByteArray(1024)
    var length = 0
    length = inputStream.read(buffer)
    // Stops on -1 at end of stream; String() uses the platform default charset.
    while (length > 0) {
      outputBuffer.write(buffer, 0, length)
      length = inputStream.read(buffer)
    }
    val bContent = outputBuffer.toByteArray()
    outputBuffer.close()
    return String(bContent)
  }

  private fun readSequenceNumber(): Long {
    var seqNum: Long = 0
    var fis: FileInputStream? = null
    val file = File(eventDir, "sequence_number")

    when {
      // A missing or empty file makes the counter start at 0; a parse failure also leaves 0.
      !file.exists() -> return seqNum
      file.length() == 0L -> return seqNum
      else -> try {
        val bytes = ByteArray(256)
        fis = FileInputStream(file)
        val len = fis.read(bytes)
        seqNum = String(bytes, 0, len).toLong()
      } catch (e: Exception) {
        error("获取SequenceNumber失败" + e.message)
      } finally {
        try {
          fis?.close()
        } catch (e: IOException) {
          e.printStackTrace()
        }

      }
    }

    return seqNum
  }

  private fun writeSequenceNumber() {
    var fos: OutputStream? = null
    val file = File(eventDir, "sequence_number")

    try {
      if (!file.exists()) {
        val dirFile = file.parentFile
        dirFile.mkdirs()
        file.createNewFile()
      }

      fos = FileOutputStream(file)
      // AtomicLong.toString writes the current value as a decimal number, matching what
      // readSequenceNumber parses.
      val out = sequenceNumber.toString()
      fos.write(out.toByteArray())
    } catch (e: Exception) {
      error("保存SequenceNumber失败" + e.message)
    } finally {
      fos?.close()
    }
  }


  private fun getDeviceId(): String? {
    return appContext?.let {
      // Null while appContext is unset, which makes buildCache return null.
      CommonArgsBuilder.build(it)
    }
  }

  private fun readFile(file: File): ByteArray {
    val buff = ByteArray(file.length().toInt())
    // A single read into a buffer sized from file.length().
    FileInputStream(file).use { fis -> fis.read(buff) }
    return buff
  }

  private fun createEventFiles(): LogFilePair? {
    val eventDir = File(eventDir)
    if (!eventDir.exists()) eventDir.mkdirs()

    // Replaces a plain file occupying the folder's path with a real folder.
    if (!eventDir.isDirectory) {
      eventDir.delete()
      eventDir.mkdirs()
    }

    val uuid = UUID.randomUUID().toString()
    // The shared name without dashes is what links a .args file to its .log file.
    val fileName = "event_${uuid.replace("-", "")}"

    val argsFile = File(eventDir, "$fileName.args")
    val logFile = File(eventDir, "$fileName.log")

    return LogFilePair(argsFile, logFile)
  }

  fun addEvent(logStr: String?) {
    error("添加BI事件 ${logStr ?: "null"}")

    val str = logStr ?: return
    // Counts bytes, not characters, so the limit matches what drainLogs subtracts.
    val byteArraySize = str.toByteArray().size

    val pendingSize = pendingBytes.addAndGet(byteArraySize)
    logQueue.offer(str)

    //是否超过阈值
    if (pendingSize >= uploadConfig.maxFileSize) saveCache(buildCache())
  }

  fun saveCacheAsync() {
    GlobalScope.launch(Dispatchers.Default) {
      val cache = buildCache()

      //保存内存缓存到文件
      if (cache != null) saveCache(cache)
    }
  }

  private fun buildCache(): UploadPayload? {
    val logs = drainLogs()
    val deviceId = getDeviceId()

    // Returns null when nothing was queued or no device args are available.
    if (logs.isEmpty() || deviceId == null) return null

    val arg = gzip(deviceId.toByteArray())
    val log = gzip(logs.toByteArray())

    return UploadPayload().also {
      it.payload = arg
      it.checksum = log
    }
  }

  private fun saveCache(cache: UploadPayload?) {
    if (cache == null) return

    writeEventFiles(cache)
  }

  /**
   * Shares the object's lock with writeEventFiles; strings offered while the loop runs may be
   * taken in the same drain.
   */
  @Synchronized
  private fun drainLogs(): String {
    val sb = StringBuffer()
    while (!logQueue.isEmpty()) {
      val str = logQueue.poll() ?: break
      val byteSize = str.toByteArray().size

      pendingBytes.getAndAdd(-byteSize)
      sb.append(str)
      sb.append("\n")
    }
    if (sb.isNotEmpty()) {
      // Removes the trailing separator, so "a" and "b" become "a\nb".
      sb.deleteCharAt(sb.length - 1)
    }

    return sb.toString()
  }

  @Synchronized
  private fun writeEventFiles(cache: UploadPayload?) {
    debug("保存BI事件到文件中")

    // Runs before the null check, so the counter is stored even when there is nothing to write.
    writeSequenceNumber()

    if (cache == null) return

    val eventFiles = createEventFiles() ?: return

    var argsFos: OutputStream? = null
    var logFos: OutputStream? = null
    try {

      debug("BI事件参数文件:${eventFiles.argsFile.absolutePath}")
      debug("BI事件文件:${eventFiles.logFile.absolutePath}")

      argsFos = FileOutputStream(eventFiles.argsFile)
      logFos = FileOutputStream(eventFiles.logFile)

      argsFos.write(cache.payload!!)
      logFos.write(cache.checksum!!)
    } catch (t: Exception) {
      error("保存BI事件到文件中失败" + t.message)
      // Removes both halves so a half-written pair is never listed for upload.
      eventFiles.deleteFiles()
    } finally {
      argsFos?.close()
      logFos?.close()
    }
  }

  private fun listEventFiles(): LinkedList<LogFilePair>? {
    // Returns null when the folder cannot be listed or has no matching files.
    val files = File(eventDir).listFiles(LogFileFilter) ?: return null
    debug("BI事件文件数量：${files.size}")
    if (files.size == 0) return null

    val list = files.toList().run {
      // Caps one run at five log files; the rest wait for later calls.
      if (this.size > 5) files.take(5) else this
    }

    val result = LinkedList<LogFilePair>()
    list.forEach {
      val finder = LogFilePair.FINDER
      // Only .log files for which the finder returns an args file become pairs; others are
      // skipped.
      finder.findArgsFile(it)?.also { args ->
        val logFilePair = LogFilePair(args, it)
        debug("BI事件参数文件${logFilePair.argsFile.absolutePath},size:${logFilePair.argsFile.length()}B")
        debug("BI事件文件${logFilePair.logFile.absolutePath},size:${logFilePair.logFile.length()}B")

        result.add(logFilePair)
      }
    }

    return result
  }

  private object LogFileFilter : FileFilter {
    override fun accept(file: File): Boolean {
      // Empty files are left out, so a pair whose log write failed is not listed.
      return file.length() > 0 && file.name.endsWith(".log")
    }
  }

}
