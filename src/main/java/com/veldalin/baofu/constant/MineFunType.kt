/*
 * String type names for entries on the mine page: ad space, help center, invite, withdraw, user
 * agreement, privacy policy and app update.
 */
package com.veldalin.baofu.constant

object MineFunType {

    const val ADSpace:String = "ADSpace"
    const val HelpCenter:String = "HelpCenter"
    const val Invite:String = "Invite"
    const val Withdraw:String = "Withdraw"
    const val UserAgreement:String = "UserAgreement"
    const val PrivacyPolicy:String = "PrivacyPolicy"
    const val AppUpdate:String = "AppUpdate"

}
