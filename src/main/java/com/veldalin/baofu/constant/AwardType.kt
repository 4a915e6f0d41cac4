/*
 * String names of award kinds, such as one episode, a treasure box, coins, a doubled award or
 * another episode.
 */
package com.veldalin.baofu.constant

object AwardType {

    //单个视频
    const val Episode = "Episode"

    //宝箱
    const val TreasureBox = "TreasureBox"

    //金币
    const val Beans = "Beans"

    //两倍奖励
    const val AwardDouble = "AwardDouble"

    //再看一集
    const val WatchAgain = "WatchAgain"
}
