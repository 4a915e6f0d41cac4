/*
 * Tab positions 0 to 3 on the main page: playlet, entertainment, money, mine.
 */
package com.veldalin.baofu.constant

object MainPageIndexConst {
    const val PLAYLET_FRAGMENT_INDEX = 0
    const val ENTERTAINMENT_FRAGMENT_INDEX = 1
    const val MONEY_FRAGMENT_INDEX = 2
    const val MINE_FRAGMENT_INDEX = 3
}
