/*
 * Plain mutable holder. All four fields are nullable and start as null.
 */
package com.veldalin.baofu.danmu

/**
 * 一条提现弹幕：头像、昵称、金额和整句文字
 */
class DanmakuEntity {
    var avatar: String? = null
    var name: String? = null
    var amount: String? = null
    var text: String? = null
}
