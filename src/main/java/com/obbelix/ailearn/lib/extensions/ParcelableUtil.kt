/*
 * Converts Parcelables to bytes and back through pooled Parcel objects.
 */
package com.obbelix.ailearn.lib.extensions

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelable辅助工具
 *
 *
 */
object ParcelableUtil {
    @JvmStatic
    fun marshall(parcelable: Parcelable): ByteArray {
        val parcel = Parcel.obtain()
        parcelable.writeToParcel(parcel, 0)
        val marshall = parcel.marshall()
        parcel.recycle()
        return marshall
    }

    @JvmStatic
    fun unmarshall(bytes: ByteArray): Parcel {
        val parcel = Parcel.obtain()
        parcel.unmarshall(bytes, 0, bytes.size)
        // Rewinds after unmarshall so that reads begin at the first byte.
        parcel.setDataPosition(0)
        // The caller owns this parcel and must recycle it.
        return parcel
    }

    @JvmStatic
    fun <T> unmarshall(bytes: ByteArray, creator: Parcelable.Creator<T>): T {
        val parcel = unmarshall(bytes)
        val t = creator.createFromParcel(parcel)
        // Recycled only after the creator has finished reading, since the result is built from it.
        parcel.recycle()
        return t
    }
}
