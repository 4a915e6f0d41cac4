/*
 * Names integer result codes: 200 for success, -1 for a system error, and numbered cases for
 * prompts, balance limits, phone and WeChat binding, real-name and real-person checks, family
 * changes, kicks and bans.
 */
package com.veldalin.baofu.constant

/**
 * 500-600为通用提示类
 */
object ErrorCodes {

    /**
     * SUCCESS sits outside the 500 to 600 prompt range and SYSTEM_ERROR is negative, so neither
     * overlaps the numbered cases below.
     */
    const val SUCCESS = 200
    const val SYSTEM_ERROR: Int = -1
    const val COMMON_TOAST_ERROR: Int = 501//通用提示，弹土盘
    const val COMMON_DIALOG_ERROR: Int = 505//通用弹窗提示，弹dialog
    /**
     * SESSION_PAST sits at the lower edge of the 500 to 600 range noted above, beside the toast
     * code 501 and the dialog code 505.
     */
    const val SESSION_PAST = 500


    const val USER_NOT_REAL_NAME = 1005 //用户没有实名认证

    //用户余额不足
    const val BALANCE_NOT_ENOUGH = 1001

    //金额不足
    const val CASH_NOT_ENOUGH = 1006

    //用户余额不足引导充值
    const val BALANCE_NOT_ENOUGH_RECHARGE = 1011

    //用户余额不足引导充值VIP
    const val BALANCE_NOT_ENOUGH_RECHARGE_VIP = 1026
    /**
     * Sits beside the balance codes 1001, 1006 and 1011 in the same 10xx user-state group.
     */
    const val GUIDE_OPEN_VIP = 1010;
    const val HAS_BIND_OTHER=1016;//微信绑定验证中，手机号已经被其他微信绑定

    //无邀请码
    const val NO_INVITE_CODE = 1025;

    /** 用户非实名认证 */
    const val USER_NOT_REAL = 1020

    /** 家族解散-已移除 */
    const val FAMILY_DISBAND = 1602
    /** 家族切换-1021 */
    const val FAMILY_SWITCH_NOTICE = 1021

    /** 额度已封顶 */
    const val BALANCE_FILLED = 1005

    /** 封号 */
    const val SEAL_OVERRIDE = 1022

    /**
     * 需要绑定手机号
     */
    const val MOBILE_BIND = 1041

    /**
     * 需要绑定手机号-强制
     */
    const val MOBILE_BIND_FORCE = 1040

    /**
     * 实名认证
     */
    const val SHIMING = 1043

    /**
     * 实名认证-强制
     */
    const val SHIMING_FORCE = 1042

    /**
     * 被T了
     */
    const val USER_KICKED = 1601

    /**
     * 真人认证，房间没有照片弹窗
     */
    const val USER_NOT_REAL_HEADER = 1030
    /**
     * Pairs with USER_NOT_REAL_HEADER one value below, while the later 13xx codes form a separate
     * real-person group.
     */
    const val USER_NOT_REAL_PERSON_HEADER = 1031

    /**
     * 命令-让客户端关闭音频的usb权限
     */
    const val CLOSE_USB = 1126

    /**
     * 信息不完整
     */
    const val NOT_INFO_COMPLETE = 1128

    /**
     * 没有绑定微信
     */
    const val NOT_BIND_WECHAT = 1129

    /**
     * 真人认证相关错误码
     */
    const val REAL_HEAD_ERROR = 1301  //真人相关错误码
    /**
     * 1303 belongs to the same 13xx real-person group as REAL_HEAD_ERROR at 1301.
     */
    const val USER_LOSE_REAL_HEAD = 1303 //用户已经失去了真人认证

    /**
     * 微信用户实名认证
     */
    const val NOT_REAL_NAME = 1130
}
