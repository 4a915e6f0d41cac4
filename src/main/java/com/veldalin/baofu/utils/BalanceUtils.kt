/*
 * Gives balance code a user network service. Requests builds it on first access, and every later
 * caller reuses it.
 */
package com.veldalin.baofu.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.veldalin.baofu.net.Requests
import com.veldalin.baofu.net.services.UserService

/**
 * 余额
 */
object BalanceUtils {

    val userService: UserService by lazy {
        Requests.create(UserService::class.java)
    }

    /**
     * 保存余额
     */
    fun saveBalance(bean: Long) {
    }

    fun queryLatestBalance() {
    }

    fun getBalance(): LiveData<Long> {
        return MutableLiveData<Long>()
    }
}
