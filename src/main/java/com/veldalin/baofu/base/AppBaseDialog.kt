/*
 * Base dialog that sets its content from a subclass layout id, calls initView during construction
 * and initData then initEvents in onCreate. It holds its activity weakly, and show() displays only
 * while that activity is still reachable and not finishing.
 */
package com.veldalin.baofu.base

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import com.veldalin.baofu.helper.reportCrash
import com.veldalin.baofu.suger.holdDialog
import java.lang.ref.WeakReference

abstract class AppBaseDialog : Dialog, View.OnClickListener {


    private val activity: WeakReference<Activity>

    /**
     * Feeds both setCancelable and setCanceledOnTouchOutside, so false also stops the back key
     * from cancelling.
     */
    private var dissmissWhenTouchOutSide = true

    /**
     * 布局文件的 Id
     */
    protected abstract val layoutId: Int


    /**
     * 基础初始化
     */
    constructor(context: Activity, dissmiss: Boolean, themeResId: Int) : super(context, themeResId) {
        activity = WeakReference(context)
        dissmissWhenTouchOutSide = dissmiss
        window!!.setContentView(layoutId)
        // Runs right after setContentView so subclasses can look up views; data and listeners wait
        // until onCreate.
        initView()
        setCancelable(dissmissWhenTouchOutSide)
        setCanceledOnTouchOutside(dissmissWhenTouchOutSide)
    }

    /**
     * Theme id 0 makes Dialog use the default dialog theme from the context.
     */
    @JvmOverloads
    constructor(context: BaseActivity, dissmissWhenTouchOutSide: Boolean = true) : this(context, dissmissWhenTouchOutSide, 0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
        initEvents()
    }

    /**
     * 根据布局文件设置View
     */
    protected abstract fun initView()

    /**
     * 给View设置数据
     */
    protected abstract fun initData()

    /**
     * 根据不同业务设置监听事件
     */
    protected abstract fun initEvents()

    override fun show() {
        val activityTemp = activity.get()
        // When the activity has been collected, nothing is shown and the current stack trace is
        // reported.
        if(activityTemp==null){
            reportCrash("弹出框的context 不是 Activity ${this.context} ${Exception().stackTrace.map { it.toString() }}")
            return
        }
        holdDialog(activityTemp, this)
        // Even when the activity is finishing, holdDialog has already been called above.
        if (!activityTemp.isFinishing) {
            super.show()
        }
    }

    override fun dismiss() {
        super.dismiss()
    }

}
