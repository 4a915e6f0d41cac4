/*
 * Plain data holder of four string fields, each defaulting to empty.
 */
package com.veldalin.baofu.bean.beans

data class NewerRewardBean(
    var hasRedPacket: String = "",
    var awardCount: String = "",
    var awardPic: String = "",
    var awardName: String = ""
)
