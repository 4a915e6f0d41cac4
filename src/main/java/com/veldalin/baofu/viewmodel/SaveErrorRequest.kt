/*
 * Reports an ad error by packing scene, prime, code and message into a BlackHoleForm tagged AD and
 * posting it through videoService.blackHole.
 */
package com.veldalin.baofu.viewmodel

import com.veldalin.baofu.bean.BlackHoleForm
import com.veldalin.baofu.suger.dataConvert

/**
 * @ Description :保存错误日志请求 广告错误
 **/
suspend fun ADViewModel.saveErrorRequest(
    scene: String, prime: String, errorCode: String,
    errorMessage: String
) {
    val form = BlackHoleForm("AD", scene, prime, errorCode, errorMessage)

    val root = videoService.blackHole(form)
    root.dataConvert()
}
