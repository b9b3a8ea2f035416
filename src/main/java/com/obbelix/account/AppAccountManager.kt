/*
 * Process-wide holder of the AccountManager, config and application context for one account named
 * "AI_XUE" of the configured type. init must run first, because before it the manager is null,
 * every write is skipped and the getters fall back to null, "", -1 or false. login creates or
 * updates that account, stores the profile JSON as user data and may store a token through
 * AuthTokenManager. Name and id are parsed back from that stored JSON. Token reads and logout
 * delegate to AuthTokenManager, which calls back here for the account, manager, token type and
 * context.
 */
package com.obbelix.account

import android.accounts.Account
import android.accounts.AccountManager
import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils

import org.json.JSONObject

@SuppressLint("StaticFieldLeak")
object AppAccountManager {

    private val logTag = AppAccountManager::class.java.simpleName

    /**
     * Null until init; every use goes through ?., so calls made before init do nothing rather than
     * throw.
     */
    private var accountManager: AccountManager? = null

    /**
     * Defaults apply until init: type "unknow", full token type, tokens not saved.
     */
    private var accountConfig: AccountConfig = AccountConfig()

    private var appContext: Context? = null


    @SuppressLint("unused")
    @JvmStatic
    fun init(appContext: Context, accountConfig: AccountConfig) {
        // The config is set before getAccount runs below, because the lookup queries by the
        // configured type.
        AppAccountManager.accountConfig = accountConfig
        // Keeping the application context rather than the caller's avoids holding an activity in
        // this singleton.
        this.appContext = appContext.applicationContext
        CookieHelper.init(appContext)
        accountManager = AccountManager.get(appContext)

        // Creates the account with an empty password and no user data if missing, so later lookups
        // find it even before login.
        if (getAccount() == null) {
            val account = Account("AI_XUE", getAccountTypeStr())
            accountManager?.addAccountExplicitly(account, "", null)
        }
    }

    @SuppressLint("unused")
    @JvmStatic
    fun logout() {
        // Logout only drops tokens: the profile and password stay, so getUserName and getUserId
        // still answer afterwards.
        val account = this.getAccount()
        // Without an account there is no user data to clear.
        if (account != null) {
            accountManager?.setUserData(account, "token", "")
        }
        AuthTokenManager.clearAuthTokens()
    }

    @SuppressLint("unused")
    @JvmStatic
    fun isLoggedIn(): Boolean {
        // Having an account or profile is not enough; it takes a non-empty token under the current
        // token type.
        return !TextUtils.isEmpty(getAuthToken())
    }

    @JvmStatic
    fun getAccount(): Account? {
        // Null before init or empty when none exist; among accounts of the type, the first one
        // named "AI_XUE" is returned.
        val accounts = this.accountManager?.getAccountsByType(this.getAccountTypeStr())
        if (accounts != null && accounts.isNotEmpty()) {
            val targetAccounts = accounts.filter { element ->
                "AI_XUE" == element.name
            }
            return if (targetAccounts.isNotEmpty()) {
                targetAccounts[0]
            } else {
                null
            }
        }
        return null
    }

    /**
     * 获取全量用户信息
     */
    @JvmStatic
    fun getUserProfile(): JSONObject? {
        val account = this.getAccount()
        if (account != null) {
            val userInfoStr = accountManager?.getUserData(account, "user_profile")
            if (!TextUtils.isEmpty(userInfoStr)) {
                // JSONObject throws JSONException on malformed text, and it is not caught here.
                return JSONObject(userInfoStr)
            }
        }
        return null
    }

    private fun isStudent(): Boolean {
        // An exact match is required; a type matching neither student nor teacher is treated as
        // non-student by getUserIdFromJson.
        return accountConfig.accountType == "com.aixue.student"
    }

    private fun isTeacher(): Boolean {
        return accountConfig.accountType == "com.aixue.teacher"
                || accountConfig.accountType == "com.aixue.teacher.hx.bailongma"
                || accountConfig.accountType == "com.aixue.teacher.hx.inclassteacher"
    }


    /**
     * 从数据库中获取名字
     */
    @SuppressLint("unused")
    @JvmStatic
    fun getUserName(): String {
        val userProfile = getUserProfile()
        if (userProfile != null) {
            return getUserNameFromJson(userProfile)
        }
        return ""
    }

    /**
     * 从数据库中获取用户id
     */
    @SuppressLint("unused")
    @JvmStatic
    fun getUserId(): Long {
        val userProfile = getUserProfile()
        if (userProfile != null) {
            return getUserIdFromJson(userProfile)
        }
        // -1 means there is no account or no profile; a profile lacking the id key yields 0
        // instead, via optLong.
        return -1
    }

    /**
     * 从数据库中获取密码
     */
    @SuppressLint("unused")
    @JvmStatic
    fun getPassword(): String {
        val account = getAccount()
        return if (account != null) {
            val pwd = accountManager?.getPassword(account)
            // A null stored password is returned as "".
            pwd ?: ""
        } else {
            ""
        }
    }

    @SuppressLint("unused")
    @JvmStatic
    fun getAccountTypeStr(): String {
        return accountConfig.accountType
    }

    /***
     * 根据登录接口的返回值，保存账户信息
     */
    @SuppressLint("unused")
    @JvmStatic
    fun login(password: String, userInfoJson: JSONObject) {
        val accountType = getAccountTypeStr()
        var account = getAccount()
        // The cached tokens are copied before the password is set and written back after it. On a
        // first login there is no account yet, so the copy is empty and restoreAuthTokens returns
        // at once.
        val tokenMap = AuthTokenManager.getAuthTokenMap()
        if (account == null) {
            account = Account("AI_XUE", accountType)
            accountManager?.addAccountExplicitly(account, password, null)
        } else {
            accountManager?.setPassword(account, password)
        }
        AuthTokenManager.restoreAuthTokens(tokenMap)

        // 保存用户信息
        accountManager?.setUserData(account, "user_profile", userInfoJson.toString())

        // A token is stored only when the config enables it and "token" is non-empty (optString
        // gives "" when it is missing); otherwise the restored tokens stand.
        if (accountConfig.isUseToken) {
            val tokenStr = userInfoJson.optString("token")
            if (!TextUtils.isEmpty(tokenStr)) {
                AuthTokenManager.saveAuthToken(tokenStr)
            }
        }
    }

    @SuppressLint("unused")
    @JvmStatic
    fun getAuthToken(): String {
        return AuthTokenManager.getAuthToken()
    }

    fun getAccountTokenType(): EAccountTokenType {
        // Unrecognised strings give UNKNOW, which AuthTokenManager handles like the full type.
        return parseTokenType(accountConfig.accountTokenType)
    }

    private fun getUserIdFromJson(jsonObject: JSONObject): Long {
        return if (isStudent()) {
            // Student configs read "stu_id" and every other type reads "teacher_id"; a missing key
            // gives 0.
            jsonObject.optLong("stu_id")
        } else {
            jsonObject.optLong("teacher_id")
        }
    }

    private fun getUserNameFromJson(jsonObject: JSONObject): String {
        var username = jsonObject.optString("username")
        if (isTeacher()) {
            if (TextUtils.isEmpty(username)) {
                // Only teacher types fall back to "phone"; for others an empty username stays "".
                username = jsonObject.optString("phone")
            }
        }
        return username
    }

    /**
     * These accessors serve AuthTokenManager and return null before init.
     */
    fun getAccountManager(): AccountManager? {
        return accountManager
    }

    fun getAccountConfig(): AccountConfig {
        return accountConfig
    }

    fun getAppContext(): Context? {
        return appContext
    }
}
