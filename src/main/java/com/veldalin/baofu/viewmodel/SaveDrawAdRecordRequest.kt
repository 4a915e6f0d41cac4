/*
 * Sends a draw-feed ad report that holds only the shown ecpm and the fixed scene type DRAW; all
 * other form fields keep their defaults.
 */
package com.veldalin.baofu.viewmodel

import com.veldalin.baofu.bean.AdReportForm
import com.veldalin.baofu.suger.dataConvert
import com.veldalin.baofu.suger.logger
import kotlinx.coroutines.CoroutineScope

/**
 * @ Description :保存信息流日志
 **/
suspend fun ADViewModel.saveDrawAdRecordRequest(
    scope: CoroutineScope,
    showEcpm: String
) {
    //打点需要接口
    scope.logger("DXC  saveAdRecord 上报广告观看日志")

    val form = AdReportForm()
    form.ecpm = showEcpm
    form.sceneType = "DRAW"      //本次观看的入口

    val root = videoService.adReport(form)
    root.dataConvert()
}
