/*
 * Holds a user's basic profile as a Parcelable: writeToParcel writes the three strings and then
 * the user ID as a long, and Creator reads them back in that exact order, so reordering either
 * side shifts every field.
 */
package com.veldalin.baofu.bean.beans

import android.os.Parcel
import android.os.Parcelable

/**
 * 用户基本信息
 */
data class BaseInfoBean(
        var headPic: String = "",
        var inviteCode: String = "",
        /**
         * 昵称
         */
        var nickname: String = "",
        var userId: Long = 0L//用户ID
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(headPic)
        parcel.writeString(inviteCode)
        parcel.writeString(nickname)
        parcel.writeLong(userId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BaseInfoBean> = Creator()
    }

    class Creator : Parcelable.Creator<BaseInfoBean> {
        /**
         * Each string read is asserted non-null, so a parcel holding a null string throws here.
         */
        override fun createFromParcel(parcel: Parcel): BaseInfoBean {
            return BaseInfoBean(
                    headPic = parcel.readString()!!,
                    inviteCode = parcel.readString()!!,
                    nickname = parcel.readString()!!,
                    userId = parcel.readLong())
        }

        override fun newArray(size: Int): Array<BaseInfoBean?> {
            return arrayOfNulls(size)
        }
    }

}
