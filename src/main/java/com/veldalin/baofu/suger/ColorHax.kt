/*
 * Produces random uppercase #RRGGBB color strings from a fixed table of sixteen hex digits and one
 * shared Random.
 */
package com.veldalin.baofu.suger

import java.util.Random

/**
 *
 * 功能描述：16进制颜色处理相关
 */

object ColorHax {
    private val HAX_PAIRS = mutableListOf<Pair<Int, String>>().apply {
        (0..15).forEach {
            // Indexes 10..15 map to char codes 65..70, so 12 becomes 'C'.
            val value = if (it < 10) it.toString() else ((it - 10) + 65).toChar().toString()
            this.add(it to value)
        }
    }
    private val random = Random()

    /**
     * 获取一个随机颜色
     */
    fun randomColor(): String {
        // Six independent picks with no alpha part, for example "#3FA0C2".
        return "#${(1..6).map { HAX_PAIRS[random.nextInt(16)].second }.joinToString("")}"
    }
}
