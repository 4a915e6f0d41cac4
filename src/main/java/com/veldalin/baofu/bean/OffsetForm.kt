package com.veldalin.baofu.bean

/**
 * 分页参数：偏移量与可选的数量上限
 */
class OffsetForm(var offset: Int = 0, var limit: Int? = null)
