/*
 * Token kinds with their key strings, matched exactly by parseTokenType.
 */
package com.obbelix.account

enum class EAccountTokenType(val accountTokenTypeStr: String) {
    NOMAL_FULL("authtoken_type_full"),

    OFFLINE_CLASS("authtoken_type_offline_class_full"),

    UNKNOW("authtoken_type_unknow");
}
