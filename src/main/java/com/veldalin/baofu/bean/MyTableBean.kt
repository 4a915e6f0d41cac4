/*
 * Carries one title string, empty by default, as a Parcelable data value.
 */
package com.veldalin.baofu.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MyTableBean(var title: String = "") : Parcelable
