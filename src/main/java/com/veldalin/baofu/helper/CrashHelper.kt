/*
 * Declares three top-level reportCrash overloads taking a throwable, an extra description, or
 * both.
 */
package com.veldalin.baofu.helper

fun reportCrash(thr: Throwable) {
}


fun reportCrash(extraDescription:String,thr: Throwable) {
}


fun reportCrash(extraDescription:String){
}
