/*
 * String names of app flavors, each value equal to its constant's name.
 */
package com.veldalin.baofu.constant

object AppFlavor {
    const val CHUAN_AI = "CHUAN_AI"

    //转与
    const val ZHUAN_YU = "ZHUAN_YU"

    /**
     * 追爱
     */
    const val ZHUI_AI = "ZHUI_AI"
}
