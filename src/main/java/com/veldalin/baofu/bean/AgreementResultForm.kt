/*
 * Carries an agreement result and its agreement code through a Parcel, writing and reading the two
 * strings in the same order.
 */
package com.veldalin.baofu.bean

import android.os.Parcel
import android.os.Parcelable

/** 文件路径：com/veldalin/baofu/bean/AgreementResultForm.kt
 *  描述： 协议
 ***/

data class AgreementResultForm(var result: String = "True", var agreementCode: String = "") : Parcelable {


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(result)
        dest.writeString(agreementCode)
    }

    companion object CREATOR : Parcelable.Creator<AgreementResultForm> {


        override fun createFromParcel(source: Parcel): AgreementResultForm {
            // The "True" default for result is not applied here, so a null string read from the
            // parcel becomes "" rather than "True".
            return AgreementResultForm(source.readString() ?: "", source.readString() ?: "")
        }

        override fun newArray(size: Int): Array<AgreementResultForm?> {
            return arrayOfNulls(size)
        }

    }

}
