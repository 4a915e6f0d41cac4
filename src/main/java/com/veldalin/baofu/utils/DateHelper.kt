package com.veldalin.baofu.utils

/**
 * 日期工具
 */
object DateHelper {

    /**
     * 当天日期，用于“每天一次”的判断
     */
    fun formatNow(): String = TimeUtils.formatTime(System.currentTimeMillis(), TimeUtils.TIME_FORMAT_YEAR_2)
}
