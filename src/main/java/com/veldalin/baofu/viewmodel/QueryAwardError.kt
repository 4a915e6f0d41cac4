/*
 * Error hook on ADViewModel that takes a Throwable and ignores it, since its body is empty.
 */
package com.veldalin.baofu.viewmodel

internal suspend fun ADViewModel.onQueryAwardError(e: Throwable) {
}
