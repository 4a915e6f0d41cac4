/*
 * Returns the host activity's default ViewModel factory on each call; requireActivity throws if
 * the fragment is detached.
 */
package com.veldalin.baofu.ui.main.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class MoneyFragmentBoxTaskViewModelFactory(private val fragment: Fragment) :
        Function0<ViewModelProvider.Factory> {
    override fun invoke() =
            fragment.requireActivity().defaultViewModelProviderFactory
}
