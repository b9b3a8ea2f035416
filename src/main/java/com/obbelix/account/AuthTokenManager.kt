/*
 * Keeps the account's token in two stores: the AccountManager token cache under a key picked by
 * the configured token type, and a user-data copy under "token". saveAuthToken writes both and
 * then broadcasts "broadcast_action_token_update". getAuthToken treats the user-data copy as
 * authoritative and rewrites the cache when they differ before reading it. The other three methods
 * handle both keys together, whatever the current type. Each method gets the account and manager
 * from AppAccountManager and does nothing, or returns empty, when no account exists.
 */
package com.obbelix.account

import android.content.Intent
import android.text.TextUtils

object AuthTokenManager {

    fun saveAuthToken(authToken: String) {
        // A null or empty value is ignored, so it can never blank out a stored token.
        if (TextUtils.isEmpty(authToken)) {
            return
        }
        val account = AppAccountManager.getAccount() ?: return
        // The offline-class key is used only for OFFLINE_CLASS; NOMAL_FULL and UNKNOW both use the
        // full key.
        if (AppAccountManager.getAccountTokenType() == EAccountTokenType.OFFLINE_CLASS) {
            AppAccountManager.getAccountManager()?.setAuthToken(
                account,
                "authtoken_type_offline_class_full",
                authToken
            )
        } else {
            AppAccountManager.getAccountManager()?.setAuthToken(
                account,
                "authtoken_type_full",
                authToken
            )
        }
        // The user-data copy is written whatever the token type, and getAuthToken compares it with
        // the key for the current token type.
        AppAccountManager.getAccountManager()?.setUserData(account, "token", authToken)
        // The broadcast is sent after both writes, so a receiver calling getAuthToken sees the new
        // value; nothing is sent if the context is null.
        val intent = Intent("broadcast_action_token_update")
        AppAccountManager.getAppContext()?.sendBroadcast(intent)
    }

    fun getAuthToken(): String {
        val account = AppAccountManager.getAccount() ?: return ""
        // For example, with user data "abc" and a null or different cached value,
        // saveAuthToken("abc") runs, rewriting both stores and broadcasting again. A matching pair
        // triggers no write.
        val userDataToken = AppAccountManager.getAccountManager()?.getUserData(account, "token")
        val authTokenInType =
            AppAccountManager.getAccountManager()?.peekAuthToken(
                account,
                if (AppAccountManager.getAccountTokenType() == EAccountTokenType.OFFLINE_CLASS) {
                    "authtoken_type_offline_class_full"
                } else {
                    "authtoken_type_full"
                }
            )
        // When the user-data copy differs from the token under the key for the current type, it is
        // written again through saveAuthToken, which writes to that same key.
        if (!TextUtils.isEmpty(userDataToken) && userDataToken != authTokenInType) {
            saveAuthToken(userDataToken ?: "")
        }
        // The cache is read again after any resync, so the returned value reflects that write.
        val authToken: String? =
            if (AppAccountManager.getAccountTokenType() == EAccountTokenType.OFFLINE_CLASS) {
                AppAccountManager.getAccountManager()?.peekAuthToken(
                    account,
                    "authtoken_type_offline_class_full"
                )
            } else {
                AppAccountManager.getAccountManager()?.peekAuthToken(
                    account,
                    "authtoken_type_full"
                )
            }
        // Empty and null both become "", which is what isLoggedIn checks.
        if (TextUtils.isEmpty(authToken)) {
            return ""
        }
        return authToken ?: ""
    }

    fun clearAuthTokens() {
        val account = AppAccountManager.getAccount() ?: return
        // Tokens under both keys are invalidated whatever the current type is.
        AppAccountManager.getAccountManager()?.invalidateAuthToken(
            account.type,
            AppAccountManager.getAccountManager()?.peekAuthToken(
                account,
                "authtoken_type_full")
        )
        AppAccountManager.getAccountManager()?.invalidateAuthToken(
            account.type,
            AppAccountManager.getAccountManager()?.peekAuthToken(
                account,
                "authtoken_type_offline_class_full"
            )
        )
        // The user-data copy must be cleared too, or the next getAuthToken would copy it back into
        // the cache.
        AppAccountManager.getAccountManager()?.setUserData(account, "token", "")
    }

    fun getAuthTokenMap(): Map<String, String> {
        // Once an account exists, both keys are always present, with "" for a missing token; the
        // map is empty only when there is no account.
        val resultMap = mutableMapOf<String, String>()
        val account = AppAccountManager.getAccount() ?: return resultMap
        resultMap["authtoken_type_full"] =
            AppAccountManager.getAccountManager()?.peekAuthToken(
                account,
                "authtoken_type_full"
            ) ?: ""
        resultMap["authtoken_type_offline_class_full"] =
            AppAccountManager.getAccountManager()?.peekAuthToken(
                account,
                "authtoken_type_offline_class_full"
            )?: ""
        return resultMap
    }

    fun restoreAuthTokens(tokenMap: Map<String, String>) {
        // An empty map comes from a snapshot taken before any account existed, so there is nothing
        // to restore.
        if (tokenMap.isEmpty()) {
            return
        }
        val account = AppAccountManager.getAccount() ?: return
        // Keys missing from the map are written as null, and "" values as empty; getAuthToken
        // reports both as "".
        AppAccountManager.getAccountManager()?.setAuthToken(
            account,
            "authtoken_type_full",
            tokenMap["authtoken_type_full"])

        AppAccountManager.getAccountManager()?.setAuthToken(
            account,
            "authtoken_type_offline_class_full",
            tokenMap["authtoken_type_offline_class_full"])
    }
}
