/*
 * Returns the host activity's ViewModelStore, so ViewModels kept there outlive this fragment and
 * are shared.
 */
package com.veldalin.baofu.ui.main.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class MoneyFragmentMoneyViewModelStore(private val fragment: Fragment) :
        Function0<ViewModelStore> {
    override fun invoke() = fragment.requireActivity().viewModelStore
}
