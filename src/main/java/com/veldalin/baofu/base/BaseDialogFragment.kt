/*
 * Base for dialogs that keep their view between shows. The first created view is cached and
 * initViews runs once; on later shows the cached view is detached from its old parent, reused, and
 * reCoverView is called. At each onStart the window gets a transparent background, optionally no
 * animation, and then configDialog, which by default calls setDialogSize for a centred
 * wrap-content window. Every dismissal is reported to OrderDialogManager.
 */
package com.veldalin.baofu.base

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.annotation.IdRes
import com.trello.rxlifecycle4.components.support.RxDialogFragment
import com.veldalin.baofu.manager.OrderDialogManager
import com.veldalin.baofu.suger.dp2px
import com.veldalin.baofu.utils.ULog
import java.util.logging.Logger

/**
 * DialogFragment 基类（带 RxLifecycle）：
 * - 布局由 getLayoutId 给出，View 第一次创建后调用 initViews，复用已创建的 View 时调用 reCoverView
 * - onStart 时调用 configDialog 设置窗口大小、位置
 * - order 为全局弹窗队列（OrderDialogManager）中的顺序，小的先弹
 */
abstract class BaseDialogFragment : RxDialogFragment() {

    val logger: Logger by lazy { ULog.getLogger(javaClass.simpleName) }

    private var rootView: View? = null

    abstract fun getLayoutId(): Int

    abstract fun initViews()

    /**
     * 复用已创建的 View 时调用
     */
    open fun reCoverView() {}

    /**
     * 窗口大小、位置，子类在这里调用 setDialogSize
     */
    open fun configDialog() {
        setDialogSize()
    }

    open fun order(): Int = 0

    /**
     * 是否需要进场动画
     */
    open fun needEnterAnimation(): Boolean = true

    val isShowing: Boolean
        get() = dialog?.isShowing == true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val cached = rootView
        if (cached != null) {
            (cached.parent as? ViewGroup)?.removeView(cached)
            return cached
        }
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // rootView is set only here, so initViews runs once per fragment instance.
        if (rootView == null) {
            rootView = view
            initViews()
        } else {
            reCoverView()
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            if (!needEnterAnimation()) {
                // Zero turns off the window's animations.
                setWindowAnimations(0)
            }
        }
        configDialog()
    }

    /**
     * width/height：MATCH_PARENT、WRAP_CONTENT 原样使用；大于 100 的值为 dp 尺寸，
     * 宽度 1..100 为左右各留的边距（dp）；高度 0 为 WRAP_CONTENT；padding 为窗口左右内边距（dp）
     */
    fun setDialogSize(
        gravity: Int = Gravity.CENTER,
        width: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
        height: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
        padding: Int = 0
    ) {
        val window = dialog?.window ?: return
        val screenWidth = resources.displayMetrics.widthPixels
        // The padding is applied to the decor view, inside the window width computed below.
        window.decorView.setPadding(dp2px(padding), 0, dp2px(padding), 0)
        val params = window.attributes
        params.gravity = gravity
        params.width = when {
            width <= 0 -> width
            // Example: if dp2px(20) is 60 px on a 1080 px screen, width 20 gives 1080 - 120 = 960
            // px. MATCH_PARENT and WRAP_CONTENT are negative and pass through unchanged, and so
            // does 0.
            width <= 100 -> screenWidth - 2 * dp2px(width)
            else -> dp2px(width)
        }
        params.height = when {
            // Height 0 becomes WRAP_CONTENT, while a width of 0 stays 0; negative heights pass
            // through and positive ones are taken as dp.
            height == 0 -> ViewGroup.LayoutParams.WRAP_CONTENT
            height < 0 -> height
            else -> dp2px(height)
        }
        window.attributes = params
    }

    /**
     * Both lookups search the fragment's view, and requireView throws IllegalStateException before
     * that view exists.
     */
    fun <T : View> findViewById(@IdRes id: Int): T = requireView().findViewById(id)

    fun <T : View> finV(@IdRes id: Int): T = requireView().findViewById(id)

    /**
     * 未添加时调用也不会出错
     */
    override fun dismiss() {
        if (!isAdded) {
            return
        }
        // State loss is allowed here, so dismissing after the state has been saved does not throw.
        super.dismissAllowingStateLoss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Also runs when the dialog is closed by back press or an outside touch, not only through
        // dismiss.
        OrderDialogManager.onDialogDismiss(this)
    }
}
