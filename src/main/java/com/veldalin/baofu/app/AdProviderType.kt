package com.veldalin.baofu.app

/**
 * 广告来源类型
 *
 * type 广告类型的标记
 */
enum class AdProviderType(val type: String) {
    //优量汇
    GDT("gdt"),
    //穿山甲
    CSJ("csj"),
    //快手
    KS("ks"),
    //百度
    BAIDU("baidu")
}
