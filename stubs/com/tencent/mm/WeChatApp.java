// Stand-in for the WeChat app (package com.tencent.mm), which is not installed here. It wraps the real OpenSDK
// IWXAPI: sendReq is answered the way the app answers, by starting the caller's <package>.wxapi.WXEntryActivity
// with the response's bundle (SendAuth.Resp with an auth code of this stand-in's WeChat account, or a successful
// SendMessageToWX.Resp), and handleIntent reads such an answer back into the response. All else goes to the SDK.
package com.tencent.mm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.utils.ILog;

public class WeChatApp implements IWXAPI {
    /** The auth code this stand-in hands out: always the same WeChat account. */
    public static final String AUTH_CODE = "wechat-standin-user";
    private static final String EXTRA_TYPE = "wechat_standin_resp_type";

    private final Context context;
    private final IWXAPI sdk;

    private WeChatApp(Context context, IWXAPI sdk) {
        this.context = context.getApplicationContext();
        this.sdk = sdk;
    }

    public static IWXAPI attach(Context context, IWXAPI sdk) {
        return new WeChatApp(context, sdk);
    }

    @Override
    public boolean isWXAppInstalled() {
        // Always true here, unlike the OpenSDK's IWXAPI, which reports whether WeChat is installed
        // on the device.
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        BaseResp resp;
        if (req instanceof SendAuth.Req) {
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.code = AUTH_CODE;
            auth.state = ((SendAuth.Req) req).state;
            resp = auth;
        } else if (req instanceof SendMessageToWX.Req) {
            resp = new SendMessageToWX.Resp();
        } else {
            // Requests other than auth and share get false here and never reach the wrapped SDK.
            return false;
        }
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.transaction = req.transaction;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
        intent.putExtras(bundle);
        intent.putExtra(EXTRA_TYPE, resp.getType());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        int type = intent.getIntExtra(EXTRA_TYPE, 0);
        if (type == ConstantsAPI.COMMAND_SENDAUTH) {
            handler.onResp(new SendAuth.Resp(intent.getExtras()));
            return true;
        }
        if (type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            handler.onResp(new SendMessageToWX.Resp(intent.getExtras()));
            return true;
        }
        return sdk.handleIntent(intent, handler);
    }

    @Override
    public boolean registerApp(String appId) {
        return sdk.registerApp(appId);
    }

    @Override
    public boolean registerApp(String appId, long flags) {
        return sdk.registerApp(appId, flags);
    }

    @Override
    public void unregisterApp() {
        sdk.unregisterApp();
    }

    @Override
    public int getWXAppSupportAPI() {
        return sdk.getWXAppSupportAPI();
    }

    @Override
    public boolean openWXApp() {
        return sdk.openWXApp();
    }

    @Override
    public boolean sendResp(BaseResp resp) {
        return sdk.sendResp(resp);
    }

    @Override
    public void detach() {
        sdk.detach();
    }

    @Override
    public void setLogImpl(ILog log) {
        sdk.setLogImpl(log);
    }
}
