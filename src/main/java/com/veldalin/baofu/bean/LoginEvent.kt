package com.veldalin.baofu.bean

/**
 * @Desc: 登录结果事件
 */
class LoginEvent(val result: Boolean)
