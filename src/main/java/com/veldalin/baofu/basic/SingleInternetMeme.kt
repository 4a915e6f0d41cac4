/*
 * Holds one meme's original and thumbnail parameters, id, file size and md5, and carries them
 * across Android Parcels. A Parcel is read back in the order it was written, so writeToParcel and
 * the Parcel constructor must keep the same field order.
 */
package com.veldalin.baofu.basic

import android.os.Parcel
import android.os.Parcelable

/**
 * 表情包数据bean
 * @param origin 原图
 * @param thumb 缩略图
 * @param id 表情ID
 * @param filesize 文件大小
 * @param md5 文件的md5
 */
data class SingleInternetMeme(var origin: InternetMemeParams = InternetMemeParams(), var thumb: InternetMemeParams = InternetMemeParams(), var id: String = "", var filesize: Int = 0, var md5: String = "") : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them; a null id or md5 throws
     * here through the !! operator.
     */
    constructor(p: Parcel) : this(InternetMemeParams.CREATOR.createFromParcel(p), InternetMemeParams.CREATOR.createFromParcel(p), p.readString()!!, p.readInt(), p.readString()!!)

    override fun describeContents(): Int = 0

    override fun writeToParcel(p: Parcel, flags: Int) {
        origin.writeToParcel(p, flags)
        thumb.writeToParcel(p, flags)
        p.writeString(id)
        p.writeInt(filesize)
        p.writeString(md5)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SingleInternetMeme> {
            override fun createFromParcel(parcel: Parcel): SingleInternetMeme = SingleInternetMeme(parcel)

            override fun newArray(size: Int): Array<SingleInternetMeme?> = arrayOfNulls(size)

        }
    }
}
