package com.veldalin.baofu.constant

/**
 * 登录页相关的统计信息
 */
object LoginStatisticCode {
    /** 点击查看协议 */
    const val LoginClickProtocolAgree = "LoginClickProtocolAgree"

    /** 二次弹窗-查看协议 */
    const val LoginClickProtocolSecondAgree = "LoginClickProtocolSecondAgree"

    /** 二次弹窗-退出 */
    const val LoginClickProtocolExit = "LoginClickProtocolExit"

    /** 点击微信登录 */
    const val LoginClickWX = "LoginClickWX"

    /** 登录成功 */
    const val LoginSuccess = "LoginSuccess"

    /** 登录失败 */
    const val LoginFailed = "LoginFailed"
}
