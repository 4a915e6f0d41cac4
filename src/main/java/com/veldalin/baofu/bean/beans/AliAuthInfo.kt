package com.veldalin.baofu.bean.beans

/**
 * 阿里授权信息
 */
data class AliAuthInfo(
        /**
         * 授权信息
         */
        var authInfo: String = ""
)
