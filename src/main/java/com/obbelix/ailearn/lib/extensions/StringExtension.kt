/*
 * String helpers for hashing, DES and HMAC, Base64, pattern checks and text clean-up. Every check
 * that calls matches needs the whole string to fit the pattern, and hash and cipher input is
 * encoded with Kotlin's default UTF-8.
 */
package com.obbelix.ailearn.lib.extensions

import android.util.Base64
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import javax.crypto.spec.SecretKeySpec

/**
 * String扩展方法，StringUtil中的方法均委托到这里
 */
private val CHINESE = Regex("[\u4e00-\u9fa5]")

/**
 * Every byte, negative ones included, becomes two lowercase hex digits, so 16 MD5 bytes give 32
 * characters.
 */
private fun ByteArray.toHex(): String = joinToString("") { String.format("%02x", it) }

private fun String.digest(algorithm: String): ByteArray = MessageDigest.getInstance(algorithm).digest(toByteArray())

private fun desCipher(mode: Int, key: String): Cipher = Cipher.getInstance("DES/ECB/PKCS5Padding").apply {
	// DESKeySpec uses the key's first 8 bytes and throws InvalidKeyException when there are fewer.
	init(mode, SecretKeyFactory.getInstance("DES").generateSecret(DESKeySpec(key.toByteArray())))
}

fun String.isLocalUrl(): Boolean = startsWith("/") || startsWith("file://")

/**
 * Reads pairs of hex digits; an odd last digit is dropped, and a non-hex pair throws
 * NumberFormatException.
 */
fun String.hexStr2ByteArray(): ByteArray = ByteArray(length / 2) { substring(it * 2, it * 2 + 2).toInt(16).toByte() }

fun String.md5Encrypt(): String = digest("MD5").toHex()

fun String.md5Hash(): String = md5Encrypt()

/**
 * DES加密，结果为十六进制字符串
 */
fun String.desEncrypt(key: String): String = desCipher(Cipher.ENCRYPT_MODE, key).doFinal(toByteArray()).toHex()

/**
 * Expects hex from desEncrypt with the same key; a different key usually fails at the padding with
 * BadPaddingException.
 */
fun String.desDecrypt(key: String): String = String(desCipher(Cipher.DECRYPT_MODE, key).doFinal(hexStr2ByteArray()))

fun String.base64Encrypt(): String = Base64.encodeToString(toByteArray(), Base64.NO_WRAP)

fun String.shaEncrypt(): ByteArray = digest("SHA-256")

/**
 * Returns the raw HMAC-SHA1 bytes, not hex.
 */
fun String.hmacEncrypt(key: String): ByteArray = Mac.getInstance("HmacSHA1").run {
	init(SecretKeySpec(key.toByteArray(), "HmacSHA1"))
	doFinal(this@hmacEncrypt.toByteArray())
}

fun String.sha1Encrypt(): String = digest("SHA-1").toHex()

fun String.sha256Encrypt(): String = digest("SHA-256").toHex()

fun String.isChineseCharacter(): Boolean = containChineseCharacter()

fun String.containChineseCharacter(): Boolean = CHINESE.containsMatchIn(this)

fun String.filterChineseCharacter(regex: String): String = replace(Regex(regex), "")

fun String.isMobile(): Boolean = matches(Regex("1\\d{10}"))

fun String.isPhoneNumber(): Boolean = isMobile() || matches(Regex("(0\\d{2,3}-?)?\\d{7,8}"))

fun String.isValidNickName(): Boolean = matches(Regex("[\u4e00-\u9fa5A-Za-z0-9_]+"))

fun String.isValidPassword(regex: String): Boolean = matches(Regex(regex))

fun String.isEmailAddress(): Boolean = matches(Regex("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+"))

fun String.stripEnd(chars: String): String = trimEnd { it in chars }

fun String.replaceWhiteSpace(replacement: String): String = replace(Regex("\\s"), replacement)

fun String.replaceTableSpace(replacement: String): String = replace(Regex("[\\x{1F300}-\\x{1FAFF}\\u2600-\\u27bf]"), replacement)

/**
 * Strips the prefix repeated at the start: aaab with prefix a gives b. The prefix is matched
 * literally.
 */
fun String.trimForFront(prefix: String): String = replace(Regex("^(" + Regex.escape(prefix) + ")+"), "")

fun String.trimAllWhitespace(replacement: String): String = replace(Regex("[\\s\u3000]"), replacement)

/**
 * The lookarounds require exactly n digits: with n of 8, a123456789 gives null and a12345678b
 * gives 12345678.
 */
fun String.getNBitNumberInString(n: Int): String? = Regex("(?<!\\d)\\d{$n}(?!\\d)").find(this)?.value

fun String.get8bitNumberInString(): String? = getNBitNumberInString(8)

fun String.execStringFor8bit(): String? = get8bitNumberInString() ?: ""

/**
 * Takes the first run of digits joined by separator and removes the separators: tel 010-1234 with
 * - gives 0101234. No digits gives an empty string.
 */
fun String.getFirstNumberInString(separator: String): String =
		Regex("\\d+(" + Regex.escape(separator) + "\\d+)*").find(this)?.value?.replace(separator, "") ?: ""

/**
 * 15位或18位身份证号，18位时校验最后一位
 */
fun String.isValidIdNumber(): Boolean {
	if (matches(Regex("\\d{15}"))) return true
	if (!matches(Regex("\\d{17}[\\dXx]"))) return false
	val weights = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
	// Weighted sum of the first 17 digits; sum % 11 picks the expected check character, e.g. 2
	// picks X.
	val sum = (0 until 17).sumOf { (this[it] - '0') * weights[it] }
	return "10X98765432"[sum % 11] == this[17].uppercaseChar()
}

fun String.isValidUserName(): Boolean = matches(Regex("[A-Za-z0-9_]{4,20}"))

fun String.nameDisplayFormat(): String = if (length > 4) take(4) + "..." else this

fun String.toDBC(): String = String(CharArray(length) {
	val c = this[it]
	// Full-width forms shift down by 0xFEE0 to ASCII, e.g. U+FF21 becomes A; the ideographic space
	// becomes a plain space.
	when (c) {
		'\u3000' -> ' '
		in '\uFF01'..'\uFF5E' -> c - 0xFEE0
		else -> c
	}
})

fun String.filterSpecialCharacters(): String = replace(Regex("[^\\w\\s\u4e00-\u9fa5]"), "")

/**
 * Each literal backslash-u escape with four hex digits becomes that character, e.g.
 * backslash-u0041 becomes A.
 */
fun String.convertUnicode(): String = Regex("\\\\u([0-9a-fA-F]{4})").replace(this) { it.groupValues[1].toInt(16).toChar().toString() }

/**
 * 长度校验，中文字符按2计
 */
fun String.isValidStr(minLength: Int, maxLength: Int): Boolean {
	// A Chinese character is counted once by length and once more here, so ab中 counts as 4.
	val len = length + CHINESE.findAll(this).count()
	return len in minLength..maxLength
}

fun String.isInteger(): Boolean = matches(Regex("-?\\d+"))

fun String.isQQNumner(): Boolean = matches(Regex("[1-9]\\d{5,11}"))

/**
 * 密码强度：[pwd]、小写字母、大写字母、其它字符，含几类即为几级
 */
fun String.passwordGrade(pwd: String): Int = listOf(pwd, "[a-z]", "[A-Z]", "[^a-zA-Z0-9]").count { Regex(it).containsMatchIn(this) }

fun <T> String.toBean(clazz: Class<T>): T? = JsonUtil.parse(this, clazz)
