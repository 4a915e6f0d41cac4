/*
 * Home-screen form of the watch-history list: each recycler_playlet_history_home row shows a
 * cover, with 8 passed to loadRadiusBitmap as the radius, a bold video name and
 * watched-versus-total episode counts. It has no category heading, and the adapter supports
 * load-more.
 */
package com.veldalin.baofu.ui.main.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldalin.baofu.R
import com.veldalin.baofu.bean.PlayletHistoryBean
import com.veldalin.baofu.imageloader.GlideUtils
import com.veldalin.baofu.suger.setBoldPerCent

class PlayletHomeHistoryAdapter : BaseQuickAdapter<PlayletHistoryBean, BaseViewHolder>(R.layout.recycler_playlet_history_home),
    LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: PlayletHistoryBean) {

        val dailyCover = holder.getView<ImageView>(R.id.icon_pic)
        val dailyTitle = holder.getView<TextView>(com.ralsavel.aishuaju.R.id.tv_title)
        val richGariter = holder.getView<TextView>(R.id.tv_gather)
        val allGariter = holder.getView<TextView>(R.id.tv_total_gather)

        setBoldPerCent(arrayOf(dailyTitle))

        //封面
        GlideUtils.loadRadiusBitmap(dailyCover, item.cover, 8)
        //标题
        dailyTitle.text = item.videoName
        // Episode counts are put in as numbers, so lastWatchEpisode 5 and totalEpisode 40 read
        // 观看到第5集 and (40集全).
        richGariter.text = "观看到第${item.lastWatchEpisode}集"
        allGariter.text = "(${item.totalEpisode}集全)"
    }
}
