/*
 * Holds one integer error code, matched by value.
 */
package com.veldalin.baofu.constant

object WithdrawErrorCode {
    // 未绑定手机号
    const val NO_BIND_PHONE = 1004
}
