package com.veldalin.baofu

import org.junit.Test

/**
 * The start command: runs the app under Robolectric as Android would (see Host), prints the first
 * screen, then clicks the view ids given in -Dclicks="id1 id2 ..." in order, printing the screen
 * after each.
 */
class StartApp : HostTest() {

    @Test
    fun start() {
        host.launch()
        println(host.screen())
        for (id in System.getProperty("clicks", "").split(' ').filter { it.isNotBlank() }) {
            println("> click $id")
            host.click(id)
            println(host.screen())
        }
        // No PNG: Robolectric's native graphics mode can't load this build's resources (aapt's
        // package fails on AppCompat's vector drawables), and legacy mode draws nothing.
    }
}
