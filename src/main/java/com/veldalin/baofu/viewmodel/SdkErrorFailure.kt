package com.veldalin.baofu.viewmodel

// Errors of the SDK error report are ignored
suspend fun ADViewModel.sdkErrorFailure(e: Throwable) {
}
