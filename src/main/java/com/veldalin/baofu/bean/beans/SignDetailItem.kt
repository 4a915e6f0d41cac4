/*
 * Holds one day's entry in a sign-in reward list; @Parcelize generates the Parcelable code, so it
 * can travel inside a Bundle or Intent.
 */
package com.veldalin.baofu.bean.beans

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Every property has a default, so Kotlin also emits a no-argument constructor.
 */
@Parcelize
data class SignDetailItem(var awardName: String = "",
                          var count: String = "",
                          var dayIndex: Int = 0,
                          var hasSigned: Boolean = false,
                          var isWaitSigned: Boolean = false,
                          var pic: String = "",
                          var currentIndex: Boolean = false) : Parcelable
