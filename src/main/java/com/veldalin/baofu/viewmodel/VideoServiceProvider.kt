/*
 * Lazily creates one VideoService through Requests.create, shared by every ADViewModel.
 */
package com.veldalin.baofu.viewmodel

import com.veldalin.baofu.net.Requests
import com.veldalin.baofu.net.services.VideoService

val ADViewModel.videoService: VideoService by lazy { Requests.create(VideoService::class.java) }
