package com.veldalin.baofu.viewmodel

/**
 * @ Description :保存错误日志错误回调
 **/
suspend fun ADViewModel.saveErrorFailure(e: Throwable) {
}
