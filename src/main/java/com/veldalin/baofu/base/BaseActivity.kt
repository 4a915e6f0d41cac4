/*
 * Base for screens. onCreate sets the layout from getLayoutId and takes the inflated root view. It
 * registers with EventBus when isRegisterEventBus says so, then calls initViews and after it
 * initEvents with that root. onDestroy unregisters whenever the activity is registered, so
 * subclasses only choose whether to register.
 */
package com.veldalin.baofu.base

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.veldalin.baofu.dialog.LoadingDialog
import com.veldalin.baofu.utils.ULog
import java.util.logging.Logger
import org.greenrobot.eventbus.EventBus

/**
 * Activity 基类：onCreate 中设置布局，然后 initViews、initEvents；isRegisterEventBus 为 true 时注册 EventBus
 */
abstract class BaseActivity : AppCompatActivity() {

    val logger: Logger by lazy { ULog.getLogger(javaClass.simpleName) }

    val loadingDialog by lazy { LoadingDialog.newInstance() }

    abstract fun getLayoutId(): Int

    abstract fun initViews(rootView: View, savedInstanceState: Bundle?)

    open fun initEvents(rootView: View) {}

    open fun isRegisterEventBus(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // The first child of the content frame is the root of the layout just set.
        val rootView = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        if (isRegisterEventBus()) {
            EventBus.getDefault().register(this)
        }
        initViews(rootView, savedInstanceState)
        initEvents(rootView)
    }

    /**
     * 等待广告加载时的加载框，已显示时不重复显示
     */
    fun showLoadingAdDialog() {
        // Showing a fragment that is already added would make the fragment manager throw, so
        // repeated calls are ignored.
        if (!loadingDialog.isAdded) {
            loadingDialog.show(supportFragmentManager, "LoadingDialog")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
