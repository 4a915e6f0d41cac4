/*
 * Random UUIDs with hyphens (36 characters) or without (32), a case-sensitive http/https prefix
 * check, and an image URL passed through unchanged.
 */
package com.veldalin.baofu.helper

import java.util.UUID

/**
 * 字符串工具
 */
object StringHelper {

    /**
     * 带横线的随机 UUID
     */
    fun uuid(): String = UUID.randomUUID().toString()

    /**
     * 去掉横线的 32 位随机 UUID（请求加密 key、订单号等）
     */
    fun uuid2(): String = uuid().replace("-", "")

    fun isHttpUrl(s: String): Boolean = s.startsWith("http://") || s.startsWith("https://")

    /**
     * 图片地址：服务端给出完整地址，原样使用
     */
    fun getOssImgUrl(s: String): String = s
}
