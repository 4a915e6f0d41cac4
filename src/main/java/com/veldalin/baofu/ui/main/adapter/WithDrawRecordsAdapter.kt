/*
 * Binds withdrawal record rows for a paged list, showing title, amount with unit, time and status
 * text. LoadMoreModule lets the list attach load-more paging for further records.
 */
package com.veldalin.baofu.ui.main.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldalin.baofu.R
import com.veldalin.baofu.bean.beans.CashWithdrawRecordsBean
import com.veldalin.baofu.suger.setBoldPerCent
import com.veldalin.baofu.utils.GlobalUtils
import org.jetbrains.anko.textColor

//提现记录Adapter
class WithDrawRecordsAdapter : BaseQuickAdapter<CashWithdrawRecordsBean, BaseViewHolder>
(R.layout.recycler_with_draw_records), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: CashWithdrawRecordsBean) {
        val tvTitle=holder.getView<TextView>(R.id.tv_title)
        val tvTime=holder.getView<TextView>(R.id.tv_time)
        val tvMoney=holder.getView<TextView>(R.id.tv_money)
        val tvStatue=holder.getView<TextView>(R.id.tv_statue)
        //设置加粗
        setBoldPerCent(tvMoney,tvTitle)
        tvTitle.text=item.title
        // The amount string is shown with the unit character appended after it.
        tvMoney.text="${item.money}元"
        tvTime.text=item.time
        tvStatue.text=item.statusText
        // Only Failure and Success set a color; any other status leaves the text color the view
        // already had.
        when(item.status){
            "Failure"->{
                tvStatue.textColor= GlobalUtils.formatColor("#15BA11")
            }
            "Success"->{
                tvStatue.textColor= GlobalUtils.formatColor("#999999")
            }
        }
    }

}
