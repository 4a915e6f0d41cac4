/*
 * Base for the app's fragments. onCreateView inflates getLayoutId() without attaching it to the
 * container, and onViewCreated then calls initViews before initEvents, so listeners set in
 * initEvents find views already set up. A hidden-state change is passed through
 * childFragmentManager to each child that is a BaseFragment. Their default onParentHiddenChanged
 * passes it on again, so the flag reaches the whole nested tree.
 */
package com.veldalin.baofu.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.veldalin.baofu.dialog.LoadingDialog
import com.veldalin.baofu.utils.ULog
import java.util.logging.Logger

/**
 * Fragment 基类：布局由 getLayoutId 给出，View 创建后调用 initViews、initEvents；
 * 显示/隐藏变化会通知子 BaseFragment（onParentHiddenChanged）
 */
abstract class BaseFragment : Fragment() {

    /**
     * Requested from ULog with the concrete subclass's simple name, so each subclass logs under
     * its own name.
     */
    val logger: Logger by lazy { ULog.getLogger(javaClass.simpleName) }

    val loadingDialog by lazy { LoadingDialog.newInstance() }

    abstract fun getLayoutId(): Int

    abstract fun initViews(rootView: View, savedInstanceState: Bundle?)

    open fun initEvents(rootView: View) {}

    /**
     * attachToRoot is false because the fragment manager adds the returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view, savedInstanceState)
        initEvents(view)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        notifyChildren(hidden)
    }

    /**
     * 父 Fragment 显示/隐藏时调用，默认继续通知自己的子 Fragment
     */
    open fun onParentHiddenChanged(hidden: Boolean) {
        notifyChildren(hidden)
    }

    private fun notifyChildren(hidden: Boolean) {
        // childFragmentManager throws IllegalStateException on a fragment that is not attached, so
        // a detached fragment stops the walk here.
        if (!isAdded) {
            return
        }
        childFragmentManager.fragments.forEach {
            if (it is BaseFragment) {
                it.onParentHiddenChanged(hidden)
            }
        }
    }

    fun jump(cls: Class<out Activity>) {
        startActivity(Intent(requireContext(), cls))
    }

    /**
     * 等待广告加载时的加载框，已显示时不重复显示
     */
    fun showLoadingAdDialog() {
        // Showing an already added DialogFragment again throws, so repeated calls while the dialog
        // is up do nothing.
        if (!loadingDialog.isAdded) {
            loadingDialog.show(childFragmentManager, "LoadingDialog")
        }
    }
}
