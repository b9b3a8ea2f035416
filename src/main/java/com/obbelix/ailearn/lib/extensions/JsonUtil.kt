/*
 * Wraps Gson to turn objects into JSON text or bytes and to parse JSON back, creating a new Gson
 * on each call.
 */
package com.obbelix.ailearn.lib.extensions

import com.google.gson.Gson
import java.lang.reflect.Type

object JsonUtil {
	@JvmStatic
	fun toJson(src: Any): String = Gson().toJson(src)

	@Suppress("UNCHECKED_CAST")
	@JvmStatic
	fun <T> parse(json: String, tClass: Class<T>): T? {

		// Any parse failure is printed and mapped to null.
		return try {
			Gson().fromJson(json, tClass)
		} catch (e: Exception) {
			e.printStackTrace()
			null
		}
	}

	@Suppress("UNCHECKED_CAST")
	@JvmStatic
	fun <T> parse(json: String, type: Type): T? {

		return try {
			Gson().fromJson(json, type)
		} catch (e: Exception) {
			e.printStackTrace()
			null
		}

	}


	@JvmStatic
	fun toByteArray(obj: Any?): ByteArray? {
		if (obj == null) {
			return null
		}
		// Bytes are UTF-8, the default charset of Kotlin's toByteArray.
		return toJson(obj).toByteArray()
	}

}
