/*
 * Holds the account type, token type string and token-saving switch that AppAccountManager reads.
 */
package com.obbelix.account

data class AccountConfig(
    val accountType: String = "unknow",
    val accountTokenType: String = "authtoken_type_full",
    val isUseToken: Boolean = false
)
