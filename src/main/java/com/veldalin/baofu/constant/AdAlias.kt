/*
 * String keys naming ad placements, from splash and channel-change ads to reward-doubling slots
 * and page banners and bottoms. Every value equals its constant's name except TASK_BEAN, whose
 * value is the plural "TASK_BEANS".
 */
package com.veldalin.baofu.constant

object AdAlias {

    /**
     * 开屏广告
     */
    const val SPLASH = "SPLASH"

    /**
     * 换台广告
     */
    const val CHANGE_TABLE = "CHANGE_TABLE"

    /**
     * 抽奖奖励翻倍
     */
    const val DRAW = "DRAW"

    /**
     * 视频解锁奖励翻倍
     */
    const val UNLOCK_EPISODE = "UNLOCK_EPISODE"

    /**
     * 签到奖励翻倍
     */
    const val SIGN_DOUBLE = "SIGN_DOUBLE"

    /**
     * 免费领漫币奖励翻倍
     */
    const val MONEY_PAGE_CENTER = "MONEY_PAGE_CENTER"

    /**
     * 活动中心奖励翻倍
     */
    const val TASK_DOUBLE = "TASK_DOUBLE"

    /**
     * The value is exactly "GET_BEANS", while TASK_BEAN below holds "TASK_BEANS", so the two keys
     * never compare equal.
     */
    const val GET_BEANS = "GET_BEANS"

    /**
     * 邀请页面中部广告位
     */
    const val INFO_PAGE_CENTER = "INFO_PAGE_CENTER"

    const val INFO_MONEY_MIDDLE = "INFO_MONEY_MIDDLE"

    /**
     * 邀请页面底部广告位
     */
    const val INFO_PAGE_TAIL = "INFO_PAGE_TAIL"

    /**
     * 首页视频banner
     */
    const val HOME_VIDEO_BANNER = "HOME_VIDEO_BANNER"

    const val VIDEO_BOX = "VIDEO_BOX"

    /**
     * 免费领金币底部广告位
     */
    const val MONEY_PAGE_TAIL = "MONEY_PAGE_TAIL"

    /**
     * 任务完成领取金币奖励翻倍
     */
    const val TASK_BEAN = "TASK_BEANS"

}
