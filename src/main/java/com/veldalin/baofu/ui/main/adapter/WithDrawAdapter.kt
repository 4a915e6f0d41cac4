/*
 * Binds withdrawal amount tiles. Each tile shows the amount with a smaller unit character and
 * mirrors the item's check flag as its selected state. A tag shows how many withdrawals remain, or
 * no limit. Taps on the tile container go to the adapter's child click listener.
 */
package com.veldalin.baofu.ui.main.adapter

import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.RelativeSizeSpan
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldalin.baofu.R
import com.veldalin.baofu.bean.beans.WithdrawTplVOBean
import com.veldalin.baofu.suger.hide
import com.veldalin.baofu.suger.setBoldPerCent
import com.veldalin.baofu.suger.show

//提现金额Adapter
class WithDrawAdapter : BaseQuickAdapter<WithdrawTplVOBean, BaseViewHolder>(R.layout.recycler_with_draw)  {

    init {
        // The whole tile container, not a single text view, is the registered click target.
        addChildClickViewIds(R.id.constant_content)
    }

    override fun convert(holder: BaseViewHolder, item: WithdrawTplVOBean) {
        val tvMoney=holder.getView<TextView>(R.id.tv_money)
        val tvTag=holder.getView<TextView>(R.id.tv_tag)
        val tvUnit=holder.getView<TextView>(R.id.tv_unit)
        val constantContent=holder.getView<ConstraintLayout>(R.id.constant_content)
        //选中状态
        constantContent.isSelected=item.check

        setBoldPerCent(tvMoney,tvTag,tvUnit)
        // Example: money "10" gives "10元". The first span keeps 10 at full size, and the second
        // covers only the unit character at index 2 and shrinks it to 68%.
        val spannableMoney = SpannableString("${item.money}元")
        spannableMoney.setSpan(RelativeSizeSpan(1f), 0, item.money.length, SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableMoney.setSpan(
            RelativeSizeSpan(0.68f),
            item.money.length,
            1 + item.money.length,
            SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tvMoney.text= spannableMoney
        // times 0 hides the tag and -1 means unlimited; any other row shows it again, as a recycled
        // row may have hidden it.
        if (item.times == 0) {
            tvTag.hide()
        } else {
            tvTag.show()
            tvTag.text = if (item.times == -1) {
                "不限次数"
            } else {
                "剩余${item.times}次"
            }
        }
    }

}
