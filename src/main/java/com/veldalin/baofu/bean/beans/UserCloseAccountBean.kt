/*
 * Carries close-account protocol and tips text, with delay defaulting to 10.
 */
package com.veldalin.baofu.bean.beans

data class UserCloseAccountBean(
        var delay: Int = 10,
        var protocol: String = "",
        var tips: String = ""
)
