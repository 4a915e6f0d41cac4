package com.veldalin.baofu.bean

/**
 * 提现弹幕
 */
data class DanMuItem(
    var headPic: String = "",
    var nickname: String = "",
    //提现金额（元）
    var amount: String = ""
)
