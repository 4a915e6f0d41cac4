package com.veldalin.baofu.constant

/**
 * 我的页相关的统计信息
 */
object MineStatisticCode {
    /*我的页曝光埋点*/
    const val MinePageExposure = "MinePageExposure"

    /*提现按钮点击曝光埋点*/
    const val MineWithDrawClick = "MineWithDrawClick"

    /*广告空间点击*/
    const val MineAdSpaceClick = "MineAdSpaceClick"

    /*广告空间曝光*/
    const val MineAdSpaceExposure = "MineAdSpaceExposure"




}
