/*
 * Task code plus anti-fraud device id, fetched at each construction.
 */
package com.veldalin.baofu.bean

import com.ishumei.smantifraud.SmAntiFraud

data class TaskReceivedForm(
        var taskCode: String? = null,
        var shuMeiDeviceId: String? = SmAntiFraud.getDeviceId())
