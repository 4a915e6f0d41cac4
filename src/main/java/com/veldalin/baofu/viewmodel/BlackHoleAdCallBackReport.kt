/*
 * Reads an order number from the shown ad's custom data, then sends the callback to videoService
 * with a fixed event type of ADCallBack.
 */
package com.veldalin.baofu.viewmodel

import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager
import com.veldalin.baofu.bean.BlackHoleAdCallBack
import com.veldalin.baofu.suger.dataConvert
import com.veldalin.baofu.utils.JsonUtil

/**
 * 上报广告回调，附带 gromoreExtra 中的 adOrderNo
 */
internal suspend fun ADViewModel.reportBlackHoleAdCallBack(
    manager: MediationRewardManager,
    callBack: String,
    scene: String,
    prime: String
) {
    // Stays empty when showEcpm, its custom data, gromoreExtra or adOrderNo is missing, or when
    // parsing throws; the report is still sent.
    var gromoreOrderNo = ""
    try {
        val info = manager.showEcpm?.customData?.get("gromoreExtra") ?: ""
        if (info.isNotEmpty()) {
            JsonUtil.toJsonMap(info)?.get("adOrderNo")?.let {
                gromoreOrderNo = it.toString()
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    // This call sits outside the try, so any exception thrown here reaches the caller.
    videoService.blackHoleAdCallBack(BlackHoleAdCallBack("ADCallBack", callBack, scene, prime, gromoreOrderNo)).dataConvert()
}
