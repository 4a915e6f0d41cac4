/*
 * Holds a sign-in name, a status code and a reward amount. It writes and reads them through a
 * Parcel as string, int and long, in that fixed order.
 */
package com.veldalin.baofu.bean.beans

import android.os.Parcel
import android.os.Parcelable

data class SignBean(var name: String = "",//签到的名称
                    var statue: Int = 0,//签到状态
                    var reward: Long = 0L //签到的奖励积分
) :
    Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(statue)
        parcel.writeLong(reward)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SignBean> {
        override fun createFromParcel(parcel: Parcel): SignBean {
            // readString()!! throws if the name slot held null. The non-null field type keeps it
            // from being written as null.
            return SignBean(
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readLong())
        }

        override fun newArray(size: Int): Array<SignBean?> {
            return arrayOfNulls(size)
        }
    }


}
