/*
 * Sends statistic codes through a lazily created StatisticService, subscribing on the io scheduler
 * so the network call leaves the caller's thread.
 */
@file:JvmName("ReportSuger")

package com.veldalin.baofu.suger

import com.veldalin.baofu.bean.StatisticQuickForm
import com.veldalin.baofu.net.Requests
import com.veldalin.baofu.net.services.StatisticService
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * 打点上报，结果和异常都不关心
 */

private val statisticService by lazy { Requests.create(StatisticService::class.java) }

fun reportQuick(code: String) {
    statisticService.report(StatisticQuickForm(code)).subscribeOn(Schedulers.io()).nothing()
}

@JvmName("reportQuickThis")
fun String.reportQuick() = reportQuick(this)

/**
 * value 形如 k=v&k=v
 */
fun reportQuickStr(code: String, value: String) {
    // Takes the same path as reportQuick, with the extra value carried in the form alongside the
    // code.
    statisticService.report(StatisticQuickForm(code, value)).subscribeOn(Schedulers.io()).nothing()
}
