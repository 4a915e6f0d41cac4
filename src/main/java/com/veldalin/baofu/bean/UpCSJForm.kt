/*
 * Holds a video platform name and a list carried as one String.
 */
package com.veldalin.baofu.bean

class UpCSJForm(
    var videoPlatform: String,
    var list:String )
