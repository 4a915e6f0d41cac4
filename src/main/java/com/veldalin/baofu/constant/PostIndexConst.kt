/*
 * Holds just one post tab index, Hot, set to 1.
 */
package com.veldalin.baofu.constant

object PostIndexConst {
    /**
     * 0 推荐
     * 1 热门
     */
    const val Hot = 1
}
