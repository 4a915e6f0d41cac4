/*
 * Function object that returns a new, empty MutableLiveData for RadicalConfigBean each time it is
 * invoked.
 */
package com.veldalin.baofu.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.baofu.bean.RadicalConfigBean

object RadicalConfigBeanFactory : () -> MutableLiveData<RadicalConfigBean> {
    override fun invoke(): MutableLiveData<RadicalConfigBean> = MutableLiveData()
}
