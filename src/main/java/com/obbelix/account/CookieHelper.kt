package com.obbelix.account

import android.content.Context

import com.obbelix.account.cookie.CookieStoreProvider

import java.net.CookieHandler
import java.net.CookieManager
import java.net.HttpCookie

object CookieHelper {

    private var cookieManager : CookieManager? = null

    @JvmStatic
    fun init(appContext: Context) {
        // The manager is built from the provider's store and policy, replaced on each init and
        // installed as the process-wide cookie handler.
        cookieManager = CookieManager(CookieStoreProvider.getCookieStore(appContext), CookieStoreProvider.getCookiePolicy()
        )
        CookieHandler.setDefault(cookieManager)
    }

    /**
     * 判断是否为会话cookie（laravel_session 或 token）
     */
    fun isSessionCookie(cookie: HttpCookie?): Boolean {
        if (cookie == null) {
            return false
        }
        return isSessionCookieName(cookie!!.name)
    }

    /**
     * Only "laravel_session" and "token" count, matched exactly and case-sensitively.
     */
    fun isSessionCookieName(cookieName: String): Boolean {
        return "laravel_session" == cookieName || "token" == cookieName
    }
}
