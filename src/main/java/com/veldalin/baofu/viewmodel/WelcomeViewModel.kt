/*
 * View model holding a user service client, which Requests.create builds lazily on first access.
 */
package com.veldalin.baofu.viewmodel

import com.veldalin.baofu.base.viewModel.BaseViewModel
import com.veldalin.baofu.net.Requests
import com.veldalin.baofu.net.services.UserService

class WelcomeViewModel : BaseViewModel() {
    private val userService: UserService by lazy { Requests.create(UserService::class.java) }


}
