/*
 * Two type codes, AWARD and AD, each value equal to its name.
 */
package com.veldalin.baofu.constant

/**领取奖励时所用到的类型*/
object ConfirmType {
    const val AWARD = "AWARD"

    const val AD = "AD"
}
