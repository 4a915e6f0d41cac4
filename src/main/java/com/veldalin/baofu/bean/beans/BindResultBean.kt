package com.veldalin.baofu.bean.beans

/**
 * 绑定结果
 */
data class BindResultBean(
    /**
     * 昵称
     */
    var nickname: String = ""
)
