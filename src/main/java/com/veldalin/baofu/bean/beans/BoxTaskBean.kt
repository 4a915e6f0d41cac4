/*
 * Holds box-task state: a box flag, award count and cooling time.
 */
package com.veldalin.baofu.bean.beans

data class BoxTaskBean(
        var hasBox: String = "",
        var awardCount: String = "",
        var coolingTime: Int = 0
)
