/*
 * Carries one message between apps through a Parcel by writing the two AppMessageType values as
 * ordinals, then actionId, then msg.
 */
package com.obbelix.ailearn.lib.common.ipc

import android.os.Parcel
import android.os.Parcelable

class AppMessageModel() : Parcelable {
    //消息发起方
    var from: AppMessageType = AppMessageType.HAVOCINHEAVEN
    //消息接收方
    var to: AppMessageType = AppMessageType.HAVOCINHEAVEN
    //ID
    var actionId: Int = 0
    //消息本身
    var msg: String = ""

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Enums travel as ordinals, so sender and receiver must share the same AppMessageType
        // order.
        parcel.writeInt(from.ordinal)
        parcel.writeInt(to.ordinal)
        parcel.writeInt(actionId)
        parcel.writeString(msg)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "AppMessageModel[from:$from,to:$to,actionId:$actionId,msg:$msg]"
    }

    companion object CREATOR : Parcelable.Creator<AppMessageModel> {
        override fun createFromParcel(parcel: Parcel): AppMessageModel {
            return AppMessageModel().apply {
                // Reads must follow the write order exactly; an ordinal outside values() throws
                // instead of decoding.
                from = AppMessageType.values()[parcel.readInt()]
                to = AppMessageType.values()[parcel.readInt()]
                actionId = parcel.readInt()
                // readString can return null for a null write, so an empty msg is used instead.
                msg = parcel.readString() ?: ""
            }
        }

        override fun newArray(size: Int): Array<AppMessageModel?> {
            return arrayOfNulls(size)
        }
    }
}
