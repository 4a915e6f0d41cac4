/*
 * Event codes recorded for the treasure box task: the box appearing, a click on it, its ad being
 * shown, and the two buttons of its detail dialog.
 */
package com.veldalin.baofu.constant

object BoxTaskStatisticCode {


    /**
     * 宝箱出现
     */
    const val BoxTaskShow = "BoxTaskShow"

    /**
     * 点击宝箱
     */
    const val BoxLuckyClick = "BoxLuckyClick"

    /**
     * 宝箱上的广告展示
     */
    const val BoxLuckyExposure = "BoxLuckyExposure"

    /**
     * 宝箱详情弹窗，点击我知道了
     */
    const val BoxTaskClickClose = "BoxTaskClickClose"

    /**
     * 宝箱详情弹窗，点击去赚钱
     */
    const val BoxTaskClickSeeAD = "BoxTaskClickSeeAD"


}
