/*
 * Implements the system authenticator for the app's account type, answering only from what
 * AccountManager already holds. getAuthToken returns a token only if one is already cached for the
 * requested type, and never fetches or prompts for one. Editing, confirming and updating
 * credentials return null, and feature queries always answer false. AuthenticatorService creates
 * an instance per bind and hands out its binder, while the cached tokens it reads are written by
 * AuthTokenManager.
 */
package com.obbelix.account

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

/**
 * This class is an implementation of AbstractAccountAuthenticator for
 * the app's accounts, backed by tokens stored in AccountManager.
 */
internal class AccountAuthenticator(private val context: Context) : AbstractAccountAuthenticator(context) {
    private val logTag = AccountAuthenticator::class.java.simpleName
    /**
     * Returned by getAuthTokenLabel whatever token type string is passed in.
     */
    private val authTokenLabel = "full access to demoapp account."

    override fun editProperties(response: AccountAuthenticatorResponse, accountType: String): Bundle? {
        return null
    }

    override fun addAccount(
        response: AccountAuthenticatorResponse,
        accountType: String,
        authTokenType: String,
        requiredFeatures: Array<String>,
        options: Bundle
    ): Bundle {
        val intent = Intent()
        val bundle = Bundle()
        bundle.putParcelable(AccountManager.KEY_INTENT, intent)
        return bundle
    }

    override fun confirmCredentials(
        response: AccountAuthenticatorResponse,
        account: Account,
        options: Bundle
    ): Bundle? {
        return null
    }

    override fun getAuthToken(
        response: AccountAuthenticatorResponse,
        account: Account,
        authTokenType: String,
        options: Bundle
    ): Bundle {
        // peekAuthToken only reads the cache and does not call back into an authenticator, so this
        // cannot loop back into itself.
        val accountManager = AccountManager.get(context)
        val authToken = accountManager.peekAuthToken(account, authTokenType)
        // Null or empty counts as no token: the caller then gets an empty bundle with no token,
        // intent or error. This happens, for example, right after logout has invalidated both
        // token types.
        if (TextUtils.isEmpty(authToken)) {
            return Bundle()
        }
        // A successful reply carries the account name, account type and token under the standard
        // AccountManager keys.
        val result = Bundle()
        result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name)
        result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type)
        result.putString(AccountManager.KEY_AUTHTOKEN, authToken)
        return result
    }

    /**
     * Both the recognised type and any other string, including UNKNOW's, get the same label.
     */
    override fun getAuthTokenLabel(authTokenType: String): String {
        if ("authtoken_type_full" == authTokenType) {
            return authTokenLabel
        }
        return authTokenLabel
    }

    override fun updateCredentials(
        response: AccountAuthenticatorResponse,
        account: Account,
        authTokenType: String,
        options: Bundle
    ): Bundle? {
        return null
    }

    override fun hasFeatures(
        response: AccountAuthenticatorResponse,
        account: Account,
        features: Array<String>
    ): Bundle {
        // This call is used to query whether the Authenticator supports
        // specific features. We always return false (no) for any queries.
        val result = Bundle()
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false)
        return result
    }
}
