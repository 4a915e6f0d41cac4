/*
 * Parcelable short-drama record. writeToParcel writes the eleven constructor properties in
 * declaration order and then current, unlockEpisode, playLogId and adInfo. CREATOR reads them back
 * in the same order, first through the constructor and then in apply. Parcel carries no field
 * names, so both lists must change together, or every later value shifts into the wrong field.
 * Null strings read back as "", and ad travels as an int.
 */
package com.veldalin.baofu.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 短剧信息；ad 为 true 时是列表中的广告位（urlLink 跳转）
 */
class Playlet(
    var id: String = "",
    var cover: String = "",
    var totalEpisode: Int = 0,
    var videoId: String = "",
    var videoName: String = "",
    var videoPlatform: String = "",
    //完结状态 Finish / UnFinish
    var finishStatus: String = "",
    var ad: Boolean = false,
    var urlLink: String = "",
    var desc: String = "",
    //角标
    var corner: String = ""
) : Parcelable {

    //当前集
    var current: Int = 0
    //已解锁到第几集
    var unlockEpisode: Int = 0
    var playLogId: String = ""
    /**
     * May be null. writeParcelable and readParcelable carry null through unchanged.
     */
    var adInfo: ADInfo? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(cover)
        parcel.writeInt(totalEpisode)
        parcel.writeString(videoId)
        parcel.writeString(videoName)
        parcel.writeString(videoPlatform)
        parcel.writeString(finishStatus)
        // Written as 1 or 0. createFromParcel compares with == 1, so any other int would read as
        // false.
        parcel.writeInt(if (ad) 1 else 0)
        parcel.writeString(urlLink)
        parcel.writeString(desc)
        parcel.writeString(corner)
        parcel.writeInt(current)
        parcel.writeInt(unlockEpisode)
        parcel.writeString(playLogId)
        parcel.writeParcelable(adInfo, flags)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Playlet> {
            // Positional arguments that must follow the write order above, from id through corner.
            override fun createFromParcel(parcel: Parcel): Playlet = Playlet(
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readInt(),
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readInt() == 1,
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: ""
            ).apply {
                current = parcel.readInt()
                unlockEpisode = parcel.readInt()
                playLogId = parcel.readString() ?: ""
                // ADInfo's class loader lets readParcelable find ADInfo's CREATOR. The framework's
                // default loader cannot load app classes.
                adInfo = parcel.readParcelable(ADInfo::class.java.classLoader)
            }

            override fun newArray(size: Int): Array<Playlet?> = arrayOfNulls(size)
        }
    }
}
