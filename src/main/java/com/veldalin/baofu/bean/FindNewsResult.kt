/*
 * Holds an optional version check result, a refresh flag kept as text that defaults to True, and
 * an optional icon with its URL, and makes them Parcelable. writeToParcel emits the four values in
 * declaration order and CREATOR reads them back in that same order, so both sides must change
 * together.
 */
package com.veldalin.baofu.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * @Desc: 发现界面的结果bean
 */
data class  FindNewsResult (
    //是否有版本更新的信息
    var version:CheckVersionResult? =null,
    //是否需要刷新开机广告 true false
    var refreshStartAds:String="True",
    //小窗口图标 url
    var homeIcon:String? =null,
    //URL地址
    var homeIconUrl:String? =null
): Parcelable{
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // version goes through Java serialization instead of Parcelable, so CheckVersionResult
        // must be Serializable.
        parcel.writeSerializable(version)
        parcel.writeString(refreshStartAds)
        parcel.writeString(homeIcon)
        parcel.writeString(homeIconUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FindNewsResult> {
        override fun createFromParcel(parcel: Parcel): FindNewsResult {
            // readSerializable returns null when null was written, which the nullable cast keeps.
            val version = parcel.readSerializable() as CheckVersionResult?

            return FindNewsResult(
                version,
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<FindNewsResult?> {
            return arrayOfNulls(size)
        }
    }

}
