/*
 * Holds one video entry as five strings that Android can pass between components in a Parcel:
 * writeToParcel writes them in declaration order and Creator reads them back in that same order.
 */
package com.veldalin.baofu.bean

import android.os.Parcel
import android.os.Parcelable

data class VideoTableBean(
        var pic: String = "",
        var corner: String = "",
        var title: String = "",
        var desc: String = "",
        var urlLink: String = ""
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(pic)
            writeString(corner)
            writeString(title)
            writeString(desc)
            writeString(urlLink)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoTableBean> = Creator()
    }

    class Creator : Parcelable.Creator<VideoTableBean> {
        /**
         * Each readString is asserted non-null, so a parcel holding a null string throws here.
         */
        override fun createFromParcel(parcel: Parcel): VideoTableBean = VideoTableBean(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)

        override fun newArray(size: Int): Array<VideoTableBean?> = arrayOfNulls(size)
    }
}
