/*
 * Holds three string settings (scene, adType, primeRit) and writes them into a Parcel through
 * writeToParcel; the nested Creator, published as the static CREATOR field, rebuilds an instance
 * from that Parcel.
 */
package com.veldalin.baofu.bean

import android.os.Parcel
import android.os.Parcelable

data class SingleFullScreenSetting(
        var scene: String = "", //场景
        var adType: String = "", //广告类型
        var primeRit: String = ""
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.let {
            it.writeString(scene)
            it.writeString(adType)
            it.writeString(primeRit)
        }
    }

    companion object {
        /**
         * JvmField turns CREATOR into a plain static field, which is the form in which Parcelable
         * code looks up the creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SingleFullScreenSetting> = Creator()
    }

    class Creator : Parcelable.Creator<SingleFullScreenSetting> {
        override fun createFromParcel(parcel: Parcel): SingleFullScreenSetting {
            return parcel.let {
                // Reads the fields in the same order that writeToParcel writes them: scene,
                // adType, primeRit. Reordering either side would swap values between fields.
                val scene = it.readString()
                val adType = it.readString()
                val primeRit = it.readString()
                SingleFullScreenSetting(scene, adType, primeRit)
            }
        }

        override fun newArray(size: Int): Array<SingleFullScreenSetting?> = arrayOfNulls(size)
    }

}
