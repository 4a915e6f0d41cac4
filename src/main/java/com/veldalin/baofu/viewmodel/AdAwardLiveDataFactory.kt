/*
 * Function object that creates a new, empty MutableLiveData for AdAward on every call.
 */
package com.veldalin.baofu.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.baofu.bean.AdAward

object AdAwardLiveDataFactory : () -> MutableLiveData<AdAward> {
    override fun invoke(): MutableLiveData<AdAward> = MutableLiveData()
}
