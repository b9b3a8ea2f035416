/*
 * Lists the kinds of request failure, each pairing a numeric code with a message that RequestError
 * copies into its code and Throwable message. Both properties are var, so changing one affects
 * every later use in the process.
 */
package com.obbelix.aixue.android.lib.networking.error

enum class RequestErrorType(var code: Int, var msg: String) {
    NO_NETWORK(4096, "no available network"),
    IO_ERROR(4097, "请求失败，请检查网络连接"),
    BAD_REQUEST(16385, "错误的请求，请求参数错误"),
    NOT_FOUND(16388, "未找到对应的服务"),
    ACCESS_ERROR(16389, "无法调用该服务"),
    TIME_OUT(16392, "网速慢成蜗牛，一会儿再试吧！"),
    SERVICE_ERROR(20481, "小AI努力恢复服务中！"),
    JSON_ERROR(24576, "解析数据出错"),
    EMPTY_RESPONSE(28672, "empty response")
}
