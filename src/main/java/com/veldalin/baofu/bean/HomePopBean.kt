/*
 * Holds one picture string and parcels it as that single string, which CREATOR reads back to
 * rebuild the object.
 */
package com.veldalin.baofu.bean

import android.os.Parcel
import android.os.Parcelable

data class HomePopBean(var pic:String=""):Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(pic)
    }

    companion object CREATOR : Parcelable.Creator<HomePopBean> {
        override fun createFromParcel(parcel: Parcel): HomePopBean {
            return HomePopBean(parcel.readString())
        }

        override fun newArray(size: Int): Array<HomePopBean?> {
            return arrayOfNulls(size)
        }
    }
}
