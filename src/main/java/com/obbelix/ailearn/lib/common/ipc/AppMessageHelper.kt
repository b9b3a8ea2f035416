/*
 * Sends and filters broadcasts between apps. Each send builds a fresh Intent, sets a single action
 * and limits delivery to receivers that hold broadcastPermission. The action comes either from
 * AppMessageAction or from a from-to pair. Message broadcasts carry an AppMessageModel as a
 * parcelable extra, while token and logout broadcasts carry no extra. On the receiving side, the
 * current package name is mapped to an AppMessageType to decide whether a message is meant for
 * this app.
 */
package com.obbelix.ailearn.lib.common.ipc

import android.content.Context
import android.content.Intent

/**
 * APP 消息帮助
 */
object AppMessageHelper {
    //进程间通讯时接收广播所需的权限
    var broadcastPermission = "com.obbelix.ailearn.RECEIVE_APP_MSG"

    /**
     * 判断消息是否是发给自己的
     */
    fun isMsgSendToSelf(context: Context, appMessageModel: AppMessageModel): Boolean {
        // An unlisted package maps to null, which never equals the non-null to field, so that app
        // treats every message as not its own.
        return appMessageModel.to == getMsgType(context)
    }

    /**
     * 获取当前的消息类型
     */
    private fun getMsgType(context: Context): AppMessageType? {
        return when (context.packageName) {
            "com.obbelix.proficiency" -> AppMessageType.PRACTICE
            "com.obbelix.analysis" -> AppMessageType.ANALYSIS
            "com.obbelix.homework" -> AppMessageType.HOMEWORK
            "com.obbelix.exercise" -> AppMessageType.EXERCISE
            "com.obbelix.floatwidget" -> AppMessageType.FLOATWIDGET
            "com.obbelix.wukong" -> AppMessageType.WUKONG
            "com.obbelix.inclassteacher" -> AppMessageType.INCLASSTEACHER
            "com.obbelix.littlemonkey" -> AppMessageType.LITTLEMONKEY
            "com.obbelix.havocinheaven" -> AppMessageType.HAVOCINHEAVEN
            "com.obbelix.exam" -> AppMessageType.EXAM
            "com.obbelix.monkeyking" -> AppMessageType.MOKEYKING
            else -> null
        }
    }

    @JvmStatic
    fun sendAppMessageBroadcast(context: Context, message: AppMessageModel) {
        val intent = Intent()
        intent.action = AppMessageAction.ACTION_IPC_MESSAGE
        intent.putExtra("app_message_key", message)
        // Lets the broadcast reach apps in the stopped state, which Android otherwise skips.
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
        context.sendBroadcast(intent, broadcastPermission)
    }

    /**
     * 单向发送消息
     */
    @JvmStatic
    fun sendAppMessageToSingleBroadcast(context: Context, message: AppMessageModel) {
        val intent = Intent()
        // Uses the same "<from>to<to>" template as AppMessageAction.addAction, so a receiver only
        // gets this broadcast if it registers that exact pair.
        intent.action = "${message.from}to${message.to}"
        intent.putExtra("app_message_key", message)
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
        context.sendBroadcast(intent, broadcastPermission)
    }

    @JvmStatic
    fun sendUpdateTokenBroadcast(context: Context) {
        val intent = Intent()
        intent.action = AppMessageAction.ACTION_TOKEN_UPDATED
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
        context.sendBroadcast(intent, broadcastPermission)
    }

    @JvmStatic
    fun sendUserLogoutBroadcast(context: Context) {
        val intent = Intent()
        intent.action = AppMessageAction.ACTION_LOGOUT
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
        context.sendBroadcast(intent, broadcastPermission)
    }
}
