package com.veldalin.baofu.constant

/**
 * 短剧页相关的统计信息
 * PlayLetPageExposure	短剧频道
 * PlayLetPageRedClick	短剧页_红包点击
 * PlayLetPageWithDrawClick 短剧页_提现按钮点击
 */
object PlayLetPageStatisticCode {

    /**
     * Event names are sent as-is, so renaming the value splits the stats.
     */
    const val PlayLetPageExposure = "PlayLetPageExposure"
    const val PlayLetPageRedClick = "PlayLetPageRedClick"
    /*提现按钮点击曝光埋点*/
    const val PlayLetPageWithDrawClick = "PlayLetPageWithDrawClick"


}
