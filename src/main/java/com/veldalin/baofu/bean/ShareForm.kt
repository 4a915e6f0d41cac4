package com.veldalin.baofu.bean

/**
 * 分享日志
 */
class ShareForm
