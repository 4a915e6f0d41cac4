package com.veldalin.baofu.viewmodel

/**
 * @ Description :保存广告日志错误回调
 **/
suspend fun ADViewModel.saveAdRecordFailure(e: Throwable) {
}
