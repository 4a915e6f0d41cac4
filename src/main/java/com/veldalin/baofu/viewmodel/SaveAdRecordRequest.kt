/*
 * Reports one ad view to the backend. It stops at once when primeRit is empty. Otherwise it reads
 * adOrderNo from the ecpm info's custom data and copies the ecpm, load and scene values into an
 * AdReportForm, with empty strings in place of nulls. It then sends the form through
 * videoService.adReport, using the scope only for logging.
 */
package com.veldalin.baofu.viewmodel

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdLoadInfo
import com.veldalin.baofu.bean.AdReportForm
import com.veldalin.baofu.suger.dataConvert
import com.veldalin.baofu.suger.logger
import com.veldalin.baofu.utils.JsonUtil
import kotlinx.coroutines.CoroutineScope

/**
 * @ Description :保存广告日志请求
 **/
suspend fun ADViewModel.saveAdRecordRequest(
    primeRit: String, ecpmInfo: MediationAdEcpmInfo, scope: CoroutineScope,
    ad: MediationAdLoadInfo?, scene: String?
) {
    //打点需要接口
    if (primeRit.isEmpty()) {//如果没有获取到primeRit 不进行接口操作
        // Returning here skips both the log line and the network call, so no report is sent
        // without a Prime RIT.
        return
    }
    var adOrderNo = ""
    var abTestId = ""
    // The gromoreExtra value is parsed as a JSON map. Any parse error is caught and printed,
    // leaving adOrderNo empty so the report is still sent.
    try {
        val customData = ecpmInfo?.customData?.get("gromoreExtra")?:""
        if (customData.isNotEmpty()) {
            val jsonObject = JsonUtil.toJsonMap(customData)
            adOrderNo = jsonObject?.get("adOrderNo")?.toString()?:""
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }

    scope.logger("DXC  saveAdRecord 上报广告观看日志")
    val form = AdReportForm()
    form.ecpm = ecpmInfo.ecpm ?: "" //GroMore返回的ecpm
    form.primeRit = primeRit //对应GroMore后台中的Prime RIT
    form.mediationRit = ad?.mediationRit ?: "" //GroMore聚合后台生产的代码位id（对应GroMore后台中Mediation RIT）
    form.transNo = ""
    form.sceneType = scene ?: ""      //本次观看激励视屏的入口
    form.adType = ad?.adType ?: "" //广告类型
    form.channelId = ecpmInfo.channel ?: "" //渠道id
    form.subChannelId = ecpmInfo.subChannel ?: "" //子渠道id
    form.levelTag = ecpmInfo.levelTag ?: "" //当前分层tag
    // This field has no empty-string default; the toString() text of reqBiddingType is sent as it
    // is.
    form.reqBiddingType = ecpmInfo.reqBiddingType.toString()  //竞价类型
    form.requestId = ecpmInfo.requestId ?: "" //请求id
    form.ritType = ecpmInfo.ritType ?: ""  //广告位样式
    form.segmentId = ecpmInfo.segmentId ?: ""  //gromore分层id
    form.slotId = ecpmInfo.slotId ?: ""  //代码位id
    ecpmInfo.abTestId?.let {
        abTestId = it
    }
    form.abTestId = abTestId  //AB测试id
    form.adOrderNo = adOrderNo

    // Runs in the caller's coroutine; the response is passed to dataConvert.
    val root = videoService.adReport(form)
    root.dataConvert()
}
