package com.veldalin.baofu.viewmodel

//抽取金币  的文本
const val Box_Task_Get_Tip: String = "点我得金币"
