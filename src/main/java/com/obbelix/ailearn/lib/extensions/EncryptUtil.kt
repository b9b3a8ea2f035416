/*
 * Each forwards unchanged to its String extension; from Java they are static methods of
 * EncryptUtilKt.
 */
package com.obbelix.ailearn.lib.extensions

/**
 * 加解密的函数形式，供不以接收者调用的地方使用
 */
fun md5Encrypt(str: String): String = str.md5Encrypt()

fun desEncrypt(str: String, key: String): String = str.desEncrypt(key)

fun desDecrypt(str: String, key: String): String = str.desDecrypt(key)
