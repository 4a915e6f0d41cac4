// Stand-in for the ad SDK's TTRewardVideoAd (not served here). Showing it calls the app's listener on the main thread
// in the order a watched reward video does: shown, video complete, reward verified and arrived with the slot's reward
// (the extra Bundle carries errorCode 0 and the slot's "gromoreExtra" JSON), then closed.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.mediation.ad.IMediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;

public class TTRewardVideoAd {
    private final AdSlot slot;
    private final MediationRewardManager mediationManager;
    private RewardAdInteractionListener listener;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
        mediationManager = new MediationRewardManager(slot, "reward");
    }

    public MediationRewardManager getMediationManager() {
        return mediationManager;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The activity goes unused and no ad screen opens; every callback runs at once in one posted
     * task, whereas the SDK shows the ad and waits for the viewer.
     */
    public void showRewardVideoAd(Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                IMediationAdSlot mediation = slot.getMediationAdSlot();
                String rewardName = mediation != null ? mediation.getRewardName() : "";
                int rewardAmount = mediation != null ? mediation.getRewardAmount() : 0;
                Bundle extra = new Bundle();
                extra.putInt("errorCode", 0);
                extra.putString("reward_name", rewardName);
                extra.putInt("reward_amount", rewardAmount);
                String gromoreExtra = mediationManager.getShowEcpm().getCustomData().get("gromoreExtra");
                if (gromoreExtra != null) {
                    extra.putString("gromoreExtra", gromoreExtra);
                }
                listener.onAdShow();
                listener.onVideoComplete();
                listener.onRewardVerify(true, rewardAmount, rewardName, 0, "");
                listener.onRewardArrived(true, 0, extra);
                listener.onAdClose();
            }
        });
    }
}
