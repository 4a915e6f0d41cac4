/*
 * Exactly two outcomes. ReactiveData.isSuccess is true only for SUCCESS.
 */
package com.veldalin.baofu.basic

/**
 * 请求结果状态
 */
enum class NetStateType {
    SUCCESS,
    ERROR
}
