/*
 * Maps a token type string to its enum by exact, case-sensitive match; any other string, empty
 * included, gives UNKNOW.
 */
package com.obbelix.account

fun parseTokenType(accountTokenType: String): EAccountTokenType {
    return when(accountTokenType) {
        EAccountTokenType.NOMAL_FULL.accountTokenTypeStr -> EAccountTokenType.NOMAL_FULL
        EAccountTokenType.OFFLINE_CLASS.accountTokenTypeStr -> EAccountTokenType.OFFLINE_CLASS
        else -> EAccountTokenType.UNKNOW
    }
}
