/*
 * Declares the Retrofit endpoints for app presence and content: reporting online status, periodic
 * alive pings, fetching start-screen ads and the news list. Each method posts one form object as
 * the request body and returns an Observable of the server's Root-wrapped result. None carries a
 * QueryCategory annotation, so veldalinRequestHeaderWrapInterceptor gives them category 0
 * handling.
 */
package com.veldalin.baofu.net.services

import com.veldalin.baofu.basic.Root
import com.veldalin.baofu.bean.FindNewsForm
import com.veldalin.baofu.bean.FindNewsResult
import com.veldalin.baofu.bean.FullScreenSetting
import com.veldalin.baofu.bean.OnlineInfo
import com.veldalin.baofu.bean.StartAdsForm
import com.veldalin.baofu.bean.StartAdsResult
import com.veldalin.baofu.bean.UserOnlineForm
import com.veldalin.baofu.bean.UserOnlineHeartForm

import io.reactivex.rxjava3.core.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The alive ping returns a FullScreenSetting, so each heartbeat also carries display settings back
 * to the caller.
 */
interface AppService {
    /**
     * 上传在线信息
     * api/user/app/online
     */
    @POST("api/user/app/online")
    fun online(@Body form: UserOnlineForm): Observable<Root<OnlineInfo>>

    /**
     * 存活信息
     * api/user/app/alive
     */
    @POST("api/user/app/alive")
    fun alive(@Body form: UserOnlineHeartForm): Observable<Root<FullScreenSetting>>

    /**
     * 获取开屏广告
     * user/app/findStartAds
     */
    @POST("user/app/findStartAds")
    fun findStartAds(@Body form: StartAdsForm): Observable<Root<StartAdsResult>>

    /**
     * 获取公告列表
     * api/user/app/findNews
     */
    @POST("api/user/app/findNews")
    fun findNews(@Body form: FindNewsForm): Observable<Root<FindNewsResult>>

}
