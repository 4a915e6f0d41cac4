/*
 * Declares the user-account HTTP API as a Retrofit interface, where every method POSTs a request
 * body to a relative path and receives the reply wrapped in Root. Callers get an implementation
 * from a Retrofit instance, and all methods except shareLog are suspend functions that must be
 * called from a coroutine; shareLog instead returns an RxJava Observable that sends nothing until
 * subscribed. Many methods default their body to a fresh EmptyForm, so callers can omit the
 * argument and still send a body. taskReceive and getNewerReward default to a TaskReceivedForm
 * whose shuMeiDeviceId comes from SmAntiFraud.getDeviceId(). Kotlin evaluates that default again
 * on every call that leaves the argument out, so each such request reads the id at call time
 * rather than once.
 */
package com.veldalin.baofu.net.services

import com.ishumei.smantifraud.SmAntiFraud
import com.veldalin.baofu.basic.Root
import com.veldalin.baofu.basic.RootListData
import com.veldalin.baofu.basic.VoidResult
import com.veldalin.baofu.bean.AgreementResultForm
import com.veldalin.baofu.bean.AppConfigBean
import com.veldalin.baofu.bean.BindForm
import com.veldalin.baofu.bean.DanMuItem
import com.veldalin.baofu.bean.EmptyForm
import com.veldalin.baofu.bean.OffsetForm
import com.veldalin.baofu.bean.RadicalConfigBean
import com.veldalin.baofu.bean.RealNameAuth
import com.veldalin.baofu.bean.ReviewModeBean
import com.veldalin.baofu.bean.Session
import com.veldalin.baofu.bean.ShareForm
import com.veldalin.baofu.bean.SharePosterInfo
import com.veldalin.baofu.bean.SharePosterQueryForm
import com.veldalin.baofu.bean.TaskReceivedForm
import com.veldalin.baofu.bean.UserCoin
import com.veldalin.baofu.bean.WeiXinForm
import com.veldalin.baofu.bean.WithDrawFrom
import com.veldalin.baofu.bean.beans.AliAuthInfo
import com.veldalin.baofu.bean.beans.BoxTaskBean
import com.veldalin.baofu.bean.beans.BoxTaskRefreshBean
import com.veldalin.baofu.bean.beans.CashWithdrawRecordsBean
import com.veldalin.baofu.bean.beans.DoubleBean
import com.veldalin.baofu.bean.beans.MoneyTaskBean
import com.veldalin.baofu.bean.beans.MyInfoBean
import com.veldalin.baofu.bean.beans.NewerRewardBean
import com.veldalin.baofu.bean.beans.SignInInfo
import com.veldalin.baofu.bean.beans.TaskReceivedBean
import com.veldalin.baofu.bean.beans.UserCloseAccountBean
import com.veldalin.baofu.bean.beans.WithDrawInfoBean
import com.veldalin.baofu.bean.beans.WithdrawResultBean
import com.veldalin.baofu.forms.DoubleTypeForm
import com.veldalin.baofu.forms.SignInForm

import io.reactivex.rxjava3.core.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 *@desc 用户相关
 */
interface UserService {
    /**
     *@desc 微信登录
     */
    @POST("api/user/acct/login")
    suspend fun weiXinLogin(@Body form: WeiXinForm): Root<Session>

    /**
     *@desc 绑定支付宝
     */
    @POST("api/user/info/bindAlipay")
    suspend fun bindAliPay(@Body form: BindForm): Root<VoidResult>

    /**
     *@desc 获取用户的金币信息
     */
    @POST("api/user/withdraw/bean")
    suspend fun bean(@Body form: EmptyForm = EmptyForm()): Root<UserCoin>

    /**
     * Fetches the current user's profile as MyInfoBean. getShareData posts to the same path with
     * the same body type and result type, so the two calls return the same data; changing this
     * path or its response type affects both.
     */
    @POST("api/user/info/myInfo")
    suspend fun getMyInfo(@Body form: EmptyForm = EmptyForm()): Root<MyInfoBean>

    /**
     *@desc 上报app启动事件
     */
    @POST("api/user/app/start")
    suspend fun appStart(@Body form: EmptyForm = EmptyForm()): Root<VoidResult>

    /**
     *@desc 上报渠道切换状态
     */
    @POST("api/user/app/checkChannel")
    suspend fun checkChannel(@Body form: EmptyForm = EmptyForm()): Root<ReviewModeBean>

    /**
     * Loads the app configuration as a typed AppConfigBean, sending an empty body unless the
     * caller passes its own form.
     */
    @POST("api/user/app/appConfig")
    suspend fun appConfig(@Body form: EmptyForm = EmptyForm()): Root<AppConfigBean>

    /**
     * The response payload is declared as a plain String rather than a bean, so the converter
     * hands the data field back as text, and any structure inside it has to be parsed by whoever
     * calls this method.
     */
    @POST("api/user/app/adConfig")
    suspend fun adConfig(@Body form: EmptyForm = EmptyForm()): Root<String>

    /**
     * 获取广告激进配置
     */
    @POST("api/user/ad/radicalConfig")
    suspend fun radicalConfig(@Body form: EmptyForm = EmptyForm()): Root<RadicalConfigBean>


    /**
     *@desc 实名认证
     */
    @POST("api/user/withdraw/realName")
    suspend fun authRealName(@Body auth: RealNameAuth = RealNameAuth()): Root<VoidResult>

    /**
     *@desc 同意 实名认证协议
     */
    @POST("api/user/withdraw/agreeProtocol")
    suspend fun agreeProtocol(@Body form: EmptyForm = EmptyForm()): Root<VoidResult>

    /**
     *@desc 用户提现界面信息
     */
    @POST("api/user/withdraw/info")
    suspend fun getWithdrawInfo(@Body form: EmptyForm = EmptyForm()): Root<WithDrawInfoBean>

    /**
     *@desc 签到
     */
    @POST("api/user/signIn/sign")
    suspend fun signIn(@Body form: SignInForm): Root<VoidResult>

    /**
     *@desc 签到信息
     */
    @POST("api/user/signIn/info")
    suspend fun signInInfo(@Body form: EmptyForm = EmptyForm()): Root<SignInInfo>

    /**
     *@desc 用户提现申请上报
     */
    @POST("api/user/withdraw/apply")
    suspend fun submitWithDraw(@Body from: WithDrawFrom = WithDrawFrom()): Root<WithdrawResultBean>

    /**
     * 用户登出
     */
    @POST("api/user/acct/logout")
    suspend fun logout(@Body form: EmptyForm = EmptyForm()): Root<VoidResult>

    /**
     * 领取金币任务翻倍
     */
    @POST("api/user/award/double/query")
    suspend fun getAwardDouble(@Body form: DoubleTypeForm): Root<DoubleBean>

    /**
     * 获取今日任务
     */
    @POST("api/user/task/info")
    suspend fun getTaskInfo(@Body form: EmptyForm = EmptyForm()): Root<List<MoneyTaskBean>>

    /**
     * 用户领取金币
     */
    @POST("api/user/task/receive")
    suspend fun taskReceive(@Body form: TaskReceivedForm = TaskReceivedForm(shuMeiDeviceId = SmAntiFraud.getDeviceId())): Root<TaskReceivedBean>


    /**
     *@desc 获取弹幕数据
     */
    @POST("api/user/danmu/withdraw")
    suspend fun getDanMuList(@Body form: EmptyForm = EmptyForm()): Root<List<DanMuItem>>

    /**
     * 分享数据上报
     */
    @POST("api/user/share/addLog")
    fun shareLog(@Body form: ShareForm): Observable<Root<VoidResult>>

    /**
     * 获取分享数据
     */
    @POST("api/user/info/myInfo")
    suspend fun getShareData(@Body form: EmptyForm = EmptyForm()): Root<MyInfoBean>

    /**
     * Queries the state of the box task as BoxTaskBean. refreshBoxTaskTime, which follows, posts
     * to the cooling path of the same box endpoints and returns a BoxTaskRefreshBean for the next
     * task, so the two calls are used together.
     */
    @POST("api/user/box/info")
    suspend fun checkBoxTask(@Body form: EmptyForm = EmptyForm()): Root<BoxTaskBean>

    /**
     * 刷新配置化宝箱获取下一个任务
     */
    @POST("api/user/box/cooling")
    suspend fun refreshBoxTaskTime(@Body form: EmptyForm = EmptyForm()): Root<BoxTaskRefreshBean>

    /**
     * 获取小视频资源
     */
    @POST("api/video/getShortPlayUrls")
    suspend fun getShortPlayUrls(@Body form: EmptyForm = EmptyForm()): Root<List<String>>

    /**
     * 提现记录
     */
    @POST("api/user/withdraw/history")
    suspend fun getWithDrawRecords(@Body form: OffsetForm = OffsetForm()): Root<RootListData<CashWithdrawRecordsBean>>

    /**
     * Unlike most paths here, this relative path starts with "user/" instead of "api/user/".
     * Retrofit therefore resolves it against the base URL to a different prefix from its
     * neighbours; getSharePoster uses the same form. Keep this difference in mind when changing
     * the base URL or moving these endpoints.
     */
    @POST("user/acct/info/agreement")
    suspend fun agreement(@Body form: AgreementResultForm): Root<VoidResult>

    /**
     * 获取关闭账户所需的信息
     */
    @POST("api/user/acct/destroyAcctWarning")
    suspend fun getCloseAccountInfo(@Body form: EmptyForm = EmptyForm()): Root<UserCloseAccountBean>

    /**
     * 注销账户
     */
    @POST("api/user/acct/destroyAcct")
    suspend fun closeAccount(@Body form: EmptyForm = EmptyForm()): Root<VoidResult>

    /**
     * 获得分享链接
     */
    @POST("user/share/sharePoster")
    suspend fun getSharePoster(@Body form: SharePosterQueryForm): Root<SharePosterInfo>

    /**
     * 获取新人红包
     */
    @POST("api/user/task/redpacket/query")
    suspend fun checkNewerReward(@Body form: EmptyForm = EmptyForm()): Root<NewerRewardBean>

    /**
     * 领取新人红包
     */
    @POST("api/user/task/redpacket/receive")
    suspend fun getNewerReward(@Body form: TaskReceivedForm = TaskReceivedForm(shuMeiDeviceId = SmAntiFraud.getDeviceId())): Root<NewerRewardBean>

    /**
     * 获取授权信息
     */
    @POST("api/user/info/alipayAuthInfo")
    suspend fun getAlipayAuthInfo(@Body form: EmptyForm = EmptyForm()): Root<AliAuthInfo>

}
