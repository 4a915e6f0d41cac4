/*
 * Works like the plain money task adapter, but uses recycler_money_chuanai_task rows and
 * TaskItemChuanAiAdapter for the inner list. Each outer row bolds and sets its group title, then
 * binds the group's tasks into a vertical inner list. A tv_btn tap logs an event only for
 * NotFinish tasks and reaches mListener for every task.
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

class MoneyTaskChuanAiAdapter : BaseQuickAdapter<MoneyTaskBean, BaseViewHolder>(R.layout.recycler_money_chuanai_task) {
    lateinit var mListener: (MoneyTaskItem) -> Unit

    override fun convert(holder: BaseViewHolder, item: MoneyTaskBean) {

        val dailyTitle = holder.getView<TextView>(R.id.tv_type_title)
        setBoldPerCent(arrayOf(dailyTitle))

        dailyTitle.text = item.itemName

        covertItem(holder.getView<RecyclerView>(R.id.recycler_item), item.taskList)
    }


    private fun covertItem(recyclerItem: RecyclerView, taskList: List<MoneyTaskItem>) {
        val dailyAdapter = TaskItemChuanAiAdapter()
        recyclerItem.adapter = dailyAdapter
        // Nested scrolling is off so the inner list does not scroll on its own inside the outer
        // list.
        recyclerItem.isNestedScrollingEnabled = false
        recyclerItem.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        dailyAdapter.setNewInstance(taskList.toMutableList())
        dailyAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.tv_btn) {
                // getItemOrNull yields null for a position outside the list, and the tap is then
                // dropped without calling the listener.
                val task = dailyAdapter.getItemOrNull(position) ?: return@setOnItemChildClickListener
                if (task.taskStatus == "NotFinish") {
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
