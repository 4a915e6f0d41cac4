// Stand-in for the ad SDK's AdSlot (not served here): one ad request, built with a Builder.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.ad.IMediationAdSlot;

public class AdSlot {
    private String codeId;
    /**
     * Nothing reads imgWidth or the other fields below that lack a getter, so of all the settings
     * only the code id, ad count, express size and mediation slot can reach the rest of this stub.
     */
    private int imgWidth;
    private int imgHeight;
    private int adCount;
    private String userID;
    private float expressWidth;
    private float expressHeight;
    private int orientation;
    private TTAdLoadType adLoadType;
    private IMediationAdSlot mediationAdSlot;
    private String adId;
    private String creativeId;
    private String userData;
    private String ext;
    private boolean isAutoPlay;
    private boolean supportDeepLink;
    private String mediaExtra;
    private int[] externalABVid;
    private int adloadSeq;
    private String primeRit;
    private int adType;
    private String bidAdm;
    private boolean supportRenderControl;

    public String getCodeId() {
        return codeId;
    }

    public int getAdCount() {
        return adCount;
    }

    public float getExpressViewAcceptedWidth() {
        return expressWidth;
    }

    public float getExpressViewAcceptedHeight() {
        return expressHeight;
    }

    public IMediationAdSlot getMediationAdSlot() {
        return mediationAdSlot;
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setImageAcceptedSize(int imgWidth, int imgHeight) {
            slot.imgWidth = imgWidth;
            slot.imgHeight = imgHeight;
            return this;
        }

        public Builder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        public Builder setUserID(String userID) {
            slot.userID = userID;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float expressWidth, float expressHeight) {
            slot.expressWidth = expressWidth;
            slot.expressHeight = expressHeight;
            return this;
        }

        public Builder setOrientation(int orientation) {
            slot.orientation = orientation;
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType adLoadType) {
            slot.adLoadType = adLoadType;
            return this;
        }

        public Builder setMediationAdSlot(IMediationAdSlot mediationAdSlot) {
            slot.mediationAdSlot = mediationAdSlot;
            return this;
        }

        public Builder setAdId(String adId) {
            slot.adId = adId;
            return this;
        }

        public Builder setCreativeId(String creativeId) {
            slot.creativeId = creativeId;
            return this;
        }

        public Builder setUserData(String userData) {
            slot.userData = userData;
            return this;
        }

        public Builder setExt(String ext) {
            slot.ext = ext;
            return this;
        }

        public Builder setIsAutoPlay(boolean isAutoPlay) {
            slot.isAutoPlay = isAutoPlay;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            slot.supportDeepLink = supportDeepLink;
            return this;
        }

        public Builder setMediaExtra(String mediaExtra) {
            slot.mediaExtra = mediaExtra;
            return this;
        }

        public Builder setExternalABVid(int... externalABVid) {
            slot.externalABVid = externalABVid;
            return this;
        }

        public Builder setAdloadSeq(int adloadSeq) {
            slot.adloadSeq = adloadSeq;
            return this;
        }

        public Builder setPrimeRit(String primeRit) {
            slot.primeRit = primeRit;
            return this;
        }

        public Builder setAdType(int adType) {
            slot.adType = adType;
            return this;
        }

        public Builder withBid(String bidAdm) {
            slot.bidAdm = bidAdm;
            return this;
        }

        public Builder supportRenderControl() {
            slot.supportRenderControl = true;
            return this;
        }

        /**
         * Returns the builder's own instance rather than a fresh copy as the SDK does, so setters
         * called after build, or a second build, change a slot already handed out.
         */
        public AdSlot build() {
            return slot;
        }
    }
}
