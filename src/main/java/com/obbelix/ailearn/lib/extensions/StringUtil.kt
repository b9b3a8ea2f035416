package com.obbelix.ailearn.lib.extensions

import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException

object StringUtil {
	/**
	 * 判断一个字符串是否为空，使用了java的写法
	 */
	@JvmStatic
	fun isEmpty(text: String?): Boolean = text?.isEmpty() ?: true

	/**
	 * 判断一个字符串是否非空
	 */
	@JvmStatic
	fun isNotEmpty(text: String?): Boolean = !isEmpty(text)

	/**
	 * 判断一个字符串是否为null或全为空格字符串
	 */
	@JvmStatic
	fun isBlank(text: String?): Boolean = if (isEmpty(text)) true else text!!.isBlank()

	/**
	 * 判断一个字符串是否非null和空字符串
	 */
	@JvmStatic
	fun isNotBlank(text: String?): Boolean = !isBlank(text)

	/**
	 * 判断是否是正确格式的本地存储url
	 */
	@JvmStatic
	fun isLocalUrl(str: String): Boolean = str.isLocalUrl()

	/**
	 * 十六进制字符串转成字节数组
	 */
	@JvmStatic
	fun hexStr2ByteArray(str: String): ByteArray = str.hexStr2ByteArray()

	/**
	 * MD5加密
	 */
	@JvmStatic
	fun md5Encrypt(str: String): String = str.md5Encrypt()

	/**
	 * MD5加密
	 */
	@JvmStatic
	fun md5Hash(str: String): String = str.md5Hash()

	/**
	 * DES加密
	 */
	@JvmStatic
	fun desEncrypt(str: String, key: String): String = str.desEncrypt(key)

	/**
	 * DES解密
	 */
	@JvmStatic
	fun desDecrypt(str: String, key: String): String = str.desDecrypt(key)

	/**
	 * Base64加密
	 */
	@JvmStatic
	fun base64Encrypt(str: String): String = str.base64Encrypt()

	/**
	 * SHA256加密
	 */
	@JvmStatic
	@Throws(NoSuchAlgorithmException::class)
	fun shaEncrypt(str: String): ByteArray = str.shaEncrypt()

	/**
	 * HMAC_SHA1加密
	 */
	@JvmStatic
	@Throws(InvalidKeyException::class, NoSuchAlgorithmException::class)
	fun hmacEncrypt(str: String, key: String): ByteArray = str.hmacEncrypt(key)

	/**
	 * SHA1加密
	 */
	@JvmStatic
	fun sha1Encrypt(str: String): String = str.sha1Encrypt()

	/**
	 * SHA256加密
	 */
	@JvmStatic
	fun sha256Encrypt(str: String): String = str.sha256Encrypt()

	/**
	 *
	 * 判断是否有中文字符
	 */
	@JvmStatic
	fun isChineseCharacter(str: String): Boolean = str.isChineseCharacter()

	/**
	 * 去除字符串中的中文字符
	 */
	@JvmStatic
	fun filterChineseCharacter(str: String, regex: String): String = str.filterChineseCharacter(regex)

	/**
	 * 判断是否为手机号
	 */
	@JvmStatic
	fun isMobile(str: String): Boolean = str.isMobile()

	/**
	 * 验证用户名（昵称）的合法性 CN EN _ 数字
	 */
	@JvmStatic
	fun isValidNickName(str: String): Boolean = str.isValidNickName()

	/**
	 * 验证密码的合法性 CN EN _ 数字
	 */
	@JvmStatic
	fun isValidPassword(str: String, regex: String): Boolean = str.isValidPassword(regex)

	/**
	 * 验证邮箱地址
	 */
	@JvmStatic
	fun isEmailAddress(str: String): Boolean = str.isEmailAddress()

	/**
	 * 字符串末尾去除指定字符串
	 */
	@JvmStatic
	fun stripEnd(str: String, chars: String): String = str.stripEnd(chars)

	/**
	 * 去除字符串中的所有空格
	 */
	@JvmStatic
	fun replaceWhiteSpace(str: String, replacement: String): String = str.replaceWhiteSpace(replacement)

	/**
	 *
	 * 移除字符串中所有的表情符号
	 */
	@JvmStatic
	fun replaceTableSpace(str: String, replacement: String): String = str.replaceTableSpace(replacement)

	/**
	 * 去除字符串中指定的[prefix]
	 */
	@JvmStatic
	fun trimForFront(str: String, prefix: String): String = str.trimForFront(prefix)

	/**
	 * 去除字符串中的所有有的空格，包含中文空格
	 */
	@JvmStatic
	fun trimAllWhitespace(str: String, replacement: String): String = str.trimAllWhitespace(replacement)

	/**
	 * 是否为手机号码
	 */
	@JvmStatic
	fun isPhoneNumber(str: String): Boolean = str.isPhoneNumber()

	/**
	 * 获取字符串中长度为[n]的数字串，如果没有返回null
	 * @param str
	 * @param n
	 */
	@JvmStatic
	@Throws(Throwable::class)
	fun getNBitNumberInString(str: String, n: Int): String? = str.getNBitNumberInString(n)

	/**
	 * 提取数字串，只提取8位数字，其它位数返回空字符串
	 * @param str
	 */
	@JvmStatic
	@Throws(Throwable::class)
	fun get8bitNumberInString(str: String): String? = str.get8bitNumberInString()

	/**
	 * 提取数字串，只提取8位数字，其它位数返回空字符串
	 * @param str
	 */
	@JvmStatic
	@Throws(Throwable::class)
	fun execStringFor8bit(str: String): String? = str.execStringFor8bit()

	/**
	 * Returns the first matched number string in the given `str`，
	 * Returns null when no numbers found in `str`
	 *
	 *
	 * Returns the first matched number string in the given `str`
	 *
	 *
	 * @param str
	 * @param separator number group split symbol
	 */
	@JvmStatic
	@Throws(Throwable::class)
	fun getFirstNumberInString(str: String, separator: String): String = str.getFirstNumberInString(separator)

	/**
	 * Checks whether chinese ID number valid.
	 *
	 */
	@JvmStatic
	fun isValidIdNumber(str: String): Boolean = str.isValidIdNumber()

	/**
	 * Checks whether username valid.
	 *
	 */
	@JvmStatic
	fun isValidUserName(str: String): Boolean = str.isValidUserName()

	@JvmStatic
	fun nameDisplayFormat(str: String): String = str.nameDisplayFormat()

	/**
	 * Converts all full width characters to half width characters in current text.
	 *
	 *
	 * @return String Half width characters.
	 */
	@JvmStatic
	fun toDBC(str: String): String = str.toDBC()

	/**
	 * Filter all special characters in current text.
	 *
	 * @return String String without special characters.
	 */
	@JvmStatic
	fun filterSpecialCharacters(str: String): String = str.filterSpecialCharacters()

	/**
	 * Converts all unicode of a string.
	 *
	 * @return String String without unicode.
	 */
	@JvmStatic
	fun convertUnicode(str: String): String = str.convertUnicode()

	/**
	 * Checks whether this text is valid.
	 *
	 * @param minLength the minimum length.
	 * @param maxLength the maximum length.
	 * @return Boolean True if this text is valid, otherwise false.
	 */
	@JvmStatic
	fun isValidStr(str: String, minLength: Int, maxLength: Int): Boolean = str.isValidStr(minLength, maxLength)

	/**
	 * 判断是否为数字
	 *
	 */
	@JvmStatic
	fun isInteger(str: String): Boolean = str.isInteger()

	/**
	 * 验证QQ号码的合法性 6-12 数字
	 */
	@JvmStatic
	fun isQQNumner(str: String): Boolean = str.isQQNumner()

	/**
	 * @param str
	 * @param pwd 类型双控可以像这里传入"\d"
	 */
	@JvmStatic
	fun passwordGrade(str: String, pwd: String): Int = str.passwordGrade(pwd)

	/**
	 * 判断字符串是否包含中文字符
	 * @param str
	 */
	@JvmStatic
	fun containChineseCharacter(str: String): Boolean = str.containChineseCharacter()


}
