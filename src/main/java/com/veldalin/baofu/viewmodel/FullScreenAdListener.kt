/*
 * Handles events from one full-screen video ad for a given scene. On show it logs the eCPM, looks
 * up the screen for the scene and saves an ad record through ZhuanYuViewModelManager.adViewModel.
 * On close it destroys the model's stored full-screen ad and clears that reference. Other events
 * only log.
 */
package com.veldalin.baofu.viewmodel

import android.util.Log

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.veldalin.baofu.manager.ZhuanYuViewModelManager

class FullScreenAdListener(private val ad: TTFullScreenVideoAd, private val model: ADViewModel,private val scene:String) : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    override fun onAdShow() {
        if (ad.mediationManager != null && ad.mediationManager.showEcpm != null) {
            Log.i("ADViewModel", "InterstitialFullActivity onAdShow " + " ecpm:" + ad.mediationManager.showEcpm.ecpm +
                    "  sdkName:" + ad.mediationManager.showEcpm.sdkName +
                    "   slotId:" + ad.mediationManager.showEcpm.slotId)
        }
        Log.e("TTMediationSDK", "InterstitialFullActivity onAdShow")
        // Only the first load-info entry is used; if there is no mediation manager or the list is
        // empty, nothing is saved.
        ad.mediationManager?.adLoadInfo?.firstOrNull()?.apply {
            val screen = model.getScreen(scene)
            // The return exits onAdShow without saving when showEcpm is null.
            ZhuanYuViewModelManager.adViewModel.saveAdRecord(ad.mediationManager?.showEcpm ?: return,this,screen,scene)
        }
    }

    override fun onAdVideoBarClick() {
        Log.e("TTMediationSDK", "InterstitialFullActivity onAdVideoBarClick")

    }

    override fun onAdClose() {
        Log.e("TTMediationSDK", "InterstitialFullActivity onAdClose")

        // Acts on the ad held in the model, not the ad passed to this listener, then drops the
        // reference.
        model.mTTFullScreenVideoAd?.mediationManager?.destroy()
        model.mTTFullScreenVideoAd = null
    }

    override fun onVideoComplete() {
        Log.e("TTMediationSDK", "InterstitialFullActivity onVideoComplete")

    }


    override fun onSkippedVideo() {
        Log.e("TTMediationSDK", "InterstitialFullActivity onSkippedVideo")

    }
}
