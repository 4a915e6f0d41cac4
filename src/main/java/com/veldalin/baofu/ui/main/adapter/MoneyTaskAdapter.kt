/*
 * Renders grouped money tasks: each outer row shows a bold group title and hosts an inner vertical
 * TaskItemAdapter list of that group's tasks. Taps on an inner item's tv_btn are reported for
 * unfinished tasks and then passed to the listener given to setClickListener. That listener must
 * be set before any such tap, since mListener is lateinit.
 */
package com.veldalin.baofu.ui.main.adapter

import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldalin.baofu.R
import com.veldalin.baofu.bean.beans.MoneyTaskBean
import com.veldalin.baofu.bean.beans.MoneyTaskItem
import com.veldalin.baofu.suger.reportQuickStr
import com.veldalin.baofu.suger.setBoldPerCent

class MoneyTaskAdapter : BaseQuickAdapter<MoneyTaskBean, BaseViewHolder>(R.layout.recycler_money_task) {
    lateinit var mListener: (MoneyTaskItem) -> Unit

    override fun convert(holder: BaseViewHolder, item: MoneyTaskBean) {

        val dailyTitle = holder.getView<TextView>(R.id.tv_type_title)
        setBoldPerCent(arrayOf(dailyTitle))

        dailyTitle.text = item.itemName

        covertItem(holder.getView<RecyclerView>(R.id.recycler_item), item.taskList)
    }


    /**
     * Runs on every bind, so a recycled row gets a new inner adapter; toMutableList copies the
     * list, so the inner adapter holds its own list rather than the bean's.
     */
    private fun covertItem(recyclerItem: RecyclerView, taskList: List<MoneyTaskItem>) {
        val dailyAdapter = TaskItemAdapter()
        recyclerItem.adapter = dailyAdapter
        recyclerItem.isNestedScrollingEnabled = false
        recyclerItem.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        dailyAdapter.setNewInstance(taskList.toMutableList())
        dailyAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.tv_btn) {
                val task = dailyAdapter.getItemOrNull(position) ?: return@setOnItemChildClickListener
                if (task.taskStatus == "NotFinish") {
                    // For currentCount 2 and finishCount 5 the params end with progress=2/5.
                    reportQuickStr("MoneyPageTaskBtnClick", "taskName=${task.taskName}&progress=${task.currentCount}/${task.finishCount}")
                }
                mListener.invoke(task)
            }
        }
    }


    fun setClickListener(listener: (MoneyTaskItem) -> Unit) {
        mListener = listener
    }
}
