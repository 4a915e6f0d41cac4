/*
 * Lazily creates one UserService through Requests.create, shared by every ADViewModel.
 */
package com.veldalin.baofu.viewmodel

import com.veldalin.baofu.net.Requests
import com.veldalin.baofu.net.services.UserService

val ADViewModel.userService: UserService by lazy { Requests.create(UserService::class.java) }
