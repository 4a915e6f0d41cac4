/*
 * Three size tiers of bird task awards, each stored as its own name.
 */
package com.veldalin.baofu.constant

object BirdTaskAwardType {

    const val Small = "Small"

    const val Middle = "Middle"

    const val Big = "Big"
}
