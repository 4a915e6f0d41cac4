/*
 * Pairs a received award's count with its picture string, without Parcelable support.
 */
package com.veldalin.baofu.bean.beans

data class TaskReceivedBean(var awardCount: Long = 0,
                            var awardPic: String = "")
