/*
 * Builds one marquee row per DanMuItem for the MarqueeFactory base class: it inflates
 * marquee_with_draw, fills in the nickname and an amount line, and loads the head picture with
 * rounded corners.
 */
package com.veldalin.baofu.ui.main.adapter

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.veldalin.baofu.R
import com.veldalin.baofu.bean.DanMuItem
import com.veldalin.baofu.imageloader.GlideUtils
import com.veldalin.baofu.suger.dp2px
import com.veldalin.baofu.widgets.marqueen.MarqueeFactory

/**
 *@description: 跑马灯
 */
class DrawMarquee(context: Context) : MarqueeFactory<ConstraintLayout, DanMuItem>(context) {
    private var mInflater: LayoutInflater? = null

    init {
        mInflater = LayoutInflater.from(context);
    }

    override fun generateMarqueeItemView(data: DanMuItem): ConstraintLayout? {
        // Inflating with a null root means the layout root's own layout params are not applied
        // here, and each call yields a fresh view.
        val mView = mInflater?.inflate(R.layout.marquee_with_draw, null) as ConstraintLayout
        val title = mView.findViewById<TextView>(com.ralsavel.aishuaju.R.id.tv_name)
        val content = mView.findViewById<TextView>(com.ralsavel.aishuaju.R.id.tv_content)
        val iconView = mView.findViewById<ImageView>(com.ralsavel.aishuaju.R.id.iv_head)
        title.text = data.nickname
        // For amount 12 the line reads 提现12元.
        content.text = "提现" + data.amount + "元"
        GlideUtils.loadRadiusBitmap(iconView, data.headPic, dp2px(6))
        return mView
    }


}
