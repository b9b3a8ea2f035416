/*
 * Defines the shared broadcast action strings, plus a builder for point-to-point actions.
 */
package com.obbelix.ailearn.lib.common.ipc

object AppMessageAction {
    //Token更新广播
    const val ACTION_TOKEN_UPDATED = "com.obbelix.ailearn.UPDATE_TOKEN"
    //进行IPC通信的广播
    const val ACTION_IPC_MESSAGE = "com.obbelix.ailearn.IPC_MSG"
    //退出登录通知广播
    const val ACTION_LOGOUT = "com.obbelix.ailearn.LOGOUT"

    /**
     * 构造直接发给某个APP的消息action
     */
    fun addAction(from: String, to: String): String {
        // Example: from "A" and to "B" gives "AtoB".
        return "${from}to$to"
    }
}
