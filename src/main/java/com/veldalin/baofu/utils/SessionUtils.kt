/*
 * Persists the five session fields in SPUtils under fixed keys. Login state depends on the session
 * id alone, and clearSession removes every key that setSession writes.
 */
package com.veldalin.baofu.utils

import com.veldalin.baofu.bean.Session

/**
 * 登录会话，保存在 SPUtils 中，网络层从这里读取 sessionId
 */
object SessionUtils {

    private const val KEY_SESSION_ID = "SESSION_ID"
    private const val KEY_USER_ID = "SESSION_USER_ID"
    private const val KEY_OPEN_ID = "SESSION_OPEN_ID"
    private const val KEY_NICKNAME = "SESSION_NICKNAME"
    private const val KEY_HEAD_PIC = "SESSION_HEAD_PIC"

    fun setSession(session: Session) {
        SPUtils.commitString(KEY_SESSION_ID, session.sessionId)
        // Each field goes through its own apply, so the five writes are separate edits.
        SPUtils.commitLong(KEY_USER_ID, session.userId)
        SPUtils.commitString(KEY_OPEN_ID, session.openId)
        SPUtils.commitString(KEY_NICKNAME, session.nickname)
        SPUtils.commitString(KEY_HEAD_PIC, session.headPic)
    }

    fun getSessionId(): String = SPUtils.getString(KEY_SESSION_ID, "")

    /**
     * Returns 0 when no user id is stored.
     */
    fun getUserId(): Long = SPUtils.getLong(KEY_USER_ID, 0L)

    fun getHeaderPic(): String = SPUtils.getString(KEY_HEAD_PIC, "")

    /**
     * A stored non-empty session id is the only login test; the other fields are not checked.
     */
    fun isLogin(): Boolean = getSessionId().isNotEmpty()

    fun clearSession() {
        SPUtils.remove(KEY_SESSION_ID)
        SPUtils.remove(KEY_USER_ID)
        SPUtils.remove(KEY_OPEN_ID)
        SPUtils.remove(KEY_NICKNAME)
        SPUtils.remove(KEY_HEAD_PIC)
    }
}
