package com.veldalin.baofu.bean

/**
 * @Desc: 退出登录事件
 */
class LoginOutEvent
