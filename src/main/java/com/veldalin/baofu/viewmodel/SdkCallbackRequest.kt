/*
 * Posts the order-number form through videoService.sdkCallback, then passes the same form to the
 * shared adViewModel's saveAdAwardParam.
 */
package com.veldalin.baofu.viewmodel

import com.veldalin.baofu.bean.OrderNoForm
import com.veldalin.baofu.manager.ZhuanYuViewModelManager
import com.veldalin.baofu.suger.dataConvert
import com.veldalin.baofu.suger.logger
import kotlinx.coroutines.CoroutineScope

/**
 * @ Description :保存广告json的请求
 **/
suspend fun ADViewModel.sdkCallbackRequest(scope: CoroutineScope, form: OrderNoForm) {
    scope.logger("DXCAD 保存广告 -1")
    val root = videoService.sdkCallback(form)
    root.dataConvert()
    scope.logger("DXCAD 保存广告 0")
    // If the request or dataConvert throws, this line is never reached.
    ZhuanYuViewModelManager.adViewModel.saveAdAwardParam(form)
}
