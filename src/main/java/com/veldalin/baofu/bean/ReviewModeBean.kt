/*
 * Carries three strings between Android components as a Parcel, written and read back in the same
 * fixed order.
 */
package com.veldalin.baofu.bean

import android.os.Parcel
import android.os.Parcelable

data class ReviewModeBean(
        var reviewMode: String = "", //审核模式
        var ttMode: String = "", //tt模式
        var adPrimeRit: String = "" //csjplaceid
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<ReviewModeBean> {
        override fun createFromParcel(parcel: Parcel): ReviewModeBean {
            // Arguments are evaluated left to right, so each readString matches the order of the
            // writes below. The non-null assertions hold because the writer only stores non-null
            // fields.
            return ReviewModeBean(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ReviewModeBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(reviewMode)
        dest.writeString(ttMode)
        dest.writeString(adPrimeRit)
    }
}
