/*
 * Handles the lucky dialog's two choices for MoneyFragment: doubling the reward through a rewarded
 * video, or receiving it directly.
 */
package com.veldalin.baofu.ui.main.fragment

import com.veldalin.baofu.listener.LuckyDialogListener

class MoneyFragmentLuckyListener(private val fragment: MoneyFragment) :
        LuckyDialogListener {
    override fun double(type: String) {
        val finalAppId = fragment.adViewModel.getAdPrimeRit("TASK_BEANS")
        // The ad counts as ready if either the radical ad or the ad for the TASK_BEANS slot is
        // ready; a null ad counts as not ready, and the second ad is checked only when the first
        // is not ready.
        val taskBeansRewardAdReady =
                (fragment.adViewModel.radicalTTRewardVideoAd?.mediationManager?.isReady
                        ?: false) || (fragment.adViewModel.getRewardVideoAd(finalAppId)?.mediationManager?.isReady
                        ?: false)
        if (taskBeansRewardAdReady) {
            fragment.showRewardVideoAd("TASK_BEANS")
        } else {
            fragment.showLoadingAdDialog()
            fragment.autoPlay = true
        }

    }

    override fun directReceive(type: String) {
        fragment.startReceivedCoinAnim()
        fragment.lucky = false
    }
}
