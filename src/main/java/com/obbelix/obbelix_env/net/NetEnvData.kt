package com.obbelix.obbelix_env.net

/**
 * 环境配置接口的返回: status为0时data是各域名的配置
 */
data class NetEnvData(val status: Int?, val data: List<NetEnvConfig>?)

/**
 * All fields are nullable, so readers must handle a missing tag, host or port.
 */
data class NetEnvConfig(val tag: String?, val host: String?, val port: Int?)
