package com.veldalin.baofu

import java.io.File
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

/**
 * The start command: runs the app under Robolectric as Android would (see Host), prints the first
 * screen, then takes the steps given in -Dclicks="step1 step2 ..." (see Host.click) in order,
 * printing the screen after each, and saves the last screen as target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : HostTest() {

    @Test
    fun start() {
        host.launch()
        println(host.screen())
        // Blank entries are dropped, so doubled spaces, or no property at all, give no steps.
        for (step in System.getProperty("clicks", "").split(' ').filter { it.isNotBlank() }) {
            println("> $step")
            host.click(step)
            println(host.screen())
        }
        // Relative to the working directory the tests run in.
        val png = File("target/screen.png")
        host.png(png)
        println("screen: $png")
    }
}
