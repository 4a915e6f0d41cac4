/*
 * Wraps one onlineId string, empty by default, in a data class.
 */
package com.veldalin.baofu.bean

data class OnlineInfo(var onlineId: String="")
