/*
 * Parcelable wrapper for the single ad parameter string primeRit, with equality from the data
 * class.
 */
package com.veldalin.baofu.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 广告参数信息
 */
data class ADInfo(var primeRit: String = "") : Parcelable {
    /**
     * Reads back the one string that writeToParcel writes; a null string throws through the !!
     * operator.
     */
    constructor(p: Parcel) : this(p.readString()!!)

    override fun describeContents(): Int = 0

    override fun writeToParcel(p: Parcel, flags: Int) {
        p.writeString(primeRit)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ADInfo> {
            override fun createFromParcel(parcel: Parcel): ADInfo = ADInfo(parcel)

            override fun newArray(size: Int): Array<ADInfo?> = arrayOfNulls(size)
        }

    }
}
