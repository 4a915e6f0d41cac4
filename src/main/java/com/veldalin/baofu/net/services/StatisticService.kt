/*
 * Declares two Retrofit endpoints that post statistics to the same report path, one with
 * StatisticQuickForm and one with StatisticForm. Both return a Root-wrapped VoidResult, so callers
 * learn only the wrapper's outcome.
 */
package com.veldalin.baofu.net.services

import com.veldalin.baofu.basic.Root
import com.veldalin.baofu.basic.VoidResult
import com.veldalin.baofu.bean.StatisticForm
import com.veldalin.baofu.bean.StatisticQuickForm

import io.reactivex.rxjava3.core.Observable

import retrofit2.http.Body
import retrofit2.http.POST

interface StatisticService {
    /**
     * 数据上报
     * api/log/stat/data/report
     */
    @POST("api/log/stat/data/report")
    fun report(@Body form:StatisticQuickForm):Observable<Root<VoidResult>>

    /**
     * 数据上报new
     * api/log/stat/data/report
     */
    @POST("api/log/stat/data/report")
    fun dataStat(@Body form: StatisticForm): Observable<Root<VoidResult>>

}
