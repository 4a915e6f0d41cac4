package com.veldalin.baofu.constant

/**
 * 播放页相关的统计信息
 */
object PlayPageStatisticCode {
    /*播放页曝光*/
    const val PlayPageExposure = "PlayPageExposure"

    /*播放页_点击拉起任务*/
    const val PlayPageAwardClick = "PlayPageAwardClick"

    /*播放页_任务弹框*/
    const val PlayPageAwardExposure = "PlayPageAwardExposure"

    /*播放页_任务弹框_关闭点击*/
    const val PlayPageAwardCloseClick = "PlayPageAwardCloseClick"

    /*播放页_解锁页弹框_点击*/
    const val PlayPageUnlockClick = "PlayPageUnlockClick"

    /*播放页_解锁页弹框_关闭点击*/
    const val PlayPageUnlockCloseClick = "PlayPageUnlockCloseClick"

    /*播放页_幸运值曝光*/
    const val PlayLuckyExposure = "PlayLuckyExposure"

    /*播放页_幸运值点击*/
    const val PlayLuckyClick = "PlayLuckyClick"
}
