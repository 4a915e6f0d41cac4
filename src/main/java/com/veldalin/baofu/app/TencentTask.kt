/*
 * A Task for the launch starter; its run method has an empty body.
 */
package com.veldalin.baofu.app

import org.jay.launchstarter.Task

class TencentTask : Task() {
    override fun run() {
    }
}
