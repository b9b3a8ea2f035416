/*
 * Holds event upload settings; several getters scale the stored unit, e.g. sleepTime 5 reads as
 * 300000 ms and maxFileSize 512 as 524288 bytes.
 */
package com.obbelix.ailearn.android.event.config

import java.io.Serializable

class EventUploadConfig : Serializable {

    var mobileNetworkAllowed = "3G,4G"

    // 单位：分钟，读取时返回毫秒
    var sleepTime: Long = 5L
        get() = field * 60 * 1000

    var scanInterval = 30

    // 单位：小时，读取时返回毫秒
    var discardInterval = 24
        get() = field * 60 * 60 * 1000

    // 单位：KB，读取时返回字节数
    var maxFileSize = 512
        get() = field * 1024

    // 单位：KB，读取时返回字节数
    var blockSize = 16
        get() = field * 1024
}
