/*
 * Holds a base-info object, four URL strings and a string list, and moves them through an Android
 * Parcel. writeToParcel and CREATOR.createFromParcel must handle the fields in the same order.
 */
package com.veldalin.baofu.bean.beans

import android.os.Parcel
import android.os.Parcelable

data class MyInfoBean(
        var baseInfoVO: BaseInfoBean = BaseInfoBean(),//基础信息
        var helpUrl: String = "",
        var privacyPolicyUrl: String = "",
        var userAgreementUrl: String = "",
        var inviteUrl: String = "",
        var showFunctions: MutableList<String> = mutableListOf<String>()
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The nested bean is written with no null marker, so the reader must start with
        // BaseInfoBean.CREATOR at this same position.
        baseInfoVO.writeToParcel(parcel, flags)
        parcel.writeString(helpUrl)
        parcel.writeString(privacyPolicyUrl)
        parcel.writeString(userAgreementUrl)
        parcel.writeString(inviteUrl)
        // Read back with createStringArrayList, so an empty list comes back as an empty ArrayList.
        parcel.writeStringList(showFunctions)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MyInfoBean> {
        override fun createFromParcel(parcel: Parcel): MyInfoBean {
            return MyInfoBean(
                    BaseInfoBean.CREATOR.createFromParcel(parcel),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.createStringArrayList()!!)
        }

        override fun newArray(size: Int): Array<MyInfoBean?> {
            return arrayOfNulls(size)
        }
    }
}
