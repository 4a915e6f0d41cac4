/*
 * Three bird task states: not finished, finished but not yet received, and received.
 */
package com.veldalin.baofu.constant

object BirdTaskStatus {

    //未完成
    const val NotFinish = "NotFinish"

    //未领取
    const val NotReceive = "NotReceive"

    //已领取
    const val Received = "Received"
}
