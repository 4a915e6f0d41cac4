/*
 * Binds money-task rows into a list, showing title, reward, task icon, award icon, an optional
 * progress bar and an action button. The button's background level and text color follow the task
 * status. When a task has a positive cooling time, the button is instead disabled and driven by a
 * one-second countdown. Each countdown subscription is kept in a map keyed by the button view, so
 * rebinding a recycled button first cancels the countdown it was showing. Taps on the button reach
 * the adapter's child click listener.
 */
package com.veldalin.baofu.ui.main.adapter

import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldalin.baofu.R
import com.veldalin.baofu.bean.beans.MoneyTaskItem
import com.veldalin.baofu.imageloader.GlideUtils
import com.veldalin.baofu.manager.ZhuanYuViewModelManager
import com.veldalin.baofu.suger.setBoldPerCent
import com.veldalin.baofu.suger.show
import com.veldalin.baofu.utils.GlobalUtils
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import org.jetbrains.anko.textColor
import java.util.concurrent.TimeUnit

//任务列表的Adapter
class TaskItemAdapter : BaseQuickAdapter<MoneyTaskItem, BaseViewHolder>
    (R.layout.recycler_task_item) {
    init {
        // Registering tv_btn routes its taps to the adapter's child item click listener rather
        // than the row click.
        addChildClickViewIds(R.id.tv_btn)
    }

    override fun convert(holder: BaseViewHolder, item: MoneyTaskItem) {
        val tvTitle = holder.getView<TextView>(R.id.tv_title)
        val tvProgress = holder.getView<TextView>(R.id.tv_progress)
        val tvNumRedbag = holder.getView<TextView>(R.id.tv_num_redbag)
        val ivTypeIcon = holder.getView<ImageView>(R.id.iv_type_icon)
        val progressBar = holder.getView<ProgressBar>(R.id.progressBar)
        val tvBtn = holder.getView<TextView>(R.id.tv_btn)
        val ivCoin=holder.getView<ImageView>(R.id.iv_coin)
        //任务要求的次数
        if(item.finishCount!=0){
            // Integer percentage, truncated: 3 of 7 gives 300 / 7 = 42; the zero check above keeps
            // this division from running with a zero divisor.
            progressBar.progress= item.currentCount*100 / item.finishCount
            tvProgress.text="${item.currentCount}/${item.finishCount}"
            tvProgress.show()
            progressBar.show()
        }else{
            // INVISIBLE rather than GONE keeps the space of both views in the row when the task
            // has no required count.
            tvProgress.visibility=View.INVISIBLE
            progressBar.visibility=View.INVISIBLE
        }

        tvBtn.text = item.buttonText
        if (item.coolingTime > 0) {
            // While cooling, the button takes the level 2 background and primary text color, the
            // same as the white style; the countdown then disables it and replaces its text every
            // second.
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
            // Status strings are matched exactly, so any other value, including null, falls to the
            // else branch.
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
        //加载图片
        GlideUtils.loadCircleImage(ivTypeIcon, item.taskPic)
        GlideUtils.loadBitmap(ivCoin,item.awardPic)


        setBoldPerCent(tvNumRedbag,tvProgress,tvTitle)
        //任务Title
        tvTitle.text = item.taskName
        //任务奖励
        tvNumRedbag.text = item.awardInfo

    }

    /**
     * Keyed by the button view rather than the item, because holders and their views are reused
     * for different rows as the list scrolls.
     */
    private val mCountDownDisposables = HashMap<TextView, Disposable>()
    /**
     * One countdown per button, so each cooling row keeps ticking; binding the button to another
     * row disposes the countdown it showed.
     */
    private fun startCountDown(item: MoneyTaskItem, tvBtn: TextView) {
        mCountDownDisposables[tvBtn]?.dispose()
        // Emits 0 through coolingTime with no initial delay, one per second, so the last tick
        // leaves 0 remaining; coolingTime 75 first shows 01:15 and reaches zero 75 seconds later.
        mCountDownDisposables[tvBtn] = Observable.intervalRange(0L, item.coolingTime + 1, 0, 1, TimeUnit.SECONDS)
            .subscribe({
                val time = item.coolingTime - it
                val minute = time / 60
                // Minutes get a leading zero only from 1 to 9; 125 minutes prints as 125 and 0
                // prints as 00.
                val mm = if (minute >= 10) "$minute" else if (minute in 1..9) "0$minute" else "00"
                val second = time % 60
                val ss = if (second >= 10) "$second" else "0$second"
                val mContext = this.context
                // Ticks arrive on the interval's scheduler thread, so view changes are posted to
                // the main looper of the adapter's context.
                val mainHandler = Handler(mContext.mainLooper)
                mainHandler.post {
                    if (time <= 0) {
                        Log.d("startCountDown", "倒计时:$time")
                        // At zero the shared count LiveData receives 0 for its observers, and the
                        // button is enabled again.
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
