package com.veldalin.baofu.manager

import com.veldalin.baofu.base.BaseFragment
import com.veldalin.baofu.ui.main.fragment.EntertainmentFragment
import com.veldalin.baofu.ui.main.fragment.MineFragment
import com.veldalin.baofu.ui.main.fragment.MoneyFragment
import com.veldalin.baofu.ui.main.fragment.PlayletFragment

/**
 * 首页四个 Tab 的 Fragment
 */
object FragmentFactory {

    /** 短剧 */
    fun getDuanJuFragment(): BaseFragment = PlayletFragment()

    /** 娱乐 */
    fun getYuLeFragment(): BaseFragment = EntertainmentFragment()

    /** 赚钱 */
    fun getZhuanQianFragment(): BaseFragment = MoneyFragment()

    /** 我的 */
    fun getMineFragment(): BaseFragment = MineFragment()
}
