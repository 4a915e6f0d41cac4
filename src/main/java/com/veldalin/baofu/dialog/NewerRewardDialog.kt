/*
 * Shows a new-user reward card whose amount and unit come from the fragment arguments. Tapping
 * ivOpen asks the activity-scoped MainViewModel for the reward. Each getNewerData emission then
 * flips the card to the claimed view and requests a coin refresh. Every onStart blocks back and
 * outside dismissal, pops clOpen in with a spring scale after a 300 ms delay, and starts the
 * ivOpen animation. dismiss disposes that delay if it is still pending.
 */
package com.veldalin.baofu.dialog

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.fragment.app.activityViewModels
import com.veldalin.baofu.R
import com.veldalin.baofu.base.BaseDialogFragment
import com.veldalin.baofu.imageloader.GlideUtils
import com.veldalin.baofu.manager.ZhuanYuViewModelManager
import com.veldalin.baofu.suger.reportQuick
import com.veldalin.baofu.suger.onClickNew
import com.veldalin.baofu.suger.setTFDinAltB
import com.veldalin.baofu.utils.SessionUtils
import com.veldalin.baofu.viewmodel.MainViewModel
import com.trello.rxlifecycle4.android.FragmentEvent
import com.trello.rxlifecycle4.kotlin.bindUntilEvent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.android.synthetic.main.dialog_newer_reward.*
import java.util.concurrent.TimeUnit

class NewerRewardDialog : BaseDialogFragment() {

    companion object {
        /**
         * The arguments travel in a Bundle so that they survive fragment recreation; initViews
         * reads them back with empty-string defaults.
         */
        fun newInstance(reward: String, unit: String): NewerRewardDialog {
            val dialog = NewerRewardDialog()
            val bundle = Bundle()
            bundle.putString(NewerRewardReward, reward)
            bundle.putString(NewerRewardUnit, unit)
            dialog.setArguments(bundle)
            return dialog
        }

        const val MainFragment = "MainFragment"
        const val NewerRewardReward = "NewerRewardReward"
        const val NewerRewardUnit = "NewerRewardUnit"
    }

    /**
     * Filled in initViews from the arguments, and empty when a key is absent.
     */
    var mReward: String = ""
    var mUnit: String = ""

    /**
     * activityViewModels shares one MainViewModel with the host activity, so getNewerData
     * emissions reach this dialog whichever screen triggered them.
     */
    private val mViewModel by activityViewModels<MainViewModel>()

    override fun getLayoutId(): Int = R.layout.dialog_newer_reward

    override fun initViews() {
        mReward = arguments?.getString(NewerRewardReward, "") ?: ""
        mUnit = arguments?.getString(NewerRewardUnit, "") ?: ""
        tvCoin.setTFDinAltB()
        GlideUtils.loadCircleImage(ivHead, SessionUtils.getHeaderPic())
        tvCoin.text = mReward
        tvUnit.text = mUnit
        initListener()
        initViewModel()
    }

    /**
     * This only registers the observer again; the texts and header image set in initViews are not
     * applied again here.
     */
    override fun reCoverView() {
        initViewModel()
    }

    private fun initListener() {
        ivOpen.onClickNew {
            mViewModel.getNewerReward()
            reportQuick("PlayLetPageRedClick")
        }
        ivGet.onClickNew {
            dismiss()
        }
    }

    private var disposable: Disposable? = null
    /**
     * Disposing after super.dismiss cancels a pop-in that has not yet fired, when ivGet closes the
     * dialog within 300 ms of onStart.
     */
    override fun dismiss() {
        super.dismiss()
        disposable?.dispose()

    }

    private fun initViewModel() {
        // The observer is bound to the fragment's lifecycle, and every emission replays the flip
        // and asks for a coin refresh.
        mViewModel.getNewerData.observe(this, {
            showGetReward(it.awardPic, it.awardCount)
            //请求刷新余额
            ZhuanYuViewModelManager.shareDataViewModel.refreshCoin()
        })
    }

    private fun setWindowConfig() {
        setDialogSize(Gravity.CENTER, WindowManager.LayoutParams.MATCH_PARENT)
    }

    override fun onStart() {
        super.onStart()
        // Together with the key listener, this leaves ivGet or a direct dismiss call as the only
        // ways to close the dialog.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        // Returning true consumes the back key; returning false lets every other key pass through.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                true
            } else
                false
        }
        // onStart can run again after the app returns from the background, so the old timer is
        // disposed before it is replaced, and each start replays the pop-in.
        disposable?.dispose()
        // bindUntilEvent ends the stream at DESTROY_VIEW, so the callback never touches clOpen
        // after its view is gone.
        disposable = Observable.timer(300, TimeUnit.MILLISECONDS).bindUntilEvent(
            this,
            FragmentEvent.DESTROY_VIEW
        )
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                // Both springs drive the scale from 0 to 1. A damping ratio of 0.55, which is
                // below 1, makes the card overshoot past full size before it settles.
                var scaleXSpring = SpringAnimation(
                    clOpen,
                    SpringAnimation.SCALE_X,
                    1.0f
                )
                var scaleYSpring = SpringAnimation(
                    clOpen,
                    SpringAnimation.SCALE_Y,
                    1.0f
                )
                scaleXSpring.spring.apply {
                    stiffness = 200f //刚度
                    dampingRatio = 0.55f//阻尼系数
                }
                scaleYSpring.spring.apply {
                    stiffness = 200f //刚度
                    dampingRatio = 0.55f//阻尼系数
                }
                scaleXSpring.setStartValue(0f)
                scaleYSpring.setStartValue(0f)
                scaleXSpring.start()
                scaleYSpring.start()
                // The scale is already 0 at this point, so the card becomes visible while it grows
                // from nothing.
                clOpen?.visibility = View.VISIBLE
            }
        var shakeAni = AnimationUtils.loadAnimation(requireActivity(), R.anim.anim_scale_btn);
        ivOpen.startAnimation(shakeAni)
    }

    override fun configDialog() {
        setWindowConfig()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    /**
     * 显示奖励
     */
    private fun showGetReward(icon: String, coin: String) {
        tvGetCoin.setTFDinAltB()
        tvGetCoin.text = coin
        showAni()
    }

    private fun showAni() {
        // A camera distance of density × 10000 (30000 at density 3) keeps perspective distortion
        // small while the card turns around its Y axis.
        clOpen.cameraDistance = clOpen.resources.displayMetrics.density * 10000;
        // The flip runs as two 250 ms half-turns: goAni turns the card from 0 to -90 degrees until
        // it is edge-on, and openAni then turns it from 90 back to 0.
        var goAni = ObjectAnimator.ofFloat(clOpen, "rotationY", 0f, -90f)
        goAni.duration = 250L
        goAni.interpolator = LinearInterpolator()
        var openAni = ObjectAnimator.ofFloat(clOpen, "rotationY", 90f, 0f)
        openAni.duration = 250L
        openAni.interpolator = LinearInterpolator()
        goAni.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            // The content is swapped while the card is edge-on and unseen, and then the second
            // half-turn reveals clShowReward.
            override fun onAnimationEnd(animation: Animator) {
                ivBg.setImageResource(R.mipmap.newer_show_reward_bg)
                openAni.start()
                clReward.visibility = View.GONE
                clShowReward.visibility = View.VISIBLE
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        goAni.start()

    }

    override fun needEnterAnimation() = false

    override fun order() = 5
}
