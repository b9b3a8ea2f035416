/*
 * Parses strings into Float, Double or Int, returning the caller's default when the string is
 * empty or the parse throws, after printing the stack trace.
 */
package com.obbelix.ailearn.lib.extensions

import android.text.TextUtils

object ConvertUtil {

    /**
     * float字符串转float
     *
     * @param number       带解析的字符串
     * @param defaultValue 出错后的返回的值
     * @return 转换后的float
     */
    @JvmStatic
    fun convertToFloat(number: String, defaultValue: Float): Float {
        if (TextUtils.isEmpty(number)) {
            return defaultValue
        }
        var result: Float
        try {
            // parseFloat accepts surrounding whitespace and turns an out-of-range value such as
            // "1e50" into Infinity rather than the default.
            result = java.lang.Float.parseFloat(number)
        } catch (e: Exception) {
            e.printStackTrace()
            result = defaultValue
        }

        return result
    }

    /**
     * double字符串转double
     *
     * @param number       带解析的字符串
     * @param defaultValue 出错后的返回的值
     * @return 转换后的double
     */
    @JvmStatic
    fun convertToDouble(number: String, defaultValue: Double): Double {
        if (TextUtils.isEmpty(number)) {
            return defaultValue
        }
        var result: Double
        try {
            // Like parseFloat, this tolerates surrounding whitespace, and "1e400" becomes
            // Infinity.
            result = java.lang.Double.parseDouble(number)
        } catch (e: Exception) {
            e.printStackTrace()
            result = defaultValue
        }

        return result
    }

    /**
     * int字符串转int
     *
     * @param number       带解析的字符串
     * @param defaultValue 出错后的返回的值
     * @return 转换后的int数
     */
    @JvmStatic
    fun convertToInt(number: String, defaultValue: Int): Int {
        if (TextUtils.isEmpty(number)) {
            return defaultValue
        }
        var result: Int
        try {
            // parseInt rejects whitespace, decimals and overflow, so " 5", "1.5" and "3000000000"
            // all return defaultValue.
            result = java.lang.Integer.parseInt(number)
        } catch (e: Exception) {
            e.printStackTrace()
            result = defaultValue
        }

        return result
    }

}
