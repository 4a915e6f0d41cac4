package com.veldalin.baofu.ui.web

import android.webkit.WebView
import com.veldalin.baofu.HostTest
import com.veldalin.baofu.R
import com.veldalin.baofu.constant.Agreement
import com.veldalin.baofu.loginByWeChat
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** J20: a link to a web page (here the user agreement in the settings) opens WebActivity on that URL. */
class WebActivityTest : HostTest() {

    @Test
    fun theUserAgreementOpensInTheWebPage() {
        host.loginByWeChat()
        host.click("view_mine")
        host.click("tv_setting")
        host.click("tv_user_agreement")
        val web = host.front as WebActivity
        // Robolectric's WebView loads nothing; its shadow only records the URL last passed to
        // loadUrl, which is what is compared.
        assertEquals(Agreement.userAgreement, shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
    }
}
