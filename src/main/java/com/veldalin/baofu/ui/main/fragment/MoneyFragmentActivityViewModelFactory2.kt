package com.veldalin.baofu.ui.main.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import kotlin.Function0

/**
 * Factory lambda paired with a store lambda; it uses the activity's default factory.
 */
class MoneyFragmentActivityViewModelFactory2(private val fragment: Fragment) :
        Function0<ViewModelProvider.Factory> {
    /**
     * Throws if called before the fragment is attached.
     */
    override fun invoke() =
            fragment.requireActivity().defaultViewModelProviderFactory
}
