/*
 * String status values, Finish or UnFinish, matching the backend's completion states.
 */
package com.veldalin.baofu.constant

/**
 * 未完成---后台的UnFinish
 * Finish---后台是Finish
 */
object FinishStatus {
    const val Finish: String = "Finish"
    const val UnFinish: String = "UnFinish"
}
