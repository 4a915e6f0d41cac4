package com.veldalin.baofu.ui.main.fragment

import com.veldalin.baofu.bean.beans.MoneyTaskItem
import kotlin.Unit

/**
 * Row-click callback for the task list; it only forwards the tapped item to the fragment.
 */
internal class MoneyFragmentInitRecyclerTask1(private val fragment: MoneyFragment) :
        (MoneyTaskItem) -> Unit {
    override fun invoke(it: MoneyTaskItem) {
        fragment.clickTask(it)
    }
}
