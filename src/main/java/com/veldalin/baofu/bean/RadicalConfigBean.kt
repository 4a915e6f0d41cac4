/*
 * Carries one configuration record of four display strings, four integer counters and a spare
 * string between Android components as a Parcel. The creator rebuilds it by reading values in
 * exactly the order writeToParcel writes them: four strings, four ints, then the last string.
 */
package com.veldalin.baofu.bean

import android.os.Parcel
import android.os.Parcelable

data class RadicalConfigBean(
        var radicalPoint: String = "",        //唯一标记
        var showBefore: String = "",        //  ”前”
        var showAfter: String = "",        //  ”后”
        var showClose: String = "",         //关闭
        var watchAgainRateUE: Int = 0,     //观看更好：U邦
        var watchAgainRateVB: Int = 0,     //观看更好：维邦
        var watchAgainRateTB: Int = 0,     //观看更好：推播
        var watchAgainTotal: Int = 0,     //观看更好：所有
        var extra: String = "" //保留字段
) : Parcelable {

    /**
     * Naming the companion CREATOR makes Kotlin publish it as the static CREATOR field that
     * Android requires for unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<RadicalConfigBean> {
        override fun createFromParcel(parcel: Parcel): RadicalConfigBean {
            return RadicalConfigBean(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<RadicalConfigBean?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(radicalPoint)
        dest.writeString(showBefore)
        dest.writeString(showAfter)
        dest.writeString(showClose)
        // The ints follow the strings here, so swapping any pair would shift every later value on
        // read.
        dest.writeInt(watchAgainRateUE)
        dest.writeInt(watchAgainRateVB)
        dest.writeInt(watchAgainRateTB)
        dest.writeInt(watchAgainTotal)
        dest.writeString(extra)
    }
}
