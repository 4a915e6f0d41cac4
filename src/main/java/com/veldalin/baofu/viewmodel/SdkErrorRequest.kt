/*
 * Fills an AdReportForm from the ecpm info, the load info, the scene and an ad order number read
 * from the ecpm info's custom data. It then sends the form through videoService.sdkError and
 * passes the response to dataConvert.
 */
package com.veldalin.baofu.viewmodel

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdLoadInfo
import com.veldalin.baofu.bean.AdReportForm
import com.veldalin.baofu.suger.dataConvert
import com.veldalin.baofu.suger.logger
import com.veldalin.baofu.utils.JsonUtil
import kotlinx.coroutines.CoroutineScope

// Reports the ad record of a failed SDK ad to the server
suspend fun ADViewModel.sdkErrorRequest(
    primeRit: String,
    ecpmInfo: MediationAdEcpmInfo?,
    scope: CoroutineScope,
    ad: MediationAdLoadInfo?,
    scene: String?
) {

    // An empty primeRit ends the call before any parsing or request.
    if (primeRit.isEmpty()) {
        return
    }

    var adOrderNo = ""

    try {
        // Missing ecpm info, custom data or key each fall back to an empty string, so parsing is
        // skipped.
        val gromoreExtra = ecpmInfo?.customData?.get("gromoreExtra") ?: ""
        if (gromoreExtra.isNotEmpty()) {
            adOrderNo = JsonUtil.toJsonMap(gromoreExtra)?.get("adOrderNo")?.toString() ?: ""
        }
    } catch (e: Exception) {
        // Parse errors are only printed, so adOrderNo stays empty and the report still goes out.
        e.printStackTrace()
    }

    scope.logger("DXC  saveAdRecord 上报广告观看日志")
    val reportForm = AdReportForm()
    // ecpmInfo must be non-null from here, since !! throws otherwise.
    reportForm.ecpm = ecpmInfo!!.ecpm ?: ""
    reportForm.primeRit = primeRit
    reportForm.mediationRit = ad?.mediationRit ?: ""
    reportForm.transNo = ""
    reportForm.sceneType = scene ?: ""
    reportForm.adType = ad?.adType ?: ""
    reportForm.channelId = ecpmInfo.channel ?: ""
    reportForm.subChannelId = ecpmInfo.subChannel ?: ""
    reportForm.levelTag = ecpmInfo.levelTag ?: ""
    reportForm.reqBiddingType = ecpmInfo.reqBiddingType.toString()
    reportForm.requestId = ecpmInfo.requestId ?: ""
    reportForm.ritType = ecpmInfo.ritType ?: ""
    reportForm.segmentId = ecpmInfo.segmentId ?: ""
    reportForm.slotId = ecpmInfo.slotId ?: ""
    reportForm.abTestId = ecpmInfo.abTestId ?: ""
    reportForm.adOrderNo = adOrderNo
    videoService.sdkError(reportForm).dataConvert()

}
