package com.veldalin.baofu.bean

/**
 * 分享海报
 */
class SharePoster
