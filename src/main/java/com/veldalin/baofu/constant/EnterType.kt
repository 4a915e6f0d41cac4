package com.veldalin.baofu.constant

/**
 * 代表针对未注册记录用户的注册来源
 */

object EnterType {
    /**
     * 迷你
     */
    const val MINI: String = "Mini"
    /**
     * 技能
     */
    const val SKILL: String = "Skill"
}
