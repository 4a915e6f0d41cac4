/*
 * Holds the details reported for a reward ad: order number, verify code, error code, scene, award
 * type, an optional extra Bundle and an optional video platform and id. writeToParcel writes them
 * in declaration order and CREATOR passes the reads positionally to the constructor, so the Bundle
 * must stay sixth on both sides or every later field shifts.
 */
package com.veldalin.baofu.bean

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

class GromoreRewardArrivedForm (
    //订单ID
    var adOrderNo:String="",
    //校验码
    var verify:String="",
    //广告上报Error Code
    var errorCode:String="",
    //广告场景ID
    var sceneType:String="",
    //奖励配置内容
    var awardType:String="",
    //额外信息
    var extra:Bundle? =null,
    var videoPlatform:String? =null,
    var videoId:String? =null


):Parcelable{
    companion object CREATOR : Parcelable.Creator<GromoreRewardArrivedForm> {
        override fun createFromParcel(parcel: Parcel): GromoreRewardArrivedForm {

            return GromoreRewardArrivedForm(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readBundle() ,
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<GromoreRewardArrivedForm?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(adOrderNo)
        parcel.writeString(verify)
        parcel.writeString(errorCode)
        parcel.writeString(sceneType)
        parcel.writeString(awardType)
        // A null extra is written as a marker, and readBundle then returns null.
        parcel.writeBundle(extra)
        parcel.writeString(videoPlatform)
        parcel.writeString(videoId)

    }

}
