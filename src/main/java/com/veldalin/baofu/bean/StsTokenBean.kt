/*
 * Temporary credential set with region and expiry, made Parcelable by @Parcelize so it can travel
 * in Bundles.
 */
package com.veldalin.baofu.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class StsTokenBean(var accessKeyId: String = "",
        var securityToken: String = "",
        var accessKeySecret: String = "",
        var region: String = "",
        var expiration: String = "",
        var refresh: Boolean = false
) : Parcelable
