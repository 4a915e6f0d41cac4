/*
 * Renders the user's profile page: avatar, name, ID, coin balance, invite card and entries for
 * settings, cache, legal pages, account closing, logout and ads. initViews styles the text,
 * measures the cache, registers the LiveData observers and then requests the profile. The profile
 * comes back through mViewModel.myInfo to renderData, which fills the views, loads a feed ad and
 * hides entries that showFunctions does not list. shareDataViewModel supplies the coin totals, the
 * review-mode flag and the app config. The review-mode observer and renderData both toggle the
 * same views, so what stays visible depends on which of them runs last.
 */
package com.veldalin.baofu.ui.main.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener
import com.veldalin.baofu.R
import com.veldalin.baofu.ad.ADManager
import com.veldalin.baofu.app.ZhuanYuApp
import com.veldalin.baofu.app.update.AppChecker
import com.veldalin.baofu.base.BaseFragment
import com.veldalin.baofu.base.dialog.MyAlertDialog
import com.veldalin.baofu.bean.LoginOutEvent
import com.veldalin.baofu.bean.ShareObject
import com.veldalin.baofu.bean.beans.MyInfoBean
import com.veldalin.baofu.constant.WebUrlConstant
import com.veldalin.baofu.imageloader.GlideUtils
import com.veldalin.baofu.manager.DataCleanManager
import com.veldalin.baofu.manager.ZhuanYuViewModelManager.adViewModel
import com.veldalin.baofu.manager.ZhuanYuViewModelManager.shareDataViewModel
import com.veldalin.baofu.suger.reportQuick
import com.veldalin.baofu.suger.hide
import com.veldalin.baofu.suger.show
import com.veldalin.baofu.suger.onClickNew
import com.veldalin.baofu.suger.setBoldPerCent
import com.veldalin.baofu.suger.setBoldPercent
import com.veldalin.baofu.suger.setTFDinAltB
import com.veldalin.baofu.support.LoginManager
import com.veldalin.baofu.support.WXApiManager
import com.veldalin.baofu.ui.login.CloseAccountDialog
import com.veldalin.baofu.ui.main.YoungActivity
import com.veldalin.baofu.ui.main.activity.SettingActivity
import com.veldalin.baofu.ui.main.activity.WithDrawActivity
import com.veldalin.baofu.ui.web.WebActivity
import com.veldalin.baofu.utils.ForceUtils
import com.veldalin.baofu.utils.ScreenUtils
import com.veldalin.baofu.utils.SessionUtils
import com.veldalin.baofu.utils.ToastUtils
import com.veldalin.baofu.utils.bitmap.BitmapUtil
import com.veldalin.baofu.viewmodel.MineViewModel
import com.veldalin.baofu.viewmodel.PersonalInformationProtectionViewModel
import kotlinx.android.synthetic.main.fragment_mine.*
import org.greenrobot.eventbus.EventBus

class MineFragment : BaseFragment() {
    /**
     * Both view models are scoped to the hosting activity, so their state is shared with other
     * fragments of that activity and outlives a recreated fragment.
     */
    private val mViewModel by activityViewModels<MineViewModel>()
    private val closeAccountViewModel by activityViewModels<PersonalInformationProtectionViewModel>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        setBoldPerCent(tv_name, tv_coin_title, tv_userId)
        // Pushes the info block below the status bar by changing the existing params object in
        // place, with no setLayoutParams call.
        val params = ll_info.layoutParams as ConstraintLayout.LayoutParams
        params.topMargin = ScreenUtils.getStatusHeight()
        tv_coin.setTFDinAltB()
        tv_money.setBoldPercent()
        tv_go_tx.setTFDinAltB()
        // Observers are registered before getMyInfo is requested, and the cache check runs first
        // so isNeedClear is set before any click.
        initData()
        initViewModel()
        mViewModel.getMyInfo()
        reportQuick("MinePageExposure")
    }


    /**
     * 是否需要清除缓存
     */
    var isNeedClear = false


    private fun initData() {
        // Only the exact text "0K" counts as an empty cache. When it matches, tv_cache_num is
        // hidden, and nothing in this class shows it again.
        if (DataCleanManager.getTotalCacheSize(requireActivity()) == "0K") {
            isNeedClear = false
            tv_cache_num.hide()
        } else {
            isNeedClear = true
        }
        tv_cur_version.text = "v1.0.0"
    }


    private fun initViewModel() {
        // A null profile still stops the refresh spinner, so a failed fetch ends pull-to-refresh
        // without touching the views.
        mViewModel.myInfo.observe(this, Observer {
            if (it != null) {
                renderData(it)
            }
            mRefreshLayout.isRefreshing = false
        })
        // Only true posts LoginOutEvent on the default EventBus; false and null are ignored.
        closeAccountViewModel.destroyAccount.observe(this, Observer {
            if (it == true) {
                //收到注销账号
                EventBus.getDefault().post(LoginOutEvent())
            }
        })
        // Each emission, which follows getCloseAccountInfo from the cancellation entry, opens a
        // new CloseAccountDialog built from the response's delay, protocol and tips.
        closeAccountViewModel.destroyAccountInfo.observe(this, Observer {
            val dialog = CloseAccountDialog.newInstance(
                type = "MineFragment",
                duration = it.delay,
                content = it.protocol,
                warning = it.tips
            )
            dialog.show(requireActivity().supportFragmentManager, "CloseAccountDialog")
        })


        // Null coin data resets both labels to zero. Otherwise the balance, the money amount with
        // an approximate sign and possibly the withdrawal guide are shown.
        shareDataViewModel.coinData.observe(this, Observer {
            if (it != null) {
                tv_coin.text = it.beanNum.toString()
                tv_money.text = "≈" + it.money + "元"
                showGuide(it.showWithdrawGuide)
            } else {
                tv_coin.text = "0"
                tv_money.text = "≈0元"
            }
        })

        shareDataViewModel.reviewModeData.observe(this, Observer {
            logger.info("DXC data = ${shareDataViewModel.checkChannelData}")
            // Review mode hides coin, account, invite, legal, service and program-ad entries.
            // Leaving it restores them, then renderData hides again those the profile does not
            // allow.
            if (it == true) {
                constant_coin.hide()
                tv_account_cancellation.hide()
                tv_logout.hide()
                cl_invite.hide()
                tv_user_agreement.hide()
                tv_customer_service.hide()
                tv_privacy_policy.hide()
                con_ad.hide()
                // ttMode must equal the exact string "True". Only then does review mode keep the
                // ad container and start a banner load.
                if (shareDataViewModel.checkChannelData.ttMode == "True") {
                    view_ad.show()
                    tv_see_ad.show()

                    initBannerAd()
                } else {
                    view_ad.hide()
                    tv_see_ad.hide()
                }
            } else {
                constant_coin.show()
                tv_account_cancellation.show()
                tv_logout.show()
                cl_invite.show()
                view_ad.show()
                tv_customer_service.show()
                tv_user_agreement.show()
                tv_privacy_policy.show()
                tv_see_ad.show()

                con_ad.show()
                // If the profile is already loaded, its restrictions are applied again at once.
                // Otherwise renderData applies them later, when myInfo arrives.
                mViewModel.myInfo.value?.let { renderData(it) }

            }
        })
        // The ad title is set only when the config flag is true, and it is read from the shared
        // appConfigBean.
        shareDataViewModel.appConfigBeanGet.observe(this, Observer {
            if (it == true) {
                tv_ad_title.text = shareDataViewModel.appConfigBean.programAD.MyTable.title
            }
        })
    }

    override fun initEvents(rootView: View) {
        // Pull-to-refresh requests both profile and coins. Only the myInfo observer turns the
        // spinner off.
        mRefreshLayout.setOnRefreshListener {
            mViewModel.getMyInfo()
            shareDataViewModel.refreshCoin()
        }

        tv_test.hide()
        constant_younger.onClickNew {
            jump(YoungActivity::class.java)
        }
        tv_setting.onClickNew {
            jump(SettingActivity::class.java)
        }

        tv_go_tx.onClickNew {
            reportQuick("MineWithDrawClick")
            val intent = Intent(requireActivity(), WithDrawActivity::class.java)
            // The withdrawal screen starts only when ForceUtils.activityMatch returns true for the
            // intent.
            if (ForceUtils.activityMatch(intent)) {
                startActivity(intent)
            }
        }

        //邀请好友
        cl_invite.onClickNew {
            // With no profile loaded or a null inviteUrl, the tap does nothing. An empty URL falls
            // back to sharing the invite card as a WeChat image.
            val my = mViewModel.myInfo.value
            my?.inviteUrl?.let { inviteUrl ->
                if (inviteUrl.isNotEmpty()) {
                    WebActivity.startWeb(requireActivity(), inviteUrl)
                } else {
                    startInvite()
                }
            }
        }
        //手动检查更新
        constant_check_update.onClickNew {
            // The update check runs only with a non-empty session id, and it passes false to
            // startCheck.
            if (SessionUtils.getSessionId().isNotEmpty()) {
                AppChecker.startCheck(false)
            }

        }

        //客服中心
        tv_customer_service.onClickNew {
            WebActivity.startWeb(requireActivity(), WebUrlConstant.HELP_CENTER)
        }

        tv_see_ad.onClickNew {
            seeAd()
        }


        //清空缓存
        tv_clear_cache.onClickNew {
            // The cache size is measured again on each click, so a cache filled since the last
            // clearing is offered for clearing too.
            initData()
            if (isNeedClear) {
                MyAlertDialog(requireActivity()).showAlertWithOKAndCancel(
                    "确定清空缓存？", MyAlertDialog.MyDialogCallback(okBlock = {
                        DataCleanManager.clearAllCache(requireActivity())
                        ToastUtils.showNormal("清空缓存成功")
                        isNeedClear = false
                    }), "清空提示", "确定"
                )
            } else {
                // With nothing to clear, the success toast is shown without calling clearAllCache.
                ToastUtils.showNormal("清空缓存成功")
            }
        }
        //用户协议
        tv_user_agreement.onClickNew {
            // A missing profile or URL becomes "", and the tap is then ignored. The privacy entry
            // below works the same way.
            val url = mViewModel.myInfo.value?.userAgreementUrl ?: ""
            if (url.isNotEmpty()) {
                WebActivity.startWeb(requireActivity(), url)
            }
        }
        //隐私政策
        tv_privacy_policy.onClickNew {
            val url = mViewModel.myInfo.value?.privacyPolicyUrl ?: ""
            if (url.isNotEmpty()) {
                WebActivity.startWeb(requireActivity(), url)
            }
        }
        //注销账号
        tv_account_cancellation.onClickNew {
            // The response arrives through the destroyAccountInfo observer, which opens the
            // dialog.
            closeAccountViewModel.getCloseAccountInfo()
        }
        //退出登录
        tv_logout.onClickNew {
            // On confirmation, doLoginOut gets an empty callback, so this fragment does nothing
            // itself after logout.
            MyAlertDialog(requireActivity()).showAlertWithOKAndCancel(
                "退出登录会影响您的收益，是否确定退出登录？", MyAlertDialog.MyDialogCallback(okBlock = {
                    LoginManager.doLoginOut({

                    })
                }), "温馨提示", "确定"
            )
        }
        con_ad.onClickNew {
            // The link comes from the shared app config; an empty link makes the tap do nothing.
            val url = shareDataViewModel.appConfigBean.programAD.ProgramUrlLink
            if (url.isNotEmpty()) {
                WebActivity.startWeb(requireActivity(), url)
            }
        }

    }

    /**
     * Called from the myInfo observer and from the review-mode observer when the flag is false, so
     * it may run several times for one profile.
     */
    private fun renderData(it: MyInfoBean) {
        // Every render starts a new banner load, and showAD replaces the previous ad view in
        // view_ad.
        initBannerAd()
        val base = it.baseInfoVO
        iv_head.let {
            GlideUtils.loadCircleImage(it, base.headPic)
        }
        tv_name.text = base.nickname
        tv_userId.text = "ID：${base.userId}"
        iv_invite_header.let {
            GlideUtils.loadCircleImage(it, base.headPic)
        }
        tv_invite_name.text = base.nickname
        tv_invite_code.text = "邀请码：${base.inviteCode}"

        if (it.helpUrl.isNotEmpty()) {
            // Overwrites a shared constant so the customer-service entry opens the server's help
            // URL. An empty helpUrl keeps the previous value.
            WebUrlConstant.HELP_CENTER = it.helpUrl
        }

        // showFunctions is a list of allowed entries. Here items are only hidden; the review-mode
        // observer shows them again when it receives false, then calls this again.
        if (!it.showFunctions.contains("Invite")) {
            // For example, showFunctions = ["Invite", "Withdraw"] keeps the invite card and coin
            // block but hides update, help center, agreement and privacy entries.
            cl_invite.hide()
        }
        if (!it.showFunctions.contains("AppUpdate")) {
            constant_check_update.hide()
        }
        if (!it.showFunctions.contains("HelpCenter")) {
            tv_customer_service.hide()
        }
        if (!it.showFunctions.contains("UserAgreement")) {
            tv_user_agreement.hide()
        }
        if (!it.showFunctions.contains("PrivacyPolicy")) {
            tv_privacy_policy.hide()
        }
        if (!it.showFunctions.contains("Withdraw")) {
            constant_coin.hide()
        }


    }

    /**
     * 邀请好友
     */
    private fun startInvite() {
        // Without WeChat installed, nothing happens and no message is shown.
        if (WXApiManager.checkWXInstalled(requireActivity())) {
            // The bitmap is drawn from constraint_invite, the card that renderData fills with
            // avatar, nickname and invite code.
            val bitmap = BitmapUtil.viewConversionBitmap(constraint_invite)
            val platObj = ShareObject()
            platObj.shareType = "WXImage"
            platObj.shareWay = "WXSceneSession"
            platObj.shareImage = bitmap
            platObj.platForm = "WeChat"
            platObj.shareKeyType = "InviteFriend"
            platObj.shareKeyId = ""
            platObj.platForm = "WeChat"
            platObj.shareUrl = ""
            WXApiManager.doShare(requireActivity(), platObj)
        }
    }

    private fun seeAd() {
        // The reward-video slot id comes from checkChannelData, and an empty id skips the ad
        // entirely.
        val mediaId = shareDataViewModel.checkChannelData.adPrimeRit
        if (mediaId.isEmpty()) {
            return
        }
        ADManager.getRewardVideoAd(
            act = requireActivity(),
            mediaId = mediaId,
            jo = null,
            listener = object : TTAdNative.RewardVideoAdListener {
                // Only errors dismiss loadingDialog. The ad is shown from the cached callback that
                // carries the ad object, and the other callbacks do nothing.
                override fun onError(p0: Int, p1: String?) {
                    loadingDialog.dismiss()
                }

                override fun onRewardVideoAdLoad(p0: TTRewardVideoAd?) {

                }

                override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
                    ad?.showRewardVideoAd(requireActivity())
                }

                override fun onRewardVideoCached() {

                }

            })
    }

    private fun initBannerAd() {
        // "INFO_PAGE_CENTER" is the placement key, used again when the ad record is saved on
        // display.
        val mediaId = adViewModel.getAdPrimeRit("INFO_PAGE_CENTER")
        logger.info("DXC mediaId = ${mediaId}")
        if (mediaId.isNotEmpty()) {
            view_ad.show()
            val screenW = ScreenUtils.getScreenWidth()
            // Requests a feed ad as wide as the screen, with height passed as 0.
            ADManager.getInfoAD(act = requireActivity(), mediaId = mediaId,
                width = screenW, height = 0, listener = object : TTAdNative.FeedAdListener {
                    override fun onError(p0: Int, p1: String?) {

                    }

                    // Only the first ad is used. A null or empty list leaves view_ad shown but
                    // unchanged.
                    override fun onFeedAdLoad(p0: MutableList<TTFeedAd>?) {
                        if (p0 != null) {
                            p0.firstOrNull()?.let {
                                showAD(it)
                            }
                        }
                    }
                }
            )
        } else {
            view_ad.hide()
        }
    }

    private fun showAD(it: TTFeedAd) {
        // Only express-rendered ads are handled. Any other kind is dropped and the container keeps
        // its old content.
        if (it.mediationManager.isExpress) {


            it.setExpressRenderListener(object : MediationExpressRenderListener {
                override fun onRenderSuccess(
                    p0: View?,
                    p1: Float,
                    p2: Float,
                    p3: Boolean

                ) {
                    // With no current activity, neither the dislike callback is set nor the ad
                    // view added.
                    val currentActivity = ZhuanYuApp.currentActivity ?: return
                    it.setDislikeCallback(currentActivity,
                        object : TTAdDislike.DislikeInteractionCallback {
                            override fun onShow() {
                                android.util.Log.i("PlayletListAdapter", "express dislike 点击show")
                            }

                            override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                                android.util.Log.i("PlayletListAdapter", "express 点击 $value")
                                // Picking any dislike reason hides the whole ad container.
                                view_ad.hide()
                            }

                            override fun onCancel() {
                                android.util.Log.i("PlayletListAdapter", "express dislike 点击了取消")
                            }
                        })

                    // Old children are removed first, so repeated renders leave one ad in the
                    // container.
                    it.adView?.let {
                        view_ad.removeAllViews()
                        view_ad.addView(it)
                    }
                }

                override fun onRenderFail(p0: View?, p1: String?, p2: Int) {
                    android.util.Log.i("PlayletListAdapter", "onRenderFail")
                }

                override fun onAdClick() {
                    android.util.Log.i("PlayletListAdapter", "onAdClick")
                    reportQuick("MineAdSpaceClick")
                }

                override fun onAdShow() {
                    reportQuick("MineAdSpaceExposure")
                    // A null eCPM returns before saveAdRecord, so no record is saved, though
                    // exposure was already reported.
                    val mediaId = adViewModel.getAdPrimeRit("INFO_PAGE_CENTER")
                    adViewModel.saveAdRecord(
                        it.mediationManager?.showEcpm ?: return,
                        null,
                        mediaId, "INFO_PAGE_CENTER"
                    )
                }
            })
            // Starts rendering. The listener above then receives success, failure, click and show
            // events.
            it.render()
        }
    }

    /**
     * Only the exact string "True" shows the guide; any other value does nothing.
     */
    fun showGuide(showWithdrawGuide: String) {
        if (showWithdrawGuide == "True") {
            // Posting waits until tv_go_tx is laid out, so its screen position and height are
            // known.
            tv_go_tx.post {
                val p = IntArray(2)
                tv_go_tx.getLocationOnScreen(p)
                val chapterPopLp = lav_guide_hand?.layoutParams as ConstraintLayout.LayoutParams
                // For example, with the button's top at screen y 1200 and height 80, the hand's
                // topMargin becomes 1240, level with the button's middle.
                chapterPopLp.topMargin = p[1] + tv_go_tx.height / 2
                lav_guide_hand?.show()
                // The hand is hidden after 5000 ms, and each guide emission schedules its own
                // hide.
                Handler(requireActivity().mainLooper).postDelayed({
                    lav_guide_hand?.hide()
                }, 5000)


            }


        }
    }
}
