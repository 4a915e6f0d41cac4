/*
 * isSuccess looks only at state. requireT asserts t with !!, so it throws NullPointerException
 * when t is null.
 */
package com.veldalin.baofu.basic

/**
 * 请求结果包裹：成功时带数据 t，失败时带 error
 */
class ReactiveData<T>(val t: T? = null, val state: NetStateType, val error: ResponseError? = null) {

    val isSuccess: Boolean
        get() = state == NetStateType.SUCCESS

    fun requireT(): T = t!!
}
