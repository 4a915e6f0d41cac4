package com.ralsavel.aishuaju.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.veldalin.baofu.app.ZhuanYuApp
import com.veldalin.baofu.bean.ShareForm
import com.veldalin.baofu.bean.WeiXinCodeEvent
import com.veldalin.baofu.net.Requests
import com.veldalin.baofu.net.services.UserService
import com.veldalin.baofu.suger.whatEver
import com.veldalin.baofu.utils.ToastUtils
import org.greenrobot.eventbus.EventBus

/**
 * WeChat calls back here (application id + ".wxapi.WXEntryActivity") with its answer to
 * WXApiManager.doLogin / doShare. A login code goes out as WeiXinCodeEvent (LoginActivity); a share
 * that went out is logged with the server (shareLog), which counts it towards the share task.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // handleIntent returns false when the intent carries nothing for the WeChat SDK; with no
        // answer to wait for, the page closes at once.
        if (!ZhuanYuApp.wxApi.handleIntent(intent, this)) {
            finish()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Kept as the current intent so later getIntent calls see this answer, not the one that
        // first started the page.
        setIntent(intent)
        ZhuanYuApp.wxApi.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
        // Requests coming from WeChat are not served; the page only closes.
        finish()
    }

    override fun onResp(resp: BaseResp) {
        // A cancelled or refused answer just closes this page.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            when (resp.type) {
                // A SENDAUTH answer carries the login code; only a successful one is posted.
                ConstantsAPI.COMMAND_SENDAUTH -> EventBus.getDefault().post(WeiXinCodeEvent((resp as SendAuth.Resp).code))
                ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX -> {
                    Requests.create(UserService::class.java).shareLog(ShareForm()).whatEver()
                    ToastUtils.show("分享成功")
                }
            }
        }
        // Reached on every answer, including failed ones and unknown types, so no blank page is
        // left behind.
        finish()
    }
}
