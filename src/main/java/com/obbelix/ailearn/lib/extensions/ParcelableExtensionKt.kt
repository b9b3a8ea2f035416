/*
 * Serializes a Parcelable to raw bytes through a pooled Parcel, recycling it before returning.
 */
package com.obbelix.ailearn.lib.extensions

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelable扩展方法
 *
 *
 */

fun Parcelable.marshall(): ByteArray {
	val parcel = Parcel.obtain()
	this.writeToParcel(parcel, 0)
	val bytes = parcel.marshall()
	parcel.recycle()
	return bytes
}
