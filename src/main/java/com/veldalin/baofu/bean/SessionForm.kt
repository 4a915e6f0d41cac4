/*
 * Serializable open base class holding one session id that subclasses inherit.
 */
package com.veldalin.baofu.bean

import com.veldalin.baofu.utils.SessionUtils
import java.io.Serializable

open class SessionForm() :Serializable{
    var sessionId: String = SessionUtils.getSessionId()
    /**
     * The primary constructor runs first, so the default session lookup still happens before this
     * value replaces it.
     */
    constructor(sessionId: String) : this() {
        this.sessionId = sessionId
    }
}
