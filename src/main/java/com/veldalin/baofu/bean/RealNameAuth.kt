/*
 * Plain holder of a real name and an ID card number, both empty by default.
 */
package com.veldalin.baofu.bean

class RealNameAuth(var realName:String="",var idCard:String="")
