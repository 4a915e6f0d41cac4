/*
 * Formats epoch milliseconds with a pattern such as TIME_FORMAT_YEAR_2, in the default locale and
 * time zone.
 */
package com.veldalin.baofu.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 时间格式化
 */
object TimeUtils {

    const val TIME_FORMAT_YEAR_2 = "yyyy-MM-dd"

    fun formatTime(ms: Long, pattern: String): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Date(ms))
}
