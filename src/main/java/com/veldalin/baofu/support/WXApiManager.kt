/*
 * Wraps WeChat login and share. It creates and registers the API object, then builds auth or share
 * requests. These requests go through the shared ZhuanYuApp.wxApi rather than through the activity
 * passed in.
 */
package com.veldalin.baofu.support

import android.app.Activity
import android.content.Context
import com.tencent.mm.WeChatApp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.veldalin.baofu.app.ZhuanYuApp
import com.veldalin.baofu.bean.ShareObject
import com.veldalin.baofu.constant.WeiXinShareType

/**
 * WeChat login and share. Answers come back to wxapi.WXEntryActivity, which posts the login code
 * as WeiXinCodeEvent.
 */
object WXApiManager {

    fun initWeiXin(ctx: Context, appId: String): IWXAPI {
        // The WeChat app itself is played by a stand-in here (stubs/com/tencent/mm/WeChatApp.java).
        val api = WeChatApp.attach(ctx, WXAPIFactory.createWXAPI(ctx, appId, true))
        // registerApp must run before any request is sent, so that WeChat recognises this app id.
        api.registerApp(appId)
        return api
    }

    fun checkWXInstalled(activity: Activity): Boolean {
        return ZhuanYuApp.wxApi.isWXAppInstalled
    }

    fun doLogin(activity: Activity) {
        val req = SendAuth.Req()
        // snsapi_userinfo asks the user to authorize reading profile info; state is echoed back in
        // the response so it can be compared there.
        req.scope = "snsapi_userinfo"
        req.state = "wechat_login"
        ZhuanYuApp.wxApi.sendReq(req)
    }

    fun doShare(activity: Activity, shareObject: ShareObject) {
        val msg = if (shareObject.shareType == WeiXinShareType.WXWeb) {
            WXMediaMessage(WXWebpageObject(shareObject.shareUrl))
        } else {
            WXMediaMessage(WXImageObject(shareObject.shareImage))
        }
        val req = SendMessageToWX.Req()
        // The current time in milliseconds serves as the transaction id returned with the reply.
        req.transaction = System.currentTimeMillis().toString()
        req.message = msg
        // Only the exact string "WXSceneTimeline" posts to Moments; any other value, including
        // null, sends to a chat.
        req.scene = if (shareObject.shareWay == "WXSceneTimeline") {
            SendMessageToWX.Req.WXSceneTimeline
        } else {
            SendMessageToWX.Req.WXSceneSession
        }
        ZhuanYuApp.wxApi.sendReq(req)
    }
}
