// Stand-in for the ad SDK's MediationAdSlot (not served here): the mediation settings of an ad request, built with a Builder.
package com.bytedance.sdk.openadsdk.mediation.ad;

import java.util.HashMap;
import java.util.Map;

public class MediationAdSlot implements IMediationAdSlot {
    private final Map<String, Object> extraObject = new HashMap<>();
    private boolean muted;
    private float volume;
    private boolean useSurfaceView;
    private boolean bidNotify;
    private boolean allowShowCloseBtn;
    private String scenarioId = "";

    /**
     * This and the other getters with no field give a fixed false, "", 0 or null in this stub,
     * because its Builder has no setters for them, unlike the SDK's Builder, which can set each of
     * them.
     */
    @Override
    public boolean isSplashShakeButton() {
        return false;
    }

    @Override
    public boolean isSplashPreLoad() {
        return false;
    }

    @Override
    public boolean isMuted() {
        return muted;
    }

    @Override
    public float getVolume() {
        return volume;
    }

    @Override
    public boolean isUseSurfaceView() {
        return useSurfaceView;
    }

    @Override
    public Map<String, Object> getExtraObject() {
        return extraObject;
    }

    @Override
    public boolean isBidNotify() {
        return bidNotify;
    }

    @Override
    public String getScenarioId() {
        return scenarioId;
    }

    @Override
    public String getRewardName() {
        return "";
    }

    @Override
    public int getRewardAmount() {
        return 0;
    }

    @Override
    public boolean isAllowShowCloseBtn() {
        return allowShowCloseBtn;
    }

    @Override
    public MediationNativeToBannerListener getMediationNativeToBannerListener() {
        return null;
    }

    @Override
    public float getShakeViewWidth() {
        return 0;
    }

    @Override
    public float getShakeViewHeight() {
        return 0;
    }

    @Override
    public String getWxAppId() {
        return "";
    }

    @Override
    public MediationSplashRequestInfo getMediationSplashRequestInfo() {
        return null;
    }

    public static class Builder {
        private final MediationAdSlot slot = new MediationAdSlot();

        public Builder setExtraObject(String key, Object value) {
            slot.extraObject.put(key, value);
            return this;
        }

        public Builder setMuted(boolean muted) {
            slot.muted = muted;
            return this;
        }

        public Builder setVolume(float volume) {
            slot.volume = volume;
            return this;
        }

        public Builder setUseSurfaceView(boolean useSurfaceView) {
            slot.useSurfaceView = useSurfaceView;
            return this;
        }

        public Builder setBidNotify(boolean bidNotify) {
            slot.bidNotify = bidNotify;
            return this;
        }

        public Builder setAllowShowCloseBtn(boolean allowShowCloseBtn) {
            slot.allowShowCloseBtn = allowShowCloseBtn;
            return this;
        }

        public Builder setScenarioId(String scenarioId) {
            slot.scenarioId = scenarioId;
            return this;
        }

        public MediationAdSlot build() {
            return slot;
        }
    }
}
