/*
 * Holds the metadata key name used for the download channel.
 */
package com.veldalin.baofu.constant

object MetaKey {
    const val DOWNLOAD_CHANNEL: String = "UMENG_CHANNEL" // 友盟
}
