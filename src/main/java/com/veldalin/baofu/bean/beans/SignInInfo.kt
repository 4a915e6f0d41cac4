/*
 * Groups a sign-in summary with its per-day SignDetailItem list, and is made Parcelable by
 * @Parcelize.
 */
package com.veldalin.baofu.bean.beans

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelizing signDetailList works only because SignDetailItem is itself Parcelable; every
 * property has a default.
 */
@Parcelize
data class SignInInfo(var daysNum: Int = 0,
                      var nowDayIndex: Int = 0,
                      var nowDaySigned: Boolean = false,//当天是否签到
                      var interrupted: Boolean = false,//是否中断
                      var signDetailList: List<SignDetailItem> = emptyList(),//详细
                      var taskInfo: String = "",
                      var taskAwards: String = "",
                      var signTitle: String = "") : Parcelable
