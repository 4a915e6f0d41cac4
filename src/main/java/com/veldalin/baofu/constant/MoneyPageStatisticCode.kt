package com.veldalin.baofu.constant

/**
 * 赚钱页相关的统计信息
 */
object MoneyPageStatisticCode {
    /*赚钱页曝光埋点*/
    const val MoneyPageExposure = "MoneyPageExposure"

    /*提现按钮点击曝光埋点*/
    const val MoneyPageWithDraw = "MoneyPageWithDraw"

    /*任务按钮点击埋点*/
    const val MoneyPageTaskBtnClick = "MoneyPageTaskBtnClick"

    /*任务按钮领取埋点*/
    const val MoneyPageTaskBtnReceive = "MoneyPageTaskBtnReceive"

    /*任务弹窗曝光*/
    const val MoneyPageTaskExposure = "MoneyPageTaskExposure"


}
