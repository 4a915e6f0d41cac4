/*
 * Holds a list of SingleFullScreenSetting entries and parcels it as a count followed by each
 * entry's own data. createFromParcel reads the count, then calls the entry creator that many
 * times, rebuilding the list in written order.
 */
package com.veldalin.baofu.bean

import android.os.Parcel
import android.os.Parcelable

data class FullScreenSetting(
    //开机广告配置
    var adInfoList:List<SingleFullScreenSetting> = mutableListOf()
) : Parcelable {
    override fun describeContents(): Int {
       return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count prefix tells the reader how many entries follow; an empty list writes only 0.
        parcel.writeInt(adInfoList.size)
        adInfoList.forEach{
            it.writeToParcel(parcel,flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<FullScreenSetting> {
        override fun createFromParcel(parcel: Parcel): FullScreenSetting {
            val adInfoListSize = parcel.readInt()
            val ai = ArrayList<SingleFullScreenSetting>(adInfoListSize)
            for (i in 0  until  adInfoListSize){
                ai.add( SingleFullScreenSetting.CREATOR.createFromParcel(parcel))
            }
            return FullScreenSetting(ai)
        }

        override fun newArray(size: Int): Array<FullScreenSetting?> {
            return arrayOfNulls(size)
        }
    }
}
