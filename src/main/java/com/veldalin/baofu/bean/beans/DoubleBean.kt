/*
 * A Parcelable holder for one mutable integer double count, zero by default.
 */
package com.veldalin.baofu.bean.beans

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DoubleBean(var doubleCount: Int = 0) : Parcelable
