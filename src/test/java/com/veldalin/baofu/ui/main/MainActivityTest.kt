package com.veldalin.baofu.ui.main

import com.veldalin.baofu.Host
import com.veldalin.baofu.loginByWeChat
import com.veldalin.baofu.newProcess
import com.veldalin.baofu.ui.main.fragment.MineFragment
import com.veldalin.baofu.ui.main.fragment.MoneyFragment
import com.veldalin.baofu.ui.main.fragment.PlayletFragment
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J3: the main screen opens on the drama tab and the bottom tabs switch the page. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val host = Host()

    @After
    fun tearDown() {
        host.end()
        newProcess()
    }

    @Test
    fun tabsSwitchThePage() {
        host.loginByWeChat()
        assertTrue(host.screenName(), host.shownFragments().any { it is PlayletFragment })
        host.click("view_money")
        assertTrue(host.screenName(), host.shownFragments().any { it is MoneyFragment } && host.shownFragments().none { it is PlayletFragment })
        host.click("view_mine")
        assertTrue(host.screenName(), host.shownFragments().any { it is MineFragment } && host.shownFragments().none { it is MoneyFragment })
    }
}
