/*
 * Holds a named list of task items and an on/off flag, and copies them into an Android Parcel and
 * back by hand. The writer puts the name, then the item count, then each item through its own
 * writer, then the flag. Creator reads the same values in the same order, so both sides must
 * change together.
 */
package com.veldalin.baofu.bean.beans

import android.os.Parcel
import android.os.Parcelable

data class MoneyTaskBean(
    var itemName: String = "",//二级栏目
    var taskList: MutableList<MoneyTaskItem> = mutableListOf(),
    var autoSwitch: Boolean = false //自动拿资格开关 true 打开拿资格功能， false 关闭拿资格功能
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(itemName)
        // The count tells the reader how many items follow; an empty list writes 0 and reads back
        // none.
        parcel.writeInt(taskList.size)
        taskList.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (autoSwitch) 1 else 0)
    }

    class Creator : Parcelable.Creator<MoneyTaskBean> {
        override fun createFromParcel(parcel: Parcel): MoneyTaskBean {
            val itemName = parcel.readString()!!
            val taskListSize = parcel.readInt()
            val taskList = mutableListOf<MoneyTaskItem>()
            for (i in 0 until taskListSize) {
                taskList.add(MoneyTaskItem.CREATOR.createFromParcel(parcel))
            }
            val autoSwitch = parcel.readInt() != 0
            return MoneyTaskBean(itemName, taskList, autoSwitch)
        }

        override fun newArray(size: Int): Array<MoneyTaskBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MoneyTaskBean> = Creator()
    }
}
