package com.veldalin.baofu.viewmodel

// Errors of the radical timer are ignored
fun ADViewModel.onRadicalTimerError(e: Throwable) {
}
