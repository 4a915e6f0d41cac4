package com.veldalin.baofu.net.services

import com.veldalin.baofu.basic.Root
import com.veldalin.baofu.basic.RootListData
import com.veldalin.baofu.basic.VoidResult
import com.veldalin.baofu.bean.AdAward
import com.veldalin.baofu.bean.AdReportForm
import com.veldalin.baofu.bean.BlackHoleAdCallBack
import com.veldalin.baofu.bean.BlackHoleForm
import com.veldalin.baofu.bean.EmptyForm
import com.veldalin.baofu.bean.NextForm
import com.veldalin.baofu.bean.OffsetForm
import com.veldalin.baofu.bean.OrderNoForm
import com.veldalin.baofu.bean.Playlet
import com.veldalin.baofu.bean.PlayletEndForm
import com.veldalin.baofu.bean.PlayletHistoryBean
import com.veldalin.baofu.bean.PlayletStartBean
import com.veldalin.baofu.bean.PlayletStartForm
import com.veldalin.baofu.bean.StsTokenBean
import com.veldalin.baofu.bean.UpCSJForm
import com.veldalin.baofu.bean.VideoDetailBean
import com.veldalin.baofu.bean.VideoDetailForm
import com.veldalin.baofu.bean.VideoInfoBean
import com.veldalin.baofu.bean.VideoInfoForm

import retrofit2.http.Body
import retrofit2.http.POST

/**
 *@desc 短剧相关
 */
interface VideoService {
    /**
     *@desc 根据偏移量获取视频列表
     */
    @POST("api/video/videoList")
    suspend fun videoList(@Body offset: OffsetForm): Root<RootListData<Playlet>>

    /**
     *@desc 获取下一道短剧信息
     */
    @POST("api/video/nextVideo")
    suspend fun getNextVideo(@Body offset: NextForm): Root<Playlet>

    /**
     *@desc 返回用户播放历史
     */
    @POST("api/video/user/hisList")
    suspend fun getLookHisList(@Body offset: OffsetForm): Root<RootListData<PlayletHistoryBean>>

    /**
     *@desc 上报短剧播放开始
     */
    @POST("api/video/user/playStart")
    suspend fun playStart(@Body offset: PlayletStartForm): Root<PlayletStartBean>

    /**
     *@desc 上报短剧激励视频
     */
    @POST("api/video/ad/adAward")
    suspend fun queryAdAward(@Body offset: OrderNoForm): Root<AdAward>

    /**
     *@desc 上报短剧播放结束
     */
    @POST("api/video/user/playEnd")
    suspend fun playEnd(@Body offset: PlayletEndForm): Root<VoidResult>

    /**
     *@desc 上报短剧播放停止
     */
    @POST("api/video/user/playStop")
    suspend fun playStop(@Body offset: PlayletEndForm): Root<VoidResult>

    /**
     *@desc 获取短剧播放凭证
     */
    @POST("api/video/getPlayToken")
    suspend fun getSTSToken(@Body offset: EmptyForm = EmptyForm()): Root<StsTokenBean>

    /**
     *@desc 获取短剧播放信息
     */
    @POST("api/video/playInfo")
    suspend fun queryVideoDetail(@Body form: VideoDetailForm): Root<List<VideoDetailBean>>

    /**
     *@desc 执行续播
     */
    @POST("api/video/user/userVideoInfo")
    suspend fun userVideoInfo(@Body form: VideoInfoForm): Root<VideoInfoBean>

    /**
     *@desc 广告上报
     */
    @POST("api/log/video/adReport")
    suspend fun adReport(@Body form: AdReportForm): Root<VoidResult>

    /**
     * 穿山甲广告加载
     */
    @POST("api/video/syncSdkList")
    suspend fun syncSdkList(@Body form: UpCSJForm): Root<VoidResult>

    /**
     * 拉新活动
     */
    @POST("api/log/blackHole")
    suspend fun blackHole(@Body form: BlackHoleForm): Root<VoidResult>

    /**
     * 中插类型广告回传
     */
    @POST("api/log/blackHole")
    suspend fun blackHoleAdCallBack(@Body form: BlackHoleAdCallBack): Root<VoidResult>

    /**
     * sdk回调上报
     */
    @POST("api/video/ad/report/sdkCallback")
    suspend fun sdkCallback(@Body form: OrderNoForm): Root<VoidResult>

    /**
     * sdk错误上报
     */
    @POST("api/video/ad/report/sdkError")
    suspend fun sdkError(@Body form: AdReportForm): Root<VoidResult>

    /**
     * 拒绝领取奖励
     */
    @POST("api/video/ad/refuseAward")
    suspend fun refuseAward(@Body form: OrderNoForm): Root<VoidResult>

}
