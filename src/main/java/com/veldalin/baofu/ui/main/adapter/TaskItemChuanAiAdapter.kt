/*
 * Binds task rows for a layout without a progress bar or type icon: the progress text shows the
 * task description, and only the award icon is loaded. Button styling follows the task status. A
 * positive cooling time disables the button and shows mm:ss from a one-second interval
 * subscription. Subscriptions are stored per button view, so a recycled button cancels its earlier
 * countdown when bound to another row.
 */
package com.veldalin.baofu.ui.main.adapter

import android.os.Handler
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldalin.baofu.R
import com.veldalin.baofu.bean.beans.MoneyTaskItem
import com.veldalin.baofu.imageloader.GlideUtils
import com.veldalin.baofu.manager.ZhuanYuViewModelManager
import com.veldalin.baofu.suger.setBoldPerCent
import com.veldalin.baofu.utils.GlobalUtils
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import org.jetbrains.anko.textColor
import java.util.concurrent.TimeUnit

//任务列表的Adapter
class TaskItemChuanAiAdapter : BaseQuickAdapter<MoneyTaskItem, BaseViewHolder>
    (R.layout.recycler_task_chuanai_item) {
    init {
        // Taps on tv_btn are reported through the adapter's child click listener.
        addChildClickViewIds(R.id.tv_btn)
    }

    override fun convert(holder: BaseViewHolder, item: MoneyTaskItem) {
        val tvTitle = holder.getView<TextView>(R.id.tv_title)
        val tvProgress = holder.getView<TextView>(R.id.tv_progress)
        val tvNumRedbag = holder.getView<TextView>(R.id.tv_num_redbag)
        val tvBtn = holder.getView<TextView>(R.id.tv_btn)
        val ivCoin=holder.getView<ImageView>(R.id.iv_coin)
        //任务描述
        tvProgress.text=item.taskDesc
        tvBtn.text = item.buttonText
        if (item.coolingTime > 0) {
            // A cooling button starts with the level 2 background and primary text color; the
            // countdown below disables it and overwrites its text.
            tvBtn.background.level = 2
            tvBtn.textColor = GlobalUtils.getColor(R.color.primary_color)
            /**
             * 开始倒计时
             */
            startCountDown(item, tvBtn)
        } else {
            // A recycled button may still be disabled by another row's countdown.
            mCountDownDisposables.remove(tvBtn)?.dispose()
            tvBtn.isEnabled = true
            // Unmatched or null statuses take the else branch and its level 2 style.
            when (item.taskStatus) {
                "NotFinish" -> {//未完成
                    if (item.buttonWhiteColor == "True") {//判断按钮是否为白色样式
                        tvBtn.background.level = 2
                        tvBtn.textColor = GlobalUtils.getColor(R.color.primary_color)
                    } else {
                        tvBtn.background.level = 1
                        tvBtn.textColor = GlobalUtils.getColor(R.color.white)
                    }
                }
                "Finished" -> {//任务完成
                    tvBtn.background.level = 1
                    tvBtn.textColor = GlobalUtils.getColor(R.color.white)
                }
                "Received" -> {//已经领取
                    tvBtn.background.level = 3
                    tvBtn.textColor = GlobalUtils.getColor(R.color.white)
                }
                else -> {
                    //其他任务状态统一使用活动状态的背景
                    tvBtn.background.level = 2
                    tvBtn.textColor = GlobalUtils.getColor(R.color.primary_color)
                }
            }
        }
        GlideUtils.loadBitmap(ivCoin,item.awardPic)
        setBoldPerCent(tvNumRedbag,tvProgress,tvTitle)
        //任务Title
        tvTitle.text = item.taskName
        //任务奖励
        tvNumRedbag.text = item.awardInfo

    }

    /**
     * One live subscription per button view; rows that reuse a view share the entry.
     */
    private val mCountDownDisposables = HashMap<TextView, Disposable>()
    /**
     * One countdown per button, so each cooling row keeps ticking; binding the button to another
     * row disposes the countdown it showed.
     */
    private fun startCountDown(item: MoneyTaskItem, tvBtn: TextView) {
        mCountDownDisposables[tvBtn]?.dispose()
        // coolingTime + 1 emissions, counting 0 up to coolingTime, make the remaining time run
        // down to exactly 0. For coolingTime 5, the button shows 00:05 down to 00:01, then the
        // last tick handles zero.
        mCountDownDisposables[tvBtn] = Observable.intervalRange(0L, item.coolingTime + 1, 0, 1, TimeUnit.SECONDS)
                .subscribe({
            val time = item.coolingTime - it
            val minute = time / 60
            // Example: 600 seconds gives minute 10 and "10"; 59 seconds gives minute 0 and "00".
            val mm = if (minute >= 10) "$minute" else if (minute in 1..9) "0$minute" else "00"
            val second = time % 60
            val ss = if (second >= 10) "$second" else "0$second"
            val mContext = this.context
            // Updates are posted to the main looper because the interval emits on a background
            // thread.
            val mainHandler = Handler(mContext.mainLooper)
            mainHandler.post {
                if (time <= 0) {
                    Log.d("startCountDown", "倒计时:$time")
                    // Posting 0 to the shared count lets observers elsewhere know a countdown has
                    // ended.
                    ZhuanYuViewModelManager.shareDataViewModel.count.postValue(0)
                    tvBtn.isEnabled = true
                } else {
                    Log.d("startCountDown", "倒计时1111:$time")
                    tvBtn.isEnabled = false
                    tvBtn.text = "$mm:$ss"
                }
            }
        }, {})
    }
}
