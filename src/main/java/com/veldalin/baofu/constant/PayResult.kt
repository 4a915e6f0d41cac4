/*
 * Five payment outcomes: paying, success, cancel, failure and repeated payment.
 */
package com.veldalin.baofu.constant

/**
 * 支付返回结果
 */
enum class PayResult {
    IS_PAY,
    PAY_SUCCESS,
    PAY_CANCEL,
    PAY_FAIL,
    PAY_REPETITION,
}
