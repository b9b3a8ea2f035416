/*
 * Builds and parses the text of the bridge protocol. Native-to-page calls become javascript:
 * strings that run JSBridgeDispatch or JSBridgeCB, with the name escaped by escapeJsLiteral and
 * the JSON escaped by dealJsStr, both inside single-quoted literals. Page-to-native calls arrive
 * as URLs with the obbelix scheme and xuebajun host; jsBridgeIsJsBridgeUrl recognises them and
 * jsBridgeParseUrlScheme turns the query into a JsBridgeBean.
 */
package com.obbelix.ailearn.lib.jsbridge

import android.os.Build
import android.text.TextUtils
import android.webkit.WebView
import com.tencent.smtt.sdk.WebView as X5WebView
import org.json.JSONObject
import org.json.JSONException
import java.net.URI
import java.net.URISyntaxException
import java.net.URLDecoder

/**
 * JsBridge协议url前缀
 */
private const val URL_PREFIX = "obbelix://xuebajun?"

private const val HOST = "xuebajun"
private const val SCHEME = "obbelix"
private const val ACTION = "action"
private const val DATA = "data"
private const val CALLBACK = "cb"

/**
 * API 19 and up runs the string with evaluateJavascript and ignores its result; older versions
 * load it as a javascript: URL. The prefix reads as a statement label in JavaScript, so one string
 * serves both paths.
 */
fun WebView.jsBridgeDispatchJs(actionName: String, dataJson: JSONObject?) {
    val dispatchJsStr = getDispatchJsStr(actionName, dataJson)
    if (Build.VERSION.SDK_INT >= 19) {
        evaluateJavascript(dispatchJsStr, null)
    } else {
        loadUrl(dispatchJsStr)
    }
}

fun X5WebView.jsBridgeDispatchJsX5(actionName: String, dataJson: JSONObject?) {
    val dispatchJsStr = getDispatchJsStr(actionName, dataJson)
    if (Build.VERSION.SDK_INT >= 19) {
        evaluateJavascript(dispatchJsStr, null)
    } else {
        loadUrl(dispatchJsStr)
    }
}

fun WebView.jsBridgeCallBack(callBackActionName: String, dataJson: JSONObject?) {
    val callBackJsStr = getCallBackJsStr(callBackActionName, dataJson)
    if (Build.VERSION.SDK_INT >= 19) {
        evaluateJavascript(callBackJsStr, null)
    } else {
        loadUrl(callBackJsStr)
    }
}

fun X5WebView.jsBridgeCallBackX5(callBackActionName: String, dataJson: JSONObject?) {
    val callBackJsStr = getCallBackJsStr(callBackActionName, dataJson)
    if (Build.VERSION.SDK_INT >= 19) {
        evaluateJavascript(callBackJsStr, null)
    } else {
        loadUrl(callBackJsStr)
    }
}

private fun getDispatchJsStr(actionName: String, dataJson: JSONObject?): String{
    // A null payload is sent as the text null inside quotes, so the page receives a string, not
    // null; e.g. JSBridgeDispatch('login', '{"a":1}').
    val dataJsonString = dataJson?.toString() ?: "null"
    //特殊字符处理：避免dataJson中有单引号'导致执行js语句失败
    val dealedDataJsonString = dealJsStr(dataJsonString)
    return "javascript:JSBridgeDispatch('${escapeJsLiteral(actionName)}', '${dealedDataJsonString}')"
}

/**
 * 处理下callBackActionName,在js中处理这个函数有用
 */
private fun getCallBackJsStr(callBackActionName: String, dataJson: JSONObject?): String{
    val dataJsonString = dataJson?.toString() ?: "null"
    //特殊字符处理：避免dataJson中有单引号'导致执行js语句失败
    val dealedDataJsonString = dealJsStr(dataJsonString)
    return "javascript:JSBridgeCB('${escapeJsLiteral(callBackActionName)}', '${dealedDataJsonString}')"
}

/**
 * 将名称写成js字符串字面量的内容，除字母数字及 _ . $ - 外均以\uXXXX形式输出
 */
private fun escapeJsLiteral(str: String): String {
    val sb = StringBuilder(str.length)
    for (c in str) {
        if ((c in 'a'..'z') || (c in 'A'..'Z') || (c in '0'..'9') || c == '_' || c == '.' || c == '$' || c == '-') {
            sb.append(c)
        } else {
            sb.append(String.format("\\u%04x", c.toInt()))
        }
    }
    return sb.toString()
}



/**
 * 判断是否是符合JsBridge协议
 */
fun jsBridgeIsJsBridgeUrl(jsUrl: String): Boolean {
    // A url that URI rejects is a bridge url only if it has the bridge prefix.
    val uri = try { URI(jsUrl) } catch (e: URISyntaxException) { return jsUrl.startsWith(URL_PREFIX) }
    return SCHEME == uri.scheme && HOST == uri.host
}

/**
 *解析协议
 */
fun jsBridgeParseUrlScheme(jsUrl: String): JsBridgeBean? {
    var params = ""
    if (jsUrl.startsWith(URL_PREFIX) && jsUrl.length > URL_PREFIX.length) {
        params = jsUrl.substring(URL_PREFIX.length, jsUrl.length)
    }
    if (!TextUtils.isEmpty(params)) {
        val splits = params.split("&")
        var actionName = ""
        var dataString: String? = null
        var callBackName: String? = null
        splits.forEach {
            val split = it.split("=")
            // Pieces without exactly one = are skipped, so a raw value containing = is lost; a
            // repeated key keeps its last value, and a missing action leaves it empty.
            if (split.size == 2) {
                val paramsKey = split[0].trim()
                val paramsValue = split[1].trim()
                when (paramsKey) {
                    ACTION -> actionName = paramsValue
                    // Only data is url-decoded; action and cb are used as written. A malformed
                    // escape or invalid JSON yields no bean.
                    DATA -> dataString = try { URLDecoder.decode(paramsValue, "UTF-8") } catch (e: IllegalArgumentException) { return null }
                    CALLBACK -> callBackName = paramsValue
                }
            }
        }
        // Absent or empty data gives a null payload, not a failure.
        val dataJson = try { if (!TextUtils.isEmpty(dataString)) JSONObject(dataString!!) else null } catch (e: JSONException) { return null }
        return JsBridgeBean(actionName, dataJson, callBackName)
    }
    return null
}


/**
 * 字符串带有单引号时，执行js getDispatchJsStr() 方法的特殊处理
 */
private fun dealJsStr(str: String): String{
    // Backslashes are doubled first so the escapes added next stay single; then every quote gets a
    // backslash, e.g. a'b\c becomes a\'b\\c.
    var str1 = str.replace("\\", "\\\\")
    str1 = str1.replace(("([^\\\\]?)'").toRegex(), "$1\\\\'")
    return str1
}
