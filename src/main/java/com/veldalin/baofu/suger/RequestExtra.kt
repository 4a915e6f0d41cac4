/*
 * Helpers that run a suspending request and turn its outcome or its error into ReactiveData
 * values.
 */
package com.veldalin.baofu.suger

import androidx.lifecycle.ViewModel
import com.veldalin.baofu.base.viewModel.BaseViewModel
import com.veldalin.baofu.basic.NetStateType
import com.veldalin.baofu.basic.ReactiveData
import com.veldalin.baofu.basic.ResponseError
import com.veldalin.baofu.basic.Root

/**
 * 协程请求封装：在调用方的协程上下文里执行 doing，任何异常交给 failed/onError，最后总是执行
 * finally/onFinally。任一状态开关为 true 时，结果（SUCCESS/ERROR）写入 BaseViewModel.loadState。
 */
suspend fun ViewModel.request(
    doing: suspend () -> Unit,
    failed: suspend (Throwable) -> Unit = {},
    finally: suspend () -> Unit = {},
    needLoadState: Boolean = false,
    isShowToast: Boolean = false,
    showLoading: Boolean = false,
    success: Boolean = false,
    onFinally: (suspend () -> Unit)? = null,
    onError: (suspend (Throwable) -> Unit)? = null
) {
    // loadState is used only when at least one flag is set and the receiver is a BaseViewModel;
    // otherwise the writes below are skipped.
    val loadState = if (needLoadState || isShowToast || showLoading || success) (this as? BaseViewModel)?.loadState else null
    try {
        doing()
        loadState?.value = ReactiveData(state = NetStateType.SUCCESS)
    } catch (e: Throwable) {
        // The error state is published before failed and then onError run. finally runs before
        // onFinally, whether or not doing threw.
        loadState?.value = e.convertError()
        failed(e)
        onError?.invoke(e)
    } finally {
        finally()
        onFinally?.invoke()
    }
}

/**
 * 取出包裹里的数据：200 返回 data，其他 code 按 mapper 提示后抛出 ResponseError；
 * specifiedCodes 中的 code 不提示，直接抛出
 */
fun <T> Root<T>.dataConvert(vararg specifiedCodes: Int): T = mapper(this, specifiedCodes)

fun <T> T.convertRtData(): ReactiveData<T> = ReactiveData(this, NetStateType.SUCCESS)

/**
 * Any error that is not a ResponseError is wrapped with OTHER_DEF_ERROR and its message; a null
 * message becomes the text "null".
 */
fun <T> Throwable.convertError(): ReactiveData<T> =
    ReactiveData(state = NetStateType.ERROR, error = this as? ResponseError ?: ResponseError(OTHER_DEF_ERROR, message.toString()))
