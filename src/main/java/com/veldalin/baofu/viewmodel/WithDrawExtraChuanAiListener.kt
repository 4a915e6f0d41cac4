/*
 * Adapts two caller-supplied lambdas to the WithDrawExtraChuanAiDialog.WithDrawListenter
 * callbacks, forwarding each callback to its matching lambda.
 */
package com.veldalin.baofu.viewmodel

import com.veldalin.baofu.dialog.WithDrawExtraChuanAiDialog

class WithDrawExtraChuanAiListener(
    private val double: () -> Unit,
    private val directReceive: () -> Unit
) : WithDrawExtraChuanAiDialog.WithDrawListenter {
    override fun double() {
        double.invoke()
    }

    override fun directReceive() {
        directReceive.invoke()
    }
}
