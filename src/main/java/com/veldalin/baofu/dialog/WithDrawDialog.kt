/*
 * Shows the result of a withdrawal: the amount, account nickname, status text and avatar, all read
 * as strings from the fragment arguments. The withdrawal type picks the button style and payment
 * icon. The single confirm button dismisses the dialog and then calls WithDrawListenter.call.
 */
package com.veldalin.baofu.dialog

import android.view.Gravity
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.TextView
import com.veldalin.baofu.R
import com.veldalin.baofu.base.BaseDialogFragment
import com.veldalin.baofu.imageloader.GlideUtils
import com.veldalin.baofu.suger.onClickNew
import com.veldalin.baofu.suger.setTFDinAltB

class WithDrawDialog : BaseDialogFragment() {

    var listenter: WithDrawListenter? = null
    override fun getLayoutId(): Int=R.layout.dialog_withdraw

    override fun configDialog() {
        setDialogSize(Gravity.CENTER,40)
    }

    override fun initViews() {
        // Whoever sets the arguments must supply each key; a missing key or null arguments gives
        // null here.
        val nickname=arguments?.getString("NICKNAME")
        val money = arguments?.getString("WithDrawResultMoney")
        val statue = arguments?.getString("WithDrawResultStatue")
        val headerPic = arguments?.getString("HeaderPic")
        val withdrawType = arguments?.getString("withdrawType")

        // Only "Weixin" and "Alipay" are recognised; any other value, including null, leaves the
        // layout's default button and icon.
        if(withdrawType=="Weixin"){
            findViewById<TextView>(R.id.tv_ok).setBackgroundResource(R.drawable.shape_withdraw_btn)
            findViewById<ImageView>(R.id.iv_withdraw_type).setImageResource(R.mipmap.img_wechat_pay_green)
        }else if (withdrawType=="Alipay"){
            findViewById<TextView>(R.id.tv_ok).setBackgroundResource(R.drawable.shape_withdraw_ali_btn)
            findViewById<ImageView>(R.id.iv_withdraw_type).setImageResource(R.mipmap.img_ali_pay_green)
        }

        findViewById<TextView>(R.id.tv_money).text =money
        findViewById<TextView>(R.id.tv_money).setTFDinAltB()
        findViewById<TextView>(R.id.tv_account).text =nickname
        findViewById<TextView>(R.id.tv_statue).text =statue
        GlideUtils.loadCircleImage(findViewById<ImageView>(R.id.iv_head),headerPic)

        findViewById<TextView>(R.id.tv_ok).onClickNew {
            dismiss()
            listenter?.call()
        }

    }


    override fun onStart() {
        super.onStart()
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        // Back is consumed and cancelling is disabled, so tv_ok is the only exit.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> return@setOnKeyListener true
                else -> return@setOnKeyListener false
            }
        }
    }

    interface WithDrawListenter{
        fun call()
    }
}
