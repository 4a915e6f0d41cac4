/*
 * Shows a small 150×150 centred loading dialog that the user cannot dismiss by tapping outside it
 * or pressing back. Each time it resumes, it restarts a 10-second timer that closes the dialog on
 * the main thread.
 */
package com.veldalin.baofu.dialog

import android.view.Gravity
import android.view.KeyEvent
import com.veldalin.baofu.R
import com.veldalin.baofu.base.BaseDialogFragment
import com.trello.rxlifecycle4.android.FragmentEvent
import com.trello.rxlifecycle4.kotlin.bindUntilEvent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

class LoadingDialog : BaseDialogFragment() {
    override fun getLayoutId() = R.layout.dialog_loading

    private var disposable: Disposable? = null

    override fun initViews() {
    }

    companion object {


        fun newInstance(): LoadingDialog {
            return LoadingDialog()
        }

    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            setOnKeyListener { _, keyCode, _ ->
                when (keyCode) {
                    KeyEvent.KEYCODE_BACK -> true
                    else -> false
                }
            }

        }
    }

    override fun configDialog() {
        setDialogSize(Gravity.CENTER, 150, 150)
    }

    override fun onResume() {
        super.onResume()
        // Restarting on every resume makes the 10 seconds count from the most recent resume, not
        // from the first display.
        startTimer()
    }

    private fun startTimer() {
        disposable?.dispose()
        // The empty error callback stops a timer error from reaching RxJava's global handler; the
        // dialog then simply stays open.
        disposable = Observable.timer(10, TimeUnit.SECONDS).bindUntilEvent(this, FragmentEvent.DESTROY_VIEW)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // closes itself after 10 seconds
                dismiss()
            }, {})
    }

    /**
     * Disposing here stops the timer from calling dismiss a second time after the dialog has
     * already been closed.
     */
    override fun dismiss() {
        super.dismiss()
        disposable?.dispose()
    }

}
