/*
 * Keeps a per-environment list of NetEnvConfig entries that map a tag to a host and port, and
 * builds URLs from them. init first loads the list from a JSON file cached on external storage,
 * then starts a background HTTP fetch. A successful fetch writes the body and ETag back to disk,
 * replaces envConfigs and runs the callback. Failed fetches call startFetch again with a higher
 * shared counter until it passes 4. The getters return null until envConfigs has been set by
 * either the cache or a fetch.
 */
package com.obbelix.obbelix_env.net

import android.os.Environment
import android.util.Log
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.obbelix.obbelix_env.EnvManager
import com.obbelix.obbelix_env.constant.NetEnvType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONException
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

/**
 * @describe : 网络配置
 */
object NetConfig {
    /**
     * Shared across retries: reload sets it to 1 and each failure increments it before the next
     * startFetch. Values 1 and 2 use the first URL, 3 and 4 the second, and 5 stops.
     */
    private var retryCount = 1 //重试次数
    private var fetchJob: Job? = null
    private var envConfigs: List<NetEnvConfig>? = null
    private var gson: Gson? = null
    /**
     * Only notified through the callback that init passes in; a reload called with another
     * callback does not reach these listeners.
     */
    private val listeners = mutableListOf<EnvCallback>()

    /**
     * 读取本地缓存的配置并拉取最新配置, 拉取成功后通知addListener注册的监听
     */
    fun init() {
        loadConfig()
        reload(object : EnvCallback {
            // The list is walked when the fetch succeeds, so listeners added after init but before
            // that moment are still called.
            override fun onComplete() = listeners.forEach { it.onComplete() }
        })
    }

    fun addListener(listener: EnvCallback) {
        listeners.add(listener)
    }

    /**
     * If the cache file is missing or cannot be parsed, envConfigs becomes null, even if it held
     * data before.
     */
    fun loadConfig(){
        val netEnvData: NetEnvData? = this.readConfig();
        this.envConfigs = netEnvData?.data

        if (EnvManager.isDebugEnabled()) Log.d("NetEnvHelper", "envConfigs=$envConfigs")
    }

    fun reload(callback: EnvCallback?) {
        // Resets the counter so each reload gets a full set of four attempts.
        retryCount = 1
        startFetch(retryCount, callback)
    }

    /**
     * 域名地址, http前缀, env配置获取失败返回null
     */
    fun getHttpHost(tag: String): String? {
        return getUrl(tag, false)
    }

    /**
     * 域名地址, https前缀, env配置获取失败返回null
     */
    fun getHttpsHost(tag: String): String? {
        return getUrl(tag, true)
    }

    /**
     * 端口号, env配置获取失败返回null
     */
    fun getPort(tag: String): Int? {
        // Returns the port of the first entry whose tag matches, or null if no entry matches.
        if (null == envConfigs) {
            Log.e("NetEnvHelper", "Haven't get to the configuration of env")
            return null
        }
        val list = envConfigs ?: return null
        for (config in list) {
            if (config.tag == tag) {
                return config.port
            }
        }
        return null
    }

    @Synchronized
    private fun startFetch(retryCount: Int, callback: EnvCallback? = null) {
        // Example: reload starts at 1, and three failures raise it to 4; a fourth failure calls
        // this with 5, which returns, so there are at most four requests per reload.
        if (retryCount > 4) return
        fetchJob?.takeIf { !it.isCompleted }?.cancel()
        fetchJob = GlobalScope.launch(Dispatchers.Default) {
            var connection: HttpURLConnection? = null
            try {
                // 自定义环境(161)从自定义的api地址拉取配置
                val baseUrl = if (EnvManager.getNetMode() == 161) {
                    "${EnvManager.devFixApiHostUrl}/config"
                } else if (retryCount <= 2) {
                    "http://203.0.113.10:3000/config"
                } else {
                    "http://env-settings.example:3000/config"
                }
                // The env value picks the server-side profile; for example, net mode 121 under
                // DEFAULT sends "qa_a".
                val path = "$baseUrl?&env=${resolveEnvKey()}"
                val url = URL(path)

                if (EnvManager.isDebugEnabled()) Log.d("NetEnvHelper", "url=$url")
                connection = url.openConnection() as HttpURLConnection

                //set url connection property
                connection.setRequestProperty("encoding", "UTF-8")
                connection.requestMethod = "GET"
                connection.connectTimeout = 5000
                connection.useCaches = false

                val etag = readEtag()
                if (EnvManager.isDebugEnabled()) Log.d("NetEnvHelper", "request etag=$etag")
                // Conditional request only when configs are already in memory, so a cold start
                // without a cache always gets a full body.
                if (envConfigs != null) connection.addRequestProperty("If-None-Match", etag)
                var responseBody = ""

                // Reading responseCode is what sends the request and waits for the reply.
                if (EnvManager.isDebugEnabled()) Log.d("NetEnvHelper", "request responseCode=${connection.responseCode}")

                if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                    val reader = BufferedReader(InputStreamReader(connection.inputStream))
                    // Lines are joined without separators; the JSON parser does not need them.
                    var line: String? = reader.readLine()
                    while (line != null) {
                        responseBody += line
                        line = reader.readLine()
                    }
                    try {
                        var envConfig: NetEnvData? = null
                        if (EnvManager.isDebugEnabled()) Log.d("NetEnvHelper", "response= \n$responseBody")

                        if (responseBody.isNotBlank()) {
                            envConfig = createGson()?.fromJson<NetEnvData>(responseBody, NetEnvData::class.java)
                            Log.d("NetEnvHelper", "envConfig.data =$envConfig")
                        }
                        val status = envConfig?.status
                        // A blank body, an unparsed body or a non-zero or missing status all count
                        // as failures and retry.
                        if (null == envConfig || null == status || status != 0) {
                            NetConfig.retryCount++
                            startFetch(NetConfig.retryCount, callback)
                            if (EnvManager.isDebugEnabled()) {
                                Log.e("NetEnvHelper", "error")
                            }
                        } else if (envConfig.data != null) {
                            Log.d("NetEnvHelper", "response etag=${envConfig.data}")
                            // The raw body is stored so readConfig can parse it in the same format
                            // on the next start.
                            saveConfig(responseBody)
                            envConfigs = envConfig.data
                            // The callback runs before the new ETag is saved.
                            callback?.onComplete()
                            val etagStr = connection.getHeaderField("ETag")
                            if (EnvManager.isDebugEnabled()) Log.d("NetEnvHelper", "response etag=$etagStr")
                            saveEtag(etagStr)
                        } else {
                            Log.d("NetEnvHelper", "no data")
                        }
                    } catch (e: JSONException) {
                        if (EnvManager.isDebugEnabled()) {
                            Log.e("NetEnvHelper", "e:", e)
                        }
                        NetConfig.retryCount++
                        startFetch(NetConfig.retryCount, callback)
                    }
                } else if (connection.responseCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
                    // A 304 keeps the current envConfigs and does not call the callback.
                    Log.d("NetEnvHelper", "no update")
                } else {
                    // Any other HTTP status retries.
                    NetConfig.retryCount++
                    startFetch(NetConfig.retryCount, callback)
                }
            } catch (e: Exception) {
                // Connection errors, timeouts and other exceptions also count as a failed attempt
                // and retry.
                if (EnvManager.isDebugEnabled()) {
                    Log.e("NetEnvHelper", "e:", e)
                }
                e.printStackTrace()
                NetConfig.retryCount++
                startFetch(NetConfig.retryCount, callback)
            } finally {
                // Runs even when a retry has already been launched, releasing this attempt's
                // connection.
                connection?.disconnect()
            }
        }
    }

    private fun resolveHost(config: NetEnvConfig): String? {
        return config.host
    }

    private fun saveConfig(response: String) {
        val envType = resolveEnvKey()
        writeFile("config_" + envType, response)
    }

    /**
     * Returns null when storage is not mounted, the file is absent or parsing fails; parse errors
     * are swallowed.
     */
    private fun readConfig(): NetEnvData? {
        val envType = resolveEnvKey()
        var data: NetEnvData? = null
        val json = readFile("config_" + envType)

        try {
            data = createGson()?.fromJson<NetEnvData>(json, NetEnvData::class.java)
        }catch ( e:Exception){

        }

        return data
    }

    private fun saveEtag(etag: String?) {
        val envType = resolveEnvKey()
        // A null ETag is not written, so any earlier etag file for this env stays.
        writeFile("etag_" + envType, etag)
    }

    private fun readEtag(): String? {
        val envType = resolveEnvKey()
        return readFile("etag_" + envType)
    }

    /**
     * Files go to <external storage>/net_env/<fileName>; does nothing when storage is unmounted or
     * content is null.
     */
    private fun writeFile(fileName: String, content: String?) {
        try {
            if (content == null) {
                Log.e("NetEnvHelper", "content=null")
                return
            }
            val sdPath = getStoragePath() ?: return
            Log.e("NetEnvHelper", "sdPath=$sdPath")
            val appDir = File("$sdPath/net_env/")
            // mkdirs also returns false when the directory already exists, so this branch runs on
            // every write after the first.
            if (!appDir.mkdirs()) {
                appDir.mkdirs()
                Log.e("NetEnvHelper", "mkdirs=${appDir.absolutePath}")
            }
            val file = File(appDir, fileName)
            if (!file.exists()) {
                file.createNewFile()
                Log.e("NetEnvHelper", "createNewFile=${file.absolutePath}")
            }
            Log.e("NetEnvHelper", "writeText")
            file.writeText(content)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("NetEnvHelper", "save fail=${e.message}")
        }

    }

    private fun readFile(fileName: String): String? {
        try {
            // Returns null when external storage is not mounted.
            val appDir = "${getStoragePath() ?: return null}/net_env/"
            val file = File(appDir, fileName)
            if (!file.exists()) {
                Log.e("NetEnvHelper", "File does not exist")
                return null
            }
            return file.readText()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    private fun getStoragePath(): String? {
        var sdDir: File? = null
        // The storage root is used only when its state is MEDIA_MOUNTED; otherwise null is
        // returned.
        val isExist = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
        if (isExist) {
            sdDir = Environment.getExternalStorageDirectory()
        }
        return sdDir?.toString()
    }

    private fun createGson(): Gson? {
        // Built once and reused; HTML escaping is off so characters such as '=' or '&' in hosts
        // are left as they are.
        if (gson == null) {
            val builder = GsonBuilder()
            builder.disableHtmlEscaping()
            gson = builder.create()
        }
        return gson
    }

    private fun resolveEnvKey(): String {
        val envSetting = EnvManager.getEnvSettings()
        val envType = envSetting.getEnvType()

        // The key also names the cache files, so switching environment reads a different config_
        // and etag_ file. Example: DEFAULT with net mode 103 gives "pr_b", and an unlisted mode
        // falls back to "pr_a".
        return when (envType) {
            NetEnvType.DEFAULT -> {
                when (EnvManager.getNetMode()) {
                    101, 102 -> "pr_a"
                    103, 104 -> "pr_b"
                    121 -> "qa_a"
                    122 -> "qa_b"
                    141 -> "rd"
                    else -> "pr_a"
                }
            }
            NetEnvType.SJ -> "pr_sj"
            NetEnvType.ZQ -> "pr_zq"
        }
    }

    private fun getUrl(tag: String, isHttps: Boolean): String? {
        if (null == envConfigs) {
            Log.e("NetEnvHelper", "Haven't get to the configuration of env")
            return null
        }
        val configs = envConfigs ?: return null
        for (config in configs) {
            if (config.tag == tag) {
                val host = resolveHost(config) ?: return null
                val url = if (isHttps) "https://$host" else "http://$host:${getPort(tag)}"
                if (EnvManager.isDebugEnabled()) Log.d("NetEnvHelper", "url=$url")
                return url
            }
        }
        return null
    }
}
