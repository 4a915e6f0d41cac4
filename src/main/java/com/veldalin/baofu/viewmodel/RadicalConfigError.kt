/*
 * Error hook on ADViewModel that receives a Throwable; its body is empty, so the error is dropped.
 */
package com.veldalin.baofu.viewmodel

internal suspend fun ADViewModel.onRadicalConfigError(e: Throwable) {
}
