/*
 * Records one event with its type and code, a click count, and optional enter and leave times.
 */
package com.veldalin.baofu.bean

import java.io.Serializable

data class StatisticItem(
        var eventType: String = "",//事件类型
        var eventCode: String = "", //事件码
        var clickNum: Int = 0,
        var enterTime: Long? = null,
        var leaveTime: Long? = null
) : Serializable
