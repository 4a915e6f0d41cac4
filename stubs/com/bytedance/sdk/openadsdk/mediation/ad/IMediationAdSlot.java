// Stand-in for the ad SDK's IMediationAdSlot (not served here): the mediation part of an ad request.
package com.bytedance.sdk.openadsdk.mediation.ad;

import java.util.Map;

public interface IMediationAdSlot {
    boolean isSplashShakeButton();

    boolean isSplashPreLoad();

    boolean isMuted();

    float getVolume();

    boolean isUseSurfaceView();

    Map<String, Object> getExtraObject();

    boolean isBidNotify();

    String getScenarioId();

    String getRewardName();

    int getRewardAmount();

    boolean isAllowShowCloseBtn();

    MediationNativeToBannerListener getMediationNativeToBannerListener();

    float getShakeViewWidth();

    float getShakeViewHeight();

    String getWxAppId();

    MediationSplashRequestInfo getMediationSplashRequestInfo();
}
