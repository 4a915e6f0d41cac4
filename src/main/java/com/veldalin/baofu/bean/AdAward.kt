/*
 * Parcelable ad reward holding the reward type, bean count, money text and an optional detail. The
 * optional detail is preceded in the Parcel by an int flag.
 */
package com.veldalin.baofu.bean

import android.os.Parcel
import android.os.Parcelable

data class AdAward(var awardType: String = "",
                   var beanNum: Int = 0,
                   var money: String = "",
                   var detail: AdAwardDetail? = null) : Parcelable {
    /**
     * Mirrors the write order; the detail is parsed only when the flag is nonzero, so a flag of 0
     * gives null.
     */
    constructor(p: Parcel) : this(p.readString()!!, p.readInt(), p.readString()!!, if (p.readInt() == 0) null else AdAwardDetail.CREATOR.createFromParcel(p))

    override fun describeContents(): Int = 0

    override fun writeToParcel(p: Parcel, flags: Int) {
        p.writeString(awardType)
        p.writeInt(beanNum)
        p.writeString(money)
        // Writing 0 means no detail follows, and writing 1 means detail's own fields come next.
        if (detail == null) {
            p.writeInt(0)
        } else {
            p.writeInt(1)
            detail!!.writeToParcel(p, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AdAward> {
            override fun createFromParcel(parcel: Parcel): AdAward = AdAward(parcel)

            override fun newArray(size: Int): Array<AdAward?> = arrayOfNulls(size)
        }

    }
}
