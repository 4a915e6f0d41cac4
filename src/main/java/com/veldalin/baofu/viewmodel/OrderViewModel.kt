/*
 * Keeps order-screen state: a plain mDispatchState flag that notifies no one, and LiveData
 * carrying a popup flag and a dialog fragment.
 */
package com.veldalin.baofu.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.veldalin.baofu.base.BaseDialogFragment

class OrderViewModel : ViewModel() {
    var mDispatchState: Boolean = false
    val popState by lazy { MutableLiveData<Boolean>() }
    val dialog by lazy { MutableLiveData<BaseDialogFragment>() }
}
