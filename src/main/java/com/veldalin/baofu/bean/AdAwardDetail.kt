/*
 * Holds the details of one ad-reward unlock (beans awarded, episodes unlocked, cooldown, ad
 * platform and ecpm) so they can be passed between Android components as a Parcelable.
 * writeToParcel and CREATOR.createFromParcel must handle the seven fields in the same order and
 * with the same types.
 */
package com.veldalin.baofu.bean

import android.os.Parcel
import android.os.Parcelable

/** 文件路径：com/veldalin/baofu/bean/AdAwardDetail.kt
 *  描述： 看广告的详情解锁
 ***/

data class AdAwardDetail(
        var currentUnlock: Int = 0,
        var awardBeans: Int = 0, // 奖励金豆
        var videoPlatform: String = "",
        var videoId: Int = 0,
        var unlockEpisode: Int = 0, // 解锁集数
        var ecpm: String = "",
        var coolingTime: Int = 0 // 冷却时间
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order of these writes is the parcel layout: int, int, string, int, int, string, int. Any
     * new field must be added at the matching position in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(currentUnlock)
        parcel.writeInt(awardBeans)
        parcel.writeString(videoPlatform)
        parcel.writeInt(videoId)
        parcel.writeInt(unlockEpisode)
        parcel.writeString(ecpm)
        parcel.writeInt(coolingTime)
    }

    companion object CREATOR : Parcelable.Creator<AdAwardDetail> {
        override fun createFromParcel(parcel: Parcel): AdAwardDetail {
            // The constructor arguments are positional, so each read must line up with the write
            // order above. A null string read back becomes "" rather than null.
            return AdAwardDetail(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString() ?: "",
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString() ?: "",
                    parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<AdAwardDetail?> {
            return arrayOfNulls(size)
        }
    }
}
