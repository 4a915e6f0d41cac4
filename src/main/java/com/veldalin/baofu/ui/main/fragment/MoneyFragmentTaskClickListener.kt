/*
 * Wraps MoneyFragment.clickTask as a function value that takes one MoneyTaskItem and forwards each
 * call unchanged.
 */
package com.veldalin.baofu.ui.main.fragment

import com.veldalin.baofu.bean.beans.MoneyTaskItem

internal class MoneyFragmentTaskClickListener(private val fragment: MoneyFragment) :
        (MoneyTaskItem) -> Unit {
    override fun invoke(it: MoneyTaskItem) {
        fragment.clickTask(it)
    }
}
