package com.veldalin.baofu.viewmodel

/**
 * @ Description :保存信息流日志错误回调
 **/
suspend fun ADViewModel.saveDrawAdRecordFailure(e: Throwable) {
}
