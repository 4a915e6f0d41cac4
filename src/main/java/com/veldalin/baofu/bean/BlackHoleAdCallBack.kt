/*
 * Carries an ad callback report from a child window (type, callback, scene type, prime rit and ad
 * order number) as a Parcelable, with type defaulting to "ADCallBack". All five fields are strings
 * that are written and read in declaration order.
 */
package com.veldalin.baofu.bean

import android.os.Parcel
import android.os.Parcelable

/** 文件路径：com/veldalin/baofu/bean/BlackHoleAdCallBack.kt
 *  描述： 子窗体界面广告上报 - 数据传递对象
 ***/

class BlackHoleAdCallBack (
        var type  : String = "ADCallBack",
        var callback  : String = "",
        var sceneType : String = "",
        var primeRit: String = "",
        var adOrderNo : String = ""
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * These five writes define the layout that createFromParcel reads back, so both must change
     * together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        dest.writeString(callback)
        dest.writeString(sceneType)
        dest.writeString(primeRit)
        dest.writeString(adOrderNo)
    }

    companion object CREATOR : Parcelable.Creator<BlackHoleAdCallBack> {


        override fun createFromParcel(source: Parcel): BlackHoleAdCallBack {
            // Because every field is a String, a read order that does not match the writes would
            // not fail. It would quietly put values into the wrong fields.
            return BlackHoleAdCallBack(
                source.readString() ?: "",
                source.readString() ?: "",
                source.readString() ?: "",
                source.readString() ?: "",
                source.readString() ?: "")
        }

        override fun newArray(size: Int): Array<BlackHoleAdCallBack?> {
            return arrayOfNulls(size)
        }

    }
}
