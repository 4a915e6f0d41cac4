/*
 * Fixed base addresses as compile-time strings: two raw LAN hosts, then web-page hosts for
 * development, two office test setups and production, where only production uses https.
 */
package com.veldalin.baofu.constant

/**
 * 环境地址
 */
object EnvironmentAddress {
    const val Environment215 = "http://192.168.96.215"
    const val Environment251 = "http://192.168.96.251"

    const val H5_DEVELOP_NAME = "http://office204.corp-net.example:9205/activity"
    const val H5_TEST_NAME_OFFICE251 = "http://office251.corp-net.example:9205/activity"
    const val H5_PRODUCT_NAME = "https://h5.app-host.example"
    const val H5_TEST_NAME_OFFICE215 = "http://office215.corp-net.example:9205/activity"
}
