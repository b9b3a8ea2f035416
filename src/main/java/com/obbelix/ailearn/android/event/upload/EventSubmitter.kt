/*
 * Entry point for recording events. It numbers each UserEvent, serializes it and passes the text
 * to BiEventUploader, and it forwards flush and shutdown there.
 */
package com.obbelix.ailearn.android.event.upload

import com.obbelix.ailearn.android.event.UserEvent

object EventSubmitter {
    private var enabled = true

    fun isEnabled(): Boolean {
        return enabled
    }

    /**
     * 打点
     * @param log 日志内容
     */
    @JvmStatic
    fun submit(log: UserEvent) {
        // Must come before toString, which writes sequence_number into the JSON.
        log.sequenceNumber = BiEventUploader.nextSequenceNumber()
        BiEventUploader.addEvent(log.toString())
    }

    /**
     * 上传打点文件
     */
    @JvmStatic
    fun flush() {
        BiEventUploader.uploadPendingEvents()
    }

    /**
     * 保存缓存的日志到本地文件
     */
    @JvmStatic
    fun shutdown() {
        BiEventUploader.saveCacheAsync()
    }

    @JvmStatic
    @Synchronized
    fun onSessionChanged() {
        CommonArgsBuilder.incrementSubSession()
    }
}
