/*
 * Logs in through WeChat via the host, then checks that the drama fragment shows first and that
 * tapping the money and mine tabs each shows its fragment and hides the previous one.
 */
package com.veldalin.baofu.ui.main

import com.veldalin.baofu.HostTest
import com.veldalin.baofu.loginByWeChat
import com.veldalin.baofu.ui.main.fragment.MineFragment
import com.veldalin.baofu.ui.main.fragment.MoneyFragment
import com.veldalin.baofu.ui.main.fragment.PlayletFragment
import org.junit.Assert.assertTrue
import org.junit.Test

/** J3: the main screen opens on the drama tab and the bottom tabs switch the page. */
class MainActivityTest : HostTest() {

    @Test
    fun tabsSwitchThePage() {
        host.loginByWeChat()
        assertTrue(host.screenName(), host.shownFragments().any { it is PlayletFragment })
        host.click("view_money")
        // Both halves are checked, so the switch must replace the drama fragment rather than show
        // the money fragment alongside it.
        assertTrue(host.screenName(), host.shownFragments().any { it is MoneyFragment } && host.shownFragments().none { it is PlayletFragment })
        host.click("tv_no")
        host.click("view_mine")
        // The same two-sided check for the mine tab: it must show MineFragment and no longer show
        // MoneyFragment.
        assertTrue(host.screenName(), host.shownFragments().any { it is MineFragment } && host.shownFragments().none { it is MoneyFragment })
    }
}
