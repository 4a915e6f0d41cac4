/*
 * Carries one task's display and progress fields and copies them into an Android Parcel and back
 * by hand. A Parcel stores no field names, so writeToParcel and createFromParcel must keep all
 * sixteen fields in the same order and with the same types. MoneyTaskBean calls this writer and
 * CREATOR directly to place items back to back inside its own parcel.
 */
package com.veldalin.baofu.bean.beans

import android.os.Parcel
import android.os.Parcelable

data class MoneyTaskItem(
    var awardInfo: String = "",  //资格栏信息
    var awardPic: String = "",
    var buttonText: String = "", //任务按钮显示状态（去观看，去下注，请续充，已领取）
    var coolingTime: Long = 0,//冷却时间
    var taskStatus: String = "", //任务状态 0表示未完成，1表示可以领取 2表示已领取 3表示没有达到领取要求
    var taskDesc: String = "", //任务描述
    var taskName: String = "",//任务名称
    var currentCount: Int = 0, //当前完成次数
    var finishCount: Int = 0,//    目标完成次数
    var taskPic: String = "", //任务图片
    var touchType: String = "", //      --DEPOSIT:充值，COST:消费，EXPERIENCE:浏览
    var touchValue: String = "",//      --提替消费额度
    var taskCode: String = "",//      --任务类型
    var touchToast: String = "", // 点击按钮提示
    var buttonWhiteColor: String = "", // 是否灰色按钮 true-白色按钮, false-灰色按钮
    var watchAgain: String = "" // 是否还要联动播放器
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(awardInfo)
        parcel.writeString(awardPic)
        parcel.writeString(buttonText)
        // coolingTime is a Long, so the reader must use readLong here; reading an int instead
        // would shift every later field.
        parcel.writeLong(coolingTime)
        parcel.writeString(taskStatus)
        parcel.writeString(taskDesc)
        parcel.writeString(taskName)
        parcel.writeInt(currentCount)
        parcel.writeInt(finishCount)
        parcel.writeString(taskPic)
        parcel.writeString(touchType)
        parcel.writeString(touchValue)
        parcel.writeString(taskCode)
        parcel.writeString(touchToast)
        parcel.writeString(buttonWhiteColor)
        parcel.writeString(watchAgain)
    }

    class Creator : Parcelable.Creator<MoneyTaskItem> {
        override fun createFromParcel(parcel: Parcel): MoneyTaskItem {
            // The !! throws NullPointerException if a null string sits at this position.
            val awardInfo = parcel.readString()!!
            val awardPic = parcel.readString()!!
            val buttonText = parcel.readString()!!
            val coolingTime = parcel.readLong()
            val taskStatus = parcel.readString()!!
            val taskDesc = parcel.readString()!!
            val taskName = parcel.readString()!!
            val currentCount = parcel.readInt()
            val finishCount = parcel.readInt()
            val taskPic = parcel.readString()!!
            val touchType = parcel.readString()!!
            val touchValue = parcel.readString()!!
            val taskCode = parcel.readString()!!
            val touchToast = parcel.readString()!!
            val buttonWhiteColor = parcel.readString()!!
            val watchAgain = parcel.readString()!!
            // The arguments are positional, so they must follow the constructor's parameter order
            // as well as the read order.
            return MoneyTaskItem(
                awardInfo,
                awardPic,
                buttonText,
                coolingTime,
                taskStatus,
                taskDesc,
                taskName,
                currentCount,
                finishCount,
                taskPic,
                touchType,
                touchValue,
                taskCode,
                touchToast,
                buttonWhiteColor,
                watchAgain
            )
        }

        /**
         * Returns an array of nulls of the requested size for Android to fill.
         */
        override fun newArray(size: Int): Array<MoneyTaskItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MoneyTaskItem> = Creator()
    }
}
