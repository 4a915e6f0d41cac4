/*
 * Carries one pic string, empty by default, as a Parcelable data value.
 */
package com.veldalin.baofu.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PlayerBean(var pic: String = "") : Parcelable
