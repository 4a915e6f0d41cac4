/*
 * String constants for update kinds; only BackstageUpgrade's value starts with a lowercase letter.
 */
package com.veldalin.baofu.constant

object UpdateType {
    const val Force = "Force"
    const val Recommend = "Recommend"
    const val None = "None"
    const val BackstageUpgrade = "backstageUpgrade"
}
