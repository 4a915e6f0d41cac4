/*
 * Parcelable with no state. writeToParcel writes nothing and createFromParcel reads nothing,
 * returning a fresh instance, so parcelling keeps no data and takes up no bytes.
 */
package com.veldalin.baofu.basic

import android.os.Parcel
import android.os.Parcelable

/**
 * 表情图片参数（原图/缩略图），由 SingleInternetMeme 内联读写
 */
class InternetMemeParams : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(p: Parcel, flags: Int) {}

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<InternetMemeParams> {
            override fun createFromParcel(parcel: Parcel): InternetMemeParams = InternetMemeParams()

            override fun newArray(size: Int): Array<InternetMemeParams?> = arrayOfNulls(size)
        }
    }
}
