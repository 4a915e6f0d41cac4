package com.veldalin.baofu.bean

import com.veldalin.baofu.constant.PayResult

/**
 * 支付结果通知实体
 */
class PayResultEvent(var payResult: PayResult, var payType: String)
