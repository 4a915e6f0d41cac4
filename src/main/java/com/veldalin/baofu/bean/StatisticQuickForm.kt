package com.veldalin.baofu.bean

/**
 * 数据统计
 */
data class StatisticQuickForm(
        var code:String,
        var value: String? = null
)
