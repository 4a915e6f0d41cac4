// Stand-in for the ad SDK's MediationAdLoadInfo (not served here): which slot and ad type a load answered.
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationAdLoadInfo {
    private final String mediationRit;
    private final String adType;

    public MediationAdLoadInfo(String mediationRit, String adType) {
        this.mediationRit = mediationRit;
        this.adType = adType;
    }

    public String getMediationRit() {
        return mediationRit;
    }

    public String getAdType() {
        return adType;
    }
}
