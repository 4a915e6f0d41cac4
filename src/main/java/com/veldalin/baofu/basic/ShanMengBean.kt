/*
 * Mutable holder for meta, keyword, a meme list and pagination, each with a non-null default.
 */
package com.veldalin.baofu.basic

class ShanMengBean {
    var meta: Meta = Meta()
    var keyword: String = ""
    var data: List<SingleInternetMeme> = arrayListOf()
    var pagination: Pagination = Pagination()
}
