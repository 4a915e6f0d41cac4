/*
 * A one-method callback contract that passes an accept string to whoever opens and checks the
 * file.
 */
package com.veldalin.baofu.widgets

interface WebViewFileListener {
    fun openAndCheckFile(accept: String)
}
