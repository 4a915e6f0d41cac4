/*
 * Wraps a ProgramADBean and parcels it by delegating to that bean's own writeToParcel and CREATOR,
 * so this class writes nothing of its own around it.
 */
package com.veldalin.baofu.bean

import android.os.Parcel
import android.os.Parcelable

/** 文件路径：com/veldalin/baofu/bean/AppConfigBean.kt
 *  描述： 应用配置
 ***/
data class AppConfigBean(
        var programAD: ProgramADBean = ProgramADBean()
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        programAD.writeToParcel(parcel, flags)
    }

    companion object CREATOR : Parcelable.Creator<AppConfigBean> {
        override fun createFromParcel(parcel: Parcel): AppConfigBean {
            // This read works only if ProgramADBean's reader consumes exactly what its writer
            // produced, because the two calls share the same parcel position.
            return AppConfigBean(
                    ProgramADBean.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<AppConfigBean?> {
            return arrayOfNulls(size)
        }
    }
}
