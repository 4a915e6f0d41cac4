/*
 * String types telling whether a login notice carries a URL or text.
 */
package com.veldalin.baofu.constant

object LoginSystemNoticeType {
    const val URL = "Url"
    const val TEXT = "Text"
}
