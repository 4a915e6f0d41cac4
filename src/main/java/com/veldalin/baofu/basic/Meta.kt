package com.veldalin.baofu.basic

/**
 * ShanMengBean 的响应元信息
 */
class Meta
