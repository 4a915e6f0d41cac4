/*
 * Carries an episode index, an optional Playlet and an optional block flag through a Parcel. An
 * int marker before each nullable field records whether it is present.
 */
package com.veldalin.baofu.bean.beans

import android.os.Parcel
import android.os.Parcelable

import com.veldalin.baofu.bean.Playlet

data class PlayletEpispdeBean(
    var index: Int = 1, var playlet: Playlet? = null
    , var block: Boolean? = false
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(index)
        // Writes 0 for null, or 1 followed by the Playlet's own data. createFromParcel reads this
        // marker to decide whether to call Playlet.CREATOR.
        if (playlet == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            playlet!!.writeToParcel(parcel,flags)
        }
        // The nullable Boolean takes up to two ints: a presence marker, then 1 for true or 0 for
        // false. For example, block=true writes 1,1 and null writes only 0.
        if (block == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if(block!!)1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "PlayletEpispdeBean(index=$index, playlet=$playlet, block=$block)"
    }


    companion object CREATOR : Parcelable.Creator<PlayletEpispdeBean> {
        override fun createFromParcel(parcel: Parcel): PlayletEpispdeBean {
            // Arguments are evaluated in the same order as the writes: index, then the playlet
            // marker and data, then the block marker and value.
            return PlayletEpispdeBean(
                parcel.readInt(),
                if (parcel.readInt() == 0)
                    null
                else Playlet.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0)
                    null
                else
                    parcel.readInt() != 0
            )

        }

        override fun newArray(size: Int): Array<PlayletEpispdeBean?> {
            return arrayOfNulls(size)
        }
    }
}
