// Stand-in for the ad SDK's MediationSplashRequestInfo (not served here): the network, slot and app of a fallback splash request.
package com.bytedance.sdk.openadsdk.mediation.ad;

public class MediationSplashRequestInfo {
    private final String adnName;
    private final String adnSlotId;
    private final String appId;
    private final String appkey;

    public MediationSplashRequestInfo(String adnName, String adnSlotId, String appId, String appkey) {
        this.adnName = adnName;
        this.adnSlotId = adnSlotId;
        this.appId = appId;
        this.appkey = appkey;
    }

    public String getAdnName() {
        return adnName;
    }

    public String getAdnSlotId() {
        return adnSlotId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppkey() {
        return appkey;
    }
}
