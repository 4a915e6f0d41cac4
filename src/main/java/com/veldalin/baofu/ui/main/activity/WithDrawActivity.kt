/*
 * Runs the withdrawal screen. On start it loads the withdraw info, the coin balance and a marquee
 * list. It then shows the amount templates in a three-column grid, takes the first channel from
 * typeList as payType, and styles the withdraw button to match. A tap on the button goes to
 * real-name verification, to Alipay binding or to submission through pay(), and the clickEnble
 * flag blocks repeat submissions until a result or balance response comes back. The payType,
 * selectItem and clickEnble fields are written by renderData, the grid listener and the observers,
 * and read by the click handlers and dialogs. Most result observers end by calling getWithDrawInfo
 * again, which runs renderData once more.
 */
package com.veldalin.baofu.ui.main.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.airbnb.lottie.LottieAnimationView
import com.veldalin.baofu.R
import com.veldalin.baofu.base.BaseActivity
import com.veldalin.baofu.base.dialog.MyAlertDialog
import com.veldalin.baofu.base.dialog.MyAlertDialog.MyDialogCallback
import com.veldalin.baofu.basic.NetStateType
import com.veldalin.baofu.bean.AliAuthCodeEvent
import com.veldalin.baofu.bean.DanMuItem
import com.veldalin.baofu.bean.beans.WithDrawInfoBean
import com.veldalin.baofu.bean.beans.WithdrawTplVOBean
import com.veldalin.baofu.constant.MainPageIndexConst.MONEY_FRAGMENT_INDEX
import com.veldalin.baofu.dialog.RealNameDialog
import com.veldalin.baofu.dialog.WithDrawDialog
import com.veldalin.baofu.imageloader.GlideUtils
import com.veldalin.baofu.manager.AliPayManager
import com.veldalin.baofu.manager.ZhuanYuViewModelManager
import com.veldalin.baofu.suger.onClickNew
import com.veldalin.baofu.suger.reportQuick
import com.veldalin.baofu.suger.reportQuickStr
import com.veldalin.baofu.suger.setBoldPerCent
import com.veldalin.baofu.suger.setTFDinAltB
import com.veldalin.baofu.suger.show
import com.veldalin.baofu.suger.hide
import com.veldalin.baofu.ui.main.adapter.DrawMarquee
import com.veldalin.baofu.ui.main.adapter.WithDrawAdapter
import com.veldalin.baofu.ui.web.WebActivity
import com.veldalin.baofu.utils.ForceUtils
import com.veldalin.baofu.utils.GlobalUtils
import com.veldalin.baofu.utils.ToastUtils
import com.veldalin.baofu.viewmodel.EntertainmentViewModel
import com.veldalin.baofu.viewmodel.WithDrawViewModel
import com.veldalin.baofu.widgets.HeaderPageView
import com.veldalin.baofu.widgets.marqueen.MarqueeView
import com.veldalin.baofu.widgets.statepage.StatePageView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Returns true from isRegisterEventBus so that receiveAliCode can get the Alipay authorization
 * code as an event.
 */
class WithDrawActivity : BaseActivity() {

    /**
     * Kept as a field so that the authRealName observer can dismiss it after verification
     * succeeds. Each withdraw tap that needs a real name replaces it with a new instance.
     */
    private var realNameDialog: RealNameDialog? = null

    private var selectIndex = 0
    /**
     * The template that pay() submits. renderData sets it to the first template and grid taps
     * overwrite it. It stays null until some info arrives with a non-empty tplList, and while it
     * is null pay() does nothing.
     */
    private var selectItem: WithdrawTplVOBean? = null
    private val mWithDrawAdapter: WithDrawAdapter = WithDrawAdapter()
    internal val mViewModel: WithDrawViewModel by viewModels()
    private val mEntertainmentViewModel: EntertainmentViewModel by viewModels()

    /**
     * The first entry of typeList, or "" when that list is empty. While it is empty, the withdraw
     * click handler does nothing past the real-name check.
     */
    private var payType = ""

    /**
     * One dialog is created lazily and reused for the protocol prompt. The Alipay-binding and
     * balance dialogs create their own MyAlertDialog instances each time.
     */
    private val alertDialog by lazy {
        MyAlertDialog(this@WithDrawActivity)
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        findViewById<HeaderPageView>(R.id.header_view).initHeaderView(title = "提现", rightText = "提现记录")
        arrayOf<TextView>(
            findViewById(R.id.tv_my_balance_title),
            findViewById(R.id.tv_value_title),
            findViewById(R.id.tv_unit),
            findViewById(R.id.tv_customer)
        ).setBoldPerCent()
        findViewById<TextView>(R.id.tv_money).setTFDinAltB()
        // The grid and the observers are set up before the requests below, so that their results
        // have somewhere to land.
        initRecyclerMoney()
        initViewModel()
        // The loading state stays up until the withdrawInfo observer shows success or an error
        // page.
        findViewById<StatePageView>(R.id.stagePage).showLoading()
        ZhuanYuViewModelManager.shareDataViewModel.refreshCoin()
        mViewModel.getWithDrawInfo()
        mEntertainmentViewModel.getDanMuList()
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_with_draw
    }

    /**
     * Builds a new DrawMarquee each time a non-empty list arrives, starts flipping and only then
     * makes the view visible.
     */
    private fun initMarquee(danMuItems: List<DanMuItem>) {
        val marqueeFactory = DrawMarquee(context = this@WithDrawActivity)
        marqueeFactory.setData(danMuItems)
        findViewById<MarqueeView>(R.id.marqueeView).setMarqueeFactory(marqueeFactory)
        findViewById<MarqueeView>(R.id.marqueeView).startFlipping()
        findViewById<MarqueeView>(R.id.marqueeView).show()
    }

    private fun initRecyclerMoney() {
        findViewById<RecyclerView>(R.id.recycler_money).layoutManager =
            GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.recycler_money).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.recycler_money).adapter = mWithDrawAdapter
        // Keeps a single selection. Tapping position 2 of six items sets check to true for index 2
        // and to false for 0, 1, 3, 4 and 5. The whole grid is then redrawn and the tapped bean is
        // stored.
        mWithDrawAdapter.setOnItemChildClickListener { adapter, view, i ->
            val data = mWithDrawAdapter.data

            data.forEachIndexed { index, withdrawTplVOBean ->
                withdrawTplVOBean.check = i == index
            }

            mWithDrawAdapter.notifyDataSetChanged()
            // Uses the same list that was just re-flagged, so selectItem always matches the
            // checked item.
            selectItem = data[i]
        }
    }

    override fun initEvents(rootView: View) {

        // Only the withdraw info is reloaded here. The withdrawInfo observer clears the spinner in
        // both of its branches.
        findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout).setOnRefreshListener {
            mViewModel.getWithDrawInfo()
        }

        findViewById<HeaderPageView>(R.id.header_view).imageViewBack.onClickNew {
            finish()
        }

        findViewById<HeaderPageView>(R.id.header_view).textOperation.onClickNew {
            val intent = Intent(this, CashWithdrawRecordsActivity::class.java)
            // The records screen is started only when ForceUtils.activityMatch returns true for
            // the intent.
            if (ForceUtils.activityMatch(intent))
                startActivity(intent)
        }

        findViewById<LinearLayoutCompat>(R.id.ll_withdraw).onClickNew {
            // Taps do nothing until the withdraw info has loaded. needRealName takes priority over
            // every pay type.
            val withDrawInfo = mViewModel.withdrawInfo.value ?: return@onClickNew
            //提现类型
            if (withDrawInfo.needRealName) {
                //需要实名认证
                realNameDialog = RealNameDialog()
                // The dialog's submit forwards to the shared view model. The result comes back
                // through the authRealName observer in initViewModel.
                realNameDialog?.listenter = (object : RealNameDialog.RealNameListenter {
                    override fun submit(name: String, cardId: String) {
                        ZhuanYuViewModelManager.shareDataViewModel.authRealName(name, cardId)
                    }
                })
                realNameDialog?.show(supportFragmentManager, "RealNameDialog")
            } else if (payType.isNotEmpty()) {
                // A payType other than these three matches no branch, so no submit happens,
                // although the report below is still sent.
                when (payType) {
                    "Weixin", "YunWeixin" -> {
                        pay()
                    }
                    "Alipay" -> {
                        // When the account is not authorized, OK starts the binding flow instead
                        // of withdrawing. That flow is getAliPayAuthInfo, then the aliPayAuth
                        // observer, then the AliAuthCodeEvent, then bindAliPay. The user has to
                        // tap withdraw again after binding.
                        if (!withDrawInfo.alipayAuthorized) {
                            MyAlertDialog(this).showAlertWithOKAndCancel(
                                "绑定支付宝账号",
                                MyDialogCallback(
                                    cancelBlock = {},
                                    okBlock = {
                                        //支付宝绑定
                                        mViewModel.getAliPayAuthInfo()
                                    }), "温馨提示", "去绑定"
                            )
                        } else {
                            pay()
                        }
                    }
                }
                // Sent for every non-empty payType, even when no submit happened. tplId shows as
                // null if nothing is selected.
                reportQuickStr("WithDraw", "payType=$payType&tplId=${selectItem?.tplId}")
            }
        }

        //活动
        findViewById<ImageView>(R.id.iv_act).onClickNew {
            val firstChargeInfo = mViewModel.withdrawInfo.value
            // Nothing happens when the loaded info has no actUrl.
            firstChargeInfo?.actUrl?.let {
                //跳转活动
                WebActivity.startWeb(this@WithDrawActivity, it)
            }

        }

        //客服
        findViewById<TextView>(R.id.tv_customer).onClickNew {
            val data = mViewModel.withdrawInfo.value
            data?.helpUrl?.let {
                //跳转客服
                WebActivity.startWeb(this@WithDrawActivity, it)
            }
        }

    }

    private fun initViewModel() {
        mViewModel.loadState.observe(this, Observer {

            // The full-page error is shown only while the grid is empty. A failed refresh after
            // data has loaded keeps the current content on screen.
            if (it.state == NetStateType.ERROR && mWithDrawAdapter.itemCount == 0) {
                findViewById<StatePageView>(R.id.stagePage).showError(
                    clickListener = View.OnClickListener {
                        findViewById<StatePageView>(R.id.stagePage).showLoading()
                        mViewModel.getWithDrawInfo()
                        mEntertainmentViewModel.getDanMuList()
                    }, showToast = true
                )
            }
        })

        // The balance comes from the shared coin data. A null value shows "0".
        ZhuanYuViewModelManager.shareDataViewModel.coinData.observe(this, Observer {
            if (null != it) {
                findViewById<TextView>(R.id.tv_money).text = it.money.toString()
            } else {
                findViewById<TextView>(R.id.tv_money).text = "0"
            }

        })



        // Each emission runs renderData again. That resets the selection to the first template and
        // payType to the first type, and it can show the protocol dialog again.
        mViewModel.withdrawInfo.observe(this, Observer {
            if (it != null) {
                findViewById<StatePageView>(R.id.stagePage).showSuccess()
                renderData(it)
                showGuide(showWithdrawGuide = it.showWithdrawGuide)
            } else {
                findViewById<StatePageView>(R.id.stagePage).showError(
                    clickListener = View.OnClickListener {
                        findViewById<StatePageView>(R.id.stagePage).showLoading()
                        mViewModel.getWithDrawInfo()
                        mEntertainmentViewModel.getDanMuList()
                    }, showToast = true
                )
            }
            // Stops pull-to-refresh whether the load succeeded or not.
            findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout).isRefreshing = false
        })

        mEntertainmentViewModel.danListData.observe(this, Observer { danMuItems ->
            if (!danMuItems.isNullOrEmpty()) {
                initMarquee(danMuItems)
            }
        })

        // Any result re-enables the button and refreshes the info. Only a non-null result opens
        // the dialog. When the dialog calls back, the award extra dialog opens only if award is
        // above zero.
        mViewModel.resultWithDraw.observe(this, Observer { withDrawResult ->
            clickEnble = true
            mViewModel.getWithDrawInfo()
            if (withDrawResult != null) {
                val withDrawDialog = WithDrawDialog()
                withDrawDialog.listenter = (object : WithDrawDialog.WithDrawListenter {
                    override fun call() {
                        if (withDrawResult.award > 0)
                            showSendCoin(withDrawResult.award, true)
                    }
                })
                val bundle = Bundle()
                bundle.putString("NICKNAME", withDrawResult.nickname)
                bundle.putString("WithDrawResultMoney", withDrawResult.money)
                bundle.putString("WithDrawResultStatue", withDrawResult.tips)
                bundle.putString("HeaderPic", withDrawResult.headPic)
                // Passes the payType that is current when the result arrives.
                bundle.putString("withdrawType", payType)
                withDrawDialog.arguments = bundle

                withDrawDialog.show(supportFragmentManager, "WithDrawDialog")
            }
        })

        mViewModel.aliPayAuth.observe(this, Observer {
            // States other than SUCCESS and ERROR are ignored.
            if (it == null) return@Observer

            if (it.state == NetStateType.SUCCESS) {
                val data = it.requireT()
                // Hands authInfo to AliPayManager. The code it yields comes back as an event to
                // receiveAliCode.
                AliPayManager.aliAuth(this@WithDrawActivity, data.authInfo)
            } else if (it.state == NetStateType.ERROR) {
                ToastUtils.showNormal(it.error?.busiMessage.toString())
            }
        })

        mViewModel.bindAliData.observe(this, Observer {
            if (it == null) return@Observer

            if (it.state == NetStateType.SUCCESS) {
                ToastUtils.showNormal("绑定支付宝成功")
            } else if (it.state == NetStateType.ERROR) {
                logger.info("绑定支付宝报错")
                ToastUtils.showNormal(it.error?.busiMessage.toString())
            }

            // Refreshes after every non-null state, so that alipayAuthorized reflects the binding
            // outcome.
            mViewModel.getWithDrawInfo()

        })

        ZhuanYuViewModelManager.shareDataViewModel.authRealName.observe(this, Observer {
            if (it) {
                ToastUtils.showNormal("认证成功")
                // Resetting the value to false stops a repeated observation of the same true value
                // from running the success steps again.
                ZhuanYuViewModelManager.shareDataViewModel.authRealName.value = false
                mViewModel.getWithDrawInfo()
                realNameDialog?.dismiss()
            }
        })
        // Re-enables the button on every emission. A dialog appears only when busiCode equals 1005
        // and the message is non-empty. Its action button finishes the activity and sets the
        // shared indexData to MONEY_FRAGMENT_INDEX.
        mViewModel.balanceFilled.observe(this, Observer {
            clickEnble = true
            if (it.busiCode == 1005) {
                if (!it.message.isNullOrEmpty()) {
                    MyAlertDialog(this).apply {
                        this.showClose(true)

                        reportQuick("BalanceNotEnoughExposure")
                        this.showAlertWithOK(
                            it.message.toString(),
                            MyDialogCallback(okBlock = {
                                reportQuick("BalanceNotEnoughBtn")
                                finish()
                                ZhuanYuViewModelManager.shareDataViewModel.indexData.value = MONEY_FRAGMENT_INDEX
                            }, closeListener = {
                                reportQuick("BalanceNotEnoughClose")

                            }), "温馨提示", "去赚钱"
                        )
                    }
                }
            }
        })

    }

    /**
     * Guards against double submission. pay() clears it, and the resultWithDraw and balanceFilled
     * observers set it back to true.
     */
    private var clickEnble = true

    private fun pay() {
        val curItem = selectItem
        // Without a selected template, no request is made and clickEnble stays unchanged.
        curItem ?: return

        if (clickEnble) {
            clickEnble = false
            mViewModel.submitWithDraw(curItem.tplId, payType)
        }
    }


    private fun renderData(withDrawInfo: WithDrawInfoBean) {
        //提现渠道
        payType = withDrawInfo.typeList.firstOrNull() ?: ""
        setWithDrawBtnStyle()
        //提现说明
        findViewById<TextView>(R.id.tv_intro_content).text = withDrawInfo.withdrawTips
        // When tplList is empty, the adapter keeps its previous list and selectItem keeps its
        // previous value.
        if (withDrawInfo.tplList.size > 0) {
            withDrawInfo.tplList[0].check = true
            selectItem = withDrawInfo.tplList[0]
            //渲染可选择金额
            mWithDrawAdapter.setNewInstance(withDrawInfo.tplList.toMutableList())
        }

        //返回的协议地址不为空时，说明有云账号协议，需弹窗
        if (withDrawInfo.protocolUrl.isNotEmpty()) {
            // A non-empty protocolUrl triggers the agreement dialog on every render, including
            // after refreshes.
            showCloudAccount(withDrawInfo.protocolUrl, withDrawInfo.protocolName)
        }

        //活动
        if (withDrawInfo.actPic.isNotEmpty()) {
            // The activity image is shown only when actPic is non-empty and is hidden otherwise.
            findViewById<ImageView>(R.id.iv_act).show()
            GlideUtils.loadBitmap(findViewById(R.id.iv_act), withDrawInfo.actPic)
        } else {
            findViewById<ImageView>(R.id.iv_act).hide()
        }
    }

    private fun setWithDrawBtnStyle() {
        // With no channel, a toast appears and the button is left as it is.
        if (payType.isEmpty()) {
            ToastUtils.showNormal("支付类型错误")
            return
        }

        findViewById<LinearLayoutCompat>(R.id.ll_withdraw).show()
        // A non-empty payType that matches neither branch still shows the button but changes no
        // text or images.
        when (payType) {
            "Weixin", "YunWeixin" -> {

                findViewById<TextView>(R.id.tv_withdraw).text = "提现到微信"
                findViewById<ConstraintLayout>(R.id.constraint_top).setBackgroundResource(R.mipmap.img_withdraw_top_back)
                findViewById<ImageView>(R.id.iv_pay_logo).setImageResource(R.mipmap.img_wechat_pay_white)
                findViewById<LinearLayoutCompat>(R.id.ll_withdraw).setBackgroundResource(R.drawable.shape_withdraw_btn)
            }
            "Alipay" -> {
                findViewById<TextView>(R.id.tv_withdraw).text = "提现到支付宝"
                findViewById<ConstraintLayout>(R.id.constraint_top).setBackgroundResource(R.mipmap.img_withdraw_top_back_alipay)
                findViewById<ImageView>(R.id.iv_pay_logo).setImageResource(R.mipmap.img_ali_pay_white)
                findViewById<LinearLayoutCompat>(R.id.ll_withdraw).setBackgroundResource(R.drawable.shape_withdraw_ali_btn)
            }
        }
    }

    /**
     * 提现成功 接钱框 消耗框
     */
    internal fun showSendCoin(coin: Long, first: Boolean = false) {
        // Both callbacks refresh the coin balance, and the second one calls clearDoubleCoin first.
        // The first parameter is not passed on.
        mViewModel.showWithDrawExtraDialog(supportFragmentManager, coin, {
            ZhuanYuViewModelManager.shareDataViewModel.refreshCoin()
        }, {
            ZhuanYuViewModelManager.shareDataViewModel.clearDoubleCoin()
            ZhuanYuViewModelManager.shareDataViewModel.refreshCoin()
        })
    }

    private fun startReceivedCoinAnim() {

    }

    /**
     * 显示用户协议弹窗
     */
    private fun showCloudAccount(protocolUrl: String, protocolName: String) {

        // Tapping the linked protocol name opens protocolUrl in WebActivity.
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebActivity.startWeb(this@WithDrawActivity, protocolUrl)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Keeps the default link drawing but removes the underline. The red comes from the
                // ForegroundColorSpan.
                ds.isUnderlineText = false
            }
        }

        val content: StringBuilder = StringBuilder()
        content.append("您在申请零钱提现之前，请您务必审慎阅读、充分理解")
        // The span indices come from the builder length before and after protocolName is appended.
        // The prefix is 24 characters, so a 6-character name is spanned from 24 to 30.
        val linkStartIndex = content.length
        content.append(protocolName)
        val linkEndIndex = content.length
        content.append("的全部内容。您有权选择同意或不同意本协议，若您同意本协议，即可进行零钱提现，否则无法提现。")

        val myRedColor = ForegroundColorSpan(GlobalUtils.formatColor("#FF5757"))
        val contentString = SpannableString(content)
        contentString.setSpan(
            clickableSpan,
            linkStartIndex,
            linkEndIndex,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        contentString.setSpan(
            myRedColor,
            linkStartIndex,
            linkEndIndex,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        // Tapping the cancel button ("不同意") closes the whole screen. Tapping the OK button ("同意")
        // calls agreeProtocol on the view model.
        alertDialog.showAlertCustomWithSpannable(
            contentString,
            MyDialogCallback(
                cancelBlock = {
                    this@WithDrawActivity.finish()
                }, okBlock = {
                    mViewModel.agreeProtocol()
                }
            ),
            cancelText = "不同意",
            okText = "同意",
            title = "特别说明",
            isWarn = true,
            fromBottom = false
        )

    }

    private fun showGuide(showWithdrawGuide: String?) {
        // Matches only the exact string "True", case-sensitive. The hand animation hides itself
        // after 5000 ms.
        if (showWithdrawGuide == "True") {
            findViewById<LottieAnimationView>(R.id.lav_guide_hand)?.show()
            Handler(mainLooper).postDelayed({
                findViewById<LottieAnimationView>(R.id.lav_guide_hand)?.hide()
            }, 5000)
        }
    }

    /**
     * 获取支付宝code
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveAliCode(event: AliAuthCodeEvent) {
        // EventBus delivers this on the main thread. The code is forwarded to bindAliPay, and the
        // outcome arrives through the bindAliData observer.
        this@WithDrawActivity.logger.info("收到支付宝授权code")
        //调用后台绑定接口
        mViewModel.bindAliPay(event.code)
    }

}
