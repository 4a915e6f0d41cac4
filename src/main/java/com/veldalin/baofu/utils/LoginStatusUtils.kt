/*
 * Handles local logout work: it stops the heartbeat. On an invalid session it clears the session
 * first, so LoginOutEvent subscribers already see the user logged out.
 */
package com.veldalin.baofu.utils

import com.veldalin.baofu.bean.LoginOutEvent
import com.veldalin.baofu.manager.UserHeartManager
import org.greenrobot.eventbus.EventBus

/**
 * 登录状态变化处理
 */
object LoginStatusUtils {

    /**
     * 退出登录后的本地清理：停止在线心跳
     */
    fun logout() {
        UserHeartManager.stopBeat()
    }

    /**
     * 会话失效：清除会话并通知回到登录页
     */
    fun loginSessionInvalid() {
        SessionUtils.clearSession()
        logout()
        EventBus.getDefault().post(LoginOutEvent())
    }
}
