/*
 * Holds a teacher's account profile as a response model filled from JSON, several fields through
 * explicit serialized names. get() rebuilds it from the string form of the stored account profile
 * and falls back to a blank instance, so callers always get a non-null object.
 */
package com.obbelix.whitehorse.model

import com.google.gson.annotations.SerializedName
import com.obbelix.account.AppAccountManager
import com.obbelix.ailearn.lib.extensions.toBean
import com.obbelix.aixue.android.lib.networking.model.BaseResponse

class TeacherProfile : BaseResponse() {
    var phone: String? = null
    @SerializedName("username")
    var username: String? = null
    @SerializedName("nickname")
    var nickname: String? = null
    @SerializedName("sex")
    var sex: Int = -1
    var role: String? = null
    var token: String = ""
    @SerializedName("imid")
    var imid: String? = null
        /**
         * Outside code can read imid but cannot assign it.
         */
        private set

    @SerializedName("avatar")
    var avatar: String? = null

    var department: Int = 0

    var subject: Int = 0
    var school_property: Int? = null//学校性质
    var enable_msg_notify: Int? = null//是否收到新消息媒体通知
    var classes: String? = null
    var permissions: String? = null
    var teacher_id: Long? = null
    /**
     * Gives -1 when teacher_id is null.
     */
    val userId: Long
        get() = teacher_id ?: -1

    @SerializedName("class_id")
    var class_id: Long = 0

    @SerializedName("grade_id")
    var grade_id: Long = 0

    @SerializedName("school_id")
    var school_id: Long = 0

    @SerializedName("school_name")
    var school_name: String? = null

    var textbook_version: Int = 0

    companion object {
        /**
         * Parses anew on every call. With no stored profile or an unparsable one, it returns a
         * fresh instance holding the defaults, such as sex -1 and an empty token.
         */
        fun get(): TeacherProfile {
            return AppAccountManager.getUserProfile()?.toString()?.toBean(TeacherProfile::class.java)
                    ?: TeacherProfile()
        }
    }
}
