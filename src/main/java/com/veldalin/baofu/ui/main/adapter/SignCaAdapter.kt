/*
 * Binds sign-in day tiles like the plain sign adapter and adds a reward label to each tile. The
 * tile's selected state and a "claimed" text mark days already signed. For other days the label
 * shows the award name. Tapping a tile only shows a toast and does not trigger sign-in.
 */
package com.veldalin.baofu.ui.main.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldalin.baofu.R
import com.veldalin.baofu.bean.beans.SignDetailItem
import com.veldalin.baofu.imageloader.GlideUtils
import com.veldalin.baofu.suger.onClickNew
import com.veldalin.baofu.utils.ToastUtils

class SignCaAdapter : BaseQuickAdapter<SignDetailItem, BaseViewHolder>(R.layout.recycler_sign_ca) {
    override fun convert(holder: BaseViewHolder, item: SignDetailItem) {
        val container: View = holder.getView(R.id.item_container)
        val tvSign: TextView = holder.getView(R.id.tv_day_name)
        val ivReward: ImageView = holder.getView(R.id.iv_reward)
        val tvSignAwardNum: TextView = holder.getView(R.id.tv_sign_award_num)
        tvSign.text = "第${item.dayIndex}天"
        GlideUtils.loadImage(ivReward, item.pic)
        // Both branches set the selected state so recycled tiles do not keep the previous day's
        // state.
        if (item.hasSigned) {
            container.isSelected = true
        } else {
            container.isSelected = false
        }
        if (item.hasSigned) {
            tvSignAwardNum.text = "已领取"
        } else {
            // toString shows any non-null award name as text; a null value becomes the text
            // "null".
            tvSignAwardNum.text = item.awardName.toString()
        }

        // Tapping a tile only gives feedback: a signed day says so, and an unsigned day states the
        // cumulative sign-in count needed for its reward.
        container.onClickNew {
            if (item.hasSigned) {
                ToastUtils.showNormal("已签到～")
            } else {
                ToastUtils.showNormal("累计签到${item.dayIndex}天可领奖～")
            }
        }
    }
}
