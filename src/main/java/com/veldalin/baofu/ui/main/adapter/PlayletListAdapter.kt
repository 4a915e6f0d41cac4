/*
 * Displays a mixed list in which Playlet items appear as video cards and every other item is
 * handled as an ADInfo ad slot. The init block maps each item to NORMAL or AD and binds a layout
 * to each type. convert fills cards directly; for ad slots it clears the slot and starts a feed ad
 * request through getAD. The loaded ad passes to showAD, which renders express ads, places the
 * rendered view in the slot, records the impression and removes the slot when the user dislikes
 * it.
 */
package com.veldalin.baofu.ui.main.adapter

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldalin.baofu.R
import com.veldalin.baofu.ad.ADManager
import com.veldalin.baofu.app.ZhuanYuApp
import com.veldalin.baofu.bean.ADInfo
import com.veldalin.baofu.bean.Playlet
import com.veldalin.baofu.helper.ChannelCodeHelper
import com.veldalin.baofu.imageloader.GlideUtils
import com.veldalin.baofu.manager.ZhuanYuViewModelManager
import com.veldalin.baofu.suger.dp2px
import com.veldalin.baofu.suger.hide
import com.veldalin.baofu.suger.setBoldPercent
import com.veldalin.baofu.suger.show

class PlayletListAdapter : BaseDelegateMultiAdapter<Any, BaseViewHolder>(), LoadMoreModule {
    companion object {
        const val TAG = "PlayletListAdapter"
        const val NORMAL = 1
        const val AD = 2
    }

    /**
     * 广告位的宽度和高度
     */
    private val width = ScreenUtils.getScreenWidth() - dp2px(20)

    /**
     * The ad height keeps a 375:253 ratio to the width, using integer math. For example, a width
     * of 1060 gives 1060*253/375 = 715 after truncation.
     */
    private val height = width * 253 / 375

    init {
        setMultiTypeDelegate(object : BaseMultiTypeDelegate<Any>() {
            override fun getItemType(data: List<Any>, position: Int): Int {
                // Only Playlet instances get the card layout; any other object in the data list
                // gets the ad layout.
                return when (data.getOrNull(position) ?: NORMAL) {
                    is Playlet->NORMAL
                    else -> AD
                }
            }
        })
        getMultiTypeDelegate()?.addItemType(NORMAL, R.layout.recycler_item_playlet)
            ?.addItemType(AD, R.layout.recycler_item_playlet_ad)
    }

    override fun convert(holder: BaseViewHolder, item: Any) {
        when (holder.itemViewType) {
            NORMAL -> {
                // A type mismatch returns early, leaving the recycled view showing whatever it
                // held before.
                if (item !is Playlet) return

                val ivPic: ImageView = holder.getView(com.ralsavel.aishuaju.R.id.iv_pic)
                val ivFlag: ImageView = holder.getView(R.id.sdv_flag)
                val tvName: TextView = holder.getView(com.ralsavel.aishuaju.R.id.tv_name)
                val tvCount: TextView = holder.getView(R.id.tv_count)

                GlideUtils.loadImage(ivPic, item.cover)

                // An empty corner string hides the flag image so a recycled card does not keep an
                // old badge.
                if (item.corner.length > 0) {
                    ivFlag.show()
                    GlideUtils.loadImage(ivFlag, item.corner)
                } else {
                    ivFlag.hide()
                }

                tvName.text = item.videoName
                tvName.setBoldPercent()
                // Items flagged as ad show their description in place of the episode count.
                // Otherwise a finishStatus of exactly "Finish" selects the completed label, and
                // every other value shows as still airing.
                if (item.ad) {
                    tvCount.text = item.desc
                } else if (item.finishStatus == "Finish") {
                    tvCount.text = "${item.totalEpisode}集(完结)"
                } else {
                    tvCount.text = "${item.totalEpisode}集(连载中)"
                }

            }

            else -> {
                if (item !is ADInfo) return
                val view = holder.getView<RelativeLayout>(R.id.rl)
                // Clearing the slot first stops a recycled holder from showing a previous ad while
                // the new request loads.
                view.removeAllViews()
                getAD(item, view)
            }
        }
    }

    private fun getAD(item: ADInfo, container: ViewGroup) {

        // With no current activity the request is skipped, and the slot stays empty.
        ADManager.getInfoAD(
            ZhuanYuApp.currentActivity ?: return, item.primeRit, width, height,
            object : TTAdNative.FeedAdListener {
                override fun onError(code: Int, message: String?) {
                    ChannelCodeHelper.logger.info("DXC getAD onError mediaId = ${item.primeRit},errorCode = $code,errorMsg = $message")
                }

                override fun onFeedAdLoad(ads: MutableList<TTFeedAd>?) {
                    // Only the first returned ad is used; a null or empty list leaves the slot
                    // empty.
                    ads?.firstOrNull()?.let {
                        ChannelCodeHelper.logger.info("DXC getAD onFeedAdLoad 来源 = ${it.source}")

                        showAD(item, it, container)
                    }
                }
            })
    }

    internal fun showAD(
        info: ADInfo,
        feedAd: TTFeedAd,
        container: ViewGroup
    ) {
        // Non-express ads are neither rendered nor attached.
        if (feedAd.mediationManager.isExpress) {
            Log.i(TAG, "onshowAD")
            feedAd.setExpressRenderListener(object : MediationExpressRenderListener {
                override fun onRenderSuccess(view: View?, width: Float, height: Float, isExpress: Boolean) {
                    Log.i(TAG, "onRenderSuccess")

                    // If no activity is available here, the callback returns before the ad view is
                    // added, so the ad is never shown.
                    feedAd.setDislikeCallback(
                        ZhuanYuApp.currentActivity ?: return,
                        object : TTAdDislike.DislikeInteractionCallback {
                            override fun onShow() {
                                Log.i(TAG, "express dislike 点击show")
                            }

                            override fun onSelected(
                                position: Int,
                                value: String?,
                                enforce: Boolean
                            ) {
                                Log.i(TAG, "express 点击 ${value}")
                                // Choosing any dislike reason removes this ad slot from the list.
                                removeItem(info)
                            }

                            override fun onCancel() {
                                Log.i(TAG, "express dislike 点击了取消")
                            }
                        })

                    // The ad view is detached from any earlier parent before it is added, because
                    // a view can only have one parent.
                    feedAd.adView?.apply {
                        container.let {
                            (parent as? ViewGroup)?.removeAllViews()
                            it.addView(this)
                        }
                    }
                }

                override fun onRenderFail(view: View?, message: String?, code: Int) {
                    Log.i(TAG, "onRenderFail")
                }

                override fun onAdClick() {
                    Log.i(TAG, "onAdClick")
                }

                override fun onAdShow() {
                    Log.i(TAG, "onAdShow")
                    // The impression is recorded with the eCPM, the slot's primeRit and a fixed
                    // placement name. If the eCPM is null, nothing is recorded.
                    ZhuanYuViewModelManager.adViewModel.saveAdRecord(feedAd.mediationManager?.showEcpm ?: return, null, info.primeRit, "HOME_VIDEO_BANNER")
                }
            })
            // Rendering is what triggers the listener callbacks set above, so the listener must be
            // attached first.
            feedAd.render()
        }
    }

    fun removeItem(info: ADInfo) {
        this.remove(info)
    }
}
