/*
 * Shows a close-account confirmation whose confirm button stays unclickable until a countdown
 * ends. newInstance packs the type, duration, content and warning into the arguments, and
 * initViews reads them back with defaults. initViews then wires the buttons, fills the texts and
 * starts a CountDownTimer. The timer relabels the confirm button every second and re-enables it
 * when it finishes. Confirming calls closeAccount on the activity-scoped view model, and every
 * dismiss cancels the timer before closing.
 */
package com.veldalin.baofu.ui.login

import android.content.DialogInterface
import android.os.Bundle
import android.os.CountDownTimer
import android.view.KeyEvent
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.fragment.app.activityViewModels
import com.veldalin.baofu.R
import com.veldalin.baofu.base.BaseDialogFragment
import com.veldalin.baofu.suger.onClickNew
import com.veldalin.baofu.viewmodel.PersonalInformationProtectionViewModel
import kotlinx.android.synthetic.main.dialog_close_account.*
import kotlin.math.roundToInt

class CloseAccountDialog : BaseDialogFragment() {

	companion object {
		const val MineActivity = "MineFragment"

		const val From = "Mine"
		const val Time = "Duration"
		const val Content = "Content"
		const val Warning = "Warning"

		/**
		 * The argument keys used here must match the ones initViews reads back.
		 */
		fun newInstance(type: String, duration: Int, content: String, warning: String): CloseAccountDialog {
			val dialog = CloseAccountDialog()
			val bundle = Bundle()
			bundle.putString(From, type)
			bundle.putInt(Time, duration)
			bundle.putString(Warning, warning)
			bundle.putString(Content, content)
			dialog.arguments = bundle
			return dialog
		}
	}

	var mType = ""
	var mDuration = 10
	var mContent = ""
	var mWarning = ""

	private var countDownTimer: CountDownTimer? = null
	/**
	 * activityViewModels gives this dialog the same view model instance its host activity holds.
	 */
	private val mViewModel by activityViewModels<PersonalInformationProtectionViewModel>()
	private var agree = false

	override fun initViews() {
		mType = arguments?.getString(From,"")?:""
		// Without arguments the countdown falls back to 10 seconds.
		mDuration = arguments?.getInt(Time,10)?:10
		mContent = arguments?.getString(Content,"")?:""
		mWarning = arguments?.getString(Warning,"")?:""

		initListener()
		initViewModel()
		setupPrivate()
		startTimer()
	}

	private fun setupPrivate() {
		tvSub.text = mWarning
		tv_content.text = mContent
	}

	override fun reCoverView() {
		initViewModel()
	}

	private fun initListener() {
		tv_exit.onClickNew {
			mViewModel.closeAccount()
			dismiss()
		}
		tv_cancel.onClickNew {
			dismiss()
		}
	}

	override fun dismiss() {
		// Cancelling first stops further onTick or onFinish callbacks after the dialog closes.
		cleanTimer()
		super.dismiss()
	}

	override fun getLayoutId(): Int = R.layout.dialog_close_account

	override fun order(): Int = 5

	override fun needEnterAnimation(): Boolean = false

	private fun setWindowConfig() {
		setDialogSize(17, MATCH_PARENT, 0, 20)
	}

	override fun onStart() {
		super.onStart()
		dialog?.setCancelable(false)
		dialog?.setCanceledOnTouchOutside(false)
		// Swallow the back key so the dialog can only be closed through its buttons
		dialog?.setOnKeyListener{ dialog, keyCode, event ->
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				return@setOnKeyListener true
			} else {
				return@setOnKeyListener false
			}
		}
	}

	override fun configDialog() {
		setWindowConfig()
	}

	override fun onDismiss(dialog: DialogInterface) {
		super.onDismiss(dialog)
	}

	private fun startTimer() {
		tv_exit?.isClickable = false
		// The null check lets only one timer exist, so a repeated call while counting does
		// nothing.
		if (countDownTimer == null) {
			countDownTimer = object : CountDownTimer((mDuration * 1000).toLong(), 1000) {
				override fun onTick(millisUntilFinished: Long) {
					// With a duration of 10, a tick at 9990 ms rounds 9.99 to 10 and a tick at
					// 1500 ms gives 2. Rounding keeps the first label at the full duration.
					val time = (millisUntilFinished / 1000F).roundToInt()
					tv_exit?.text = "注销（$time）"
				}

				override fun onFinish() {
					tv_exit?.text = "注销"
					// Clearing the reference lets a later startTimer build a fresh timer.
					cleanTimer()
					tv_exit?.isClickable = true
				}
			}.apply { start() }
		}
	}

	fun cleanTimer() {
		countDownTimer?.cancel()
		countDownTimer = null
	}

	private fun initViewModel() {

	}
}
