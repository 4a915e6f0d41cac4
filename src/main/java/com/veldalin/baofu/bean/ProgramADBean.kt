/*
 * Carries a link, a list of video table entries and three nested beans between Android components
 * as a Parcel. writeToParcel and createFromParcel must handle the fields in the same order,
 * because a Parcel stores no field names.
 */
package com.veldalin.baofu.bean

import android.os.Parcel
import android.os.Parcelable

data class ProgramADBean(
        var ProgramUrlLink: String = "",
        var VideoTableAds: List<VideoTableBean> = mutableListOf(),
        var HomePop: HomePopBean = HomePopBean(),
        var Player: PlayerBean = PlayerBean(),
        var MyTable: MyTableBean = MyTableBean()
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<ProgramADBean> {
        override fun createFromParcel(parcel: Parcel): ProgramADBean {
            val programUrlLink = parcel.readString()!!
            // list is written as its size followed by each item
            val size = parcel.readInt()
            // The list is pre-sized from the stored count. A count of 0 skips the loop and gives
            // an empty list, and a count of 2 reads exactly two entries.
            val videoTableAds = ArrayList<VideoTableBean>(size)
            for (i in 0 until size) {
                videoTableAds.add(VideoTableBean.CREATOR.createFromParcel(parcel))
            }
            return ProgramADBean(
                    programUrlLink,
                    videoTableAds,
                    HomePopBean.CREATOR.createFromParcel(parcel),
                    parcel.readParcelable(PlayerBean::class.java.classLoader)!!,
                    parcel.readParcelable(MyTableBean::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<ProgramADBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(ProgramUrlLink)
        dest.writeInt(VideoTableAds.size)
        for (bean in VideoTableAds) {
            bean.writeToParcel(dest, flags)
        }
        HomePop.writeToParcel(dest, flags)
        dest.writeParcelable(Player, flags)
        dest.writeParcelable(MyTable, flags)
    }
}
