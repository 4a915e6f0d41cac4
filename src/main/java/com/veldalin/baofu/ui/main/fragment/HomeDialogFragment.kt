/*
 * Shows a popup whose image comes from the shared app config in ZhuanYuViewModelManager; tapping
 * the image opens the configured link in WebActivity, and tapping the close icon dismisses it.
 */
package com.veldalin.baofu.ui.main.fragment

import com.veldalin.baofu.R
import com.veldalin.baofu.base.BaseDialogFragment
import com.veldalin.baofu.imageloader.GlideUtils
import com.veldalin.baofu.manager.ZhuanYuViewModelManager
import com.veldalin.baofu.suger.onClickNew
import com.veldalin.baofu.ui.web.WebActivity
import kotlinx.android.synthetic.main.dialog_home_dialog.*

class HomeDialogFragment constructor() : BaseDialogFragment() {

    override fun getLayoutId(): Int = R.layout.dialog_home_dialog

    override fun configDialog() {
        setDialogSize(17, 67)
    }

    override fun initViews() {
        val pic = ZhuanYuViewModelManager.shareDataViewModel.appConfigBean.programAD.HomePop.pic
        GlideUtils.loadImage(iv_pic, pic)

        iv_close.onClickNew {
            dismiss()
        }

        iv_pic.onClickNew {
            // The link is read when the image is tapped rather than when the dialog opens, and an
            // empty link leaves the tap without effect.
            val url = ZhuanYuViewModelManager.shareDataViewModel.appConfigBean.programAD.ProgramUrlLink
            if (url.isNotEmpty()) {
                WebActivity.startWeb(requireActivity(), url)
            }
        }
    }
}
