package com.veldalin.baofu.constant

/**
 *
 * @desc 可以统一管理
 */
object LiveOperaType {
    /** 打开礼物框 */
    const val OPEN_GIFT = "open_gift";

    /** 打开分享框 */
    const val OPEN_SHARE = "open_share";

    /** 星星游戏*/
    const val STAR_GAME = "starGame"

    /** 开通守护 自定义弹窗 */
    const val OPEN_GUARD = "OPEN_GUARD"

    /** 开通粉丝 */
    const val OPEN_FANS = "OPEN_FANS"

    /** 开通首充 */
    const val OPEN_FIRST_RECHARGE = "OPEN_FIRST_RECHARGE"
}
