package com.veldalin.baofu.viewmodel

/**
 * @ Description :保存广告json错误回调
 **/
suspend fun ADViewModel.sdkCallbackFailure(e: Throwable) {
}
