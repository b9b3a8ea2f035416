/*
 * Supplies one lazily built CookieStore per process: the first getCookieStore call wraps a fresh
 * in-memory CookieManager store in PrefsCookieStore, and later calls get that same instance back.
 * Reads reach the memory store through delegation, while add, remove and removeAll also write to
 * the account_cookies preferences, one JSON entry per domain, path and name. The saved entries are
 * loaded back into memory when the store is built.
 */
package com.obbelix.account.cookie

import android.content.Context
import org.json.JSONObject
import java.net.CookieManager
import java.net.CookiePolicy
import java.net.CookieStore
import java.net.HttpCookie
import java.net.URI

/**
 * Gives the cookie store and policy for CookieHelper. Cookies with a max age are also kept in
 * shared preferences, so they outlive the process; session cookies stay in memory only.
 */
object CookieStoreProvider {

    private var cookieStore: CookieStore? = null

    @JvmStatic
    fun getCookieStore(context: Context): CookieStore {
        // applicationContext keeps the cached store from holding on to an activity.
        return cookieStore ?: PrefsCookieStore(context.applicationContext).also { cookieStore = it }
    }

    @JvmStatic
    fun getCookiePolicy(): CookiePolicy = CookiePolicy.ACCEPT_ORIGINAL_SERVER

    private class PrefsCookieStore(
        context: Context,
        private val store: CookieStore = CookieManager().cookieStore
    ) : CookieStore by store {
        private val prefs = context.getSharedPreferences("account_cookies", Context.MODE_PRIVATE)

        init {
            for (value in prefs.all.values) {
                val json = JSONObject(value as String)
                val cookie = HttpCookie(json.getString("name"), json.getString("value")).apply {
                    domain = json.optString("domain", null)
                    path = json.optString("path", null)
                    secure = json.optBoolean("secure")
                    // The saved expiry is absolute, so maxAge becomes the seconds left: 90 for an
                    // entry written 90 s before it runs out, and 0 when under a second remains.
                    maxAge = (json.getLong("expiry") - System.currentTimeMillis()) / 1000
                }
                // Expired entries are skipped here but stay in the preferences until the same key
                // is added or removed again.
                if (cookie.maxAge > 0) {
                    store.add(URI(json.getString("uri")), cookie)
                }
            }
        }

        override fun add(uri: URI?, cookie: HttpCookie) {
            store.add(uri, cookie)
            val key = keyOf(uri, cookie)
            // Session cookies (maxAge -1) and deletions (maxAge 0) are never written, and any
            // saved copy under the key is dropped.
            if (cookie.maxAge <= 0) {
                prefs.edit().remove(key).apply()
                return
            }
            val json = JSONObject()
                .put("uri", uri?.toString() ?: "")
                .put("name", cookie.name)
                .put("value", cookie.value)
                .put("domain", cookie.domain)
                .put("path", cookie.path)
                .put("secure", cookie.secure)
                .put("expiry", System.currentTimeMillis() + cookie.maxAge * 1000)
            prefs.edit().putString(key, json.toString()).apply()
        }

        override fun remove(uri: URI?, cookie: HttpCookie): Boolean {
            prefs.edit().remove(keyOf(uri, cookie)).apply()
            return store.remove(uri, cookie)
        }

        override fun removeAll(): Boolean {
            prefs.edit().clear().apply()
            return store.removeAll()
        }

        private fun keyOf(uri: URI?, cookie: HttpCookie) =
            "${cookie.domain ?: uri?.host}|${cookie.path}|${cookie.name}"
    }
}
