package com.veldalin.baofu.ui.web

import android.webkit.WebView
import com.veldalin.baofu.Host
import com.veldalin.baofu.R
import com.veldalin.baofu.constant.Agreement
import com.veldalin.baofu.loginByWeChat
import com.veldalin.baofu.newProcess
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J20: a link to a web page (here the user agreement in the settings) opens WebActivity on that URL. */
@RunWith(RobolectricTestRunner::class)
class WebActivityTest {

    private val host = Host()

    @After
    fun tearDown() {
        host.end()
        newProcess()
    }

    @Test
    fun theUserAgreementOpensInTheWebPage() {
        host.loginByWeChat()
        host.click("view_mine")
        host.click("tv_setting")
        host.click("tv_user_agreement")
        val web = host.front as WebActivity
        assertEquals(Agreement.userAgreement, shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
    }
}
