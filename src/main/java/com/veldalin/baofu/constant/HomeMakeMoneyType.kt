package com.veldalin.baofu.constant

/**
 * Description 首页赚钱任务类型
 */
object HomeMakeMoneyType {
    /**
     * Values are compared with the server task type, so the case must not change.
     */
    const val Game :String = "Game"//游戏
    const val Invite:String = "Invite"//邀请
    const val Task:String = "Task"//任务
}
