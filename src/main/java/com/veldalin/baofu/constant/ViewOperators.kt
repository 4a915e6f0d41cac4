package com.veldalin.baofu.constant

/** 操作移动按钮的手势 */
enum class ViewOperators { NONE, LEFT, RIGHT, TOP, BOTTOM }
