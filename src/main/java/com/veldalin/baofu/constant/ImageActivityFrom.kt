/*
 * Lowercase string tags naming where an image screen was opened from.
 */
package com.veldalin.baofu.constant

object ImageActivityFrom {
    const val CHAT = "chat"
    const val HOME = "home"
    const val RN = "rn"
}
