/*
 * Binds watch-history entries into recycler_playlet_history rows with load-more support. Each row
 * may show a category heading, then a rounded cover, the video name and the last watched episode
 * against the total.
 */
package com.veldalin.baofu.ui.main.adapter

import android.util.Log
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldalin.baofu.R
import com.veldalin.baofu.bean.PlayletHistoryBean
import com.veldalin.baofu.imageloader.GlideUtils
import com.veldalin.baofu.suger.hide
import com.veldalin.baofu.suger.setBoldPerCent
import com.veldalin.baofu.suger.show

class PlayletHistoryAdapter : BaseQuickAdapter<PlayletHistoryBean, BaseViewHolder>(R.layout.recycler_playlet_history),
    LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: PlayletHistoryBean) {

        val dailyGather = holder.getView<TextView>(R.id.tv_time_title)
        val dailyCover = holder.getView<ImageView>(R.id.icon_pic)
        val dailyTitle = holder.getView<TextView>(com.ralsavel.aishuaju.R.id.tv_title)
        val richGariter = holder.getView<TextView>(R.id.tv_gather)
        val allGariter = holder.getView<TextView>(R.id.tv_total_gather)
        // Both branches are needed because rows are recycled: without hide, an entry with an empty
        // category would keep the heading of an earlier item.
        if (item.category.isNotEmpty()) {
            show(dailyGather)
            dailyGather.text = item.category
        } else {
            hide(dailyGather)
        }
        Log.d("PlayletHistoryAdapter", "第${holder.layoutPosition}数据")

        // Bolding runs on the heading even when it is hidden.
        setBoldPerCent(arrayOf(dailyGather, dailyTitle))

        //封面
        GlideUtils.loadRadiusBitmap(dailyCover, item.cover, 8)
        //标题
        dailyTitle.text = item.videoName
        // With lastWatchEpisode 3 and totalEpisode 20 this shows 观看到第3集 and (20集全).
        richGariter.text = "观看到第${item.lastWatchEpisode}集"
        allGariter.text = "(${item.totalEpisode}集全)"
    }
}
