/*
 * Parcelable coin balance: a Long bean count, with money kept as a String defaulting to "0".
 */
package com.veldalin.baofu.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UserCoin(var beanNum: Long = 0,
                    var money: String = "0",
                    var showWithdrawGuide: String = "") : Parcelable
