/*
 * Supplies the user agreement and privacy policy page URLs through two read-only properties built
 * on private URL constants.
 */
package com.veldalin.baofu.constant

object Agreement {

    /**
     * Uses the ca path segment instead of asj; the _CHUAN_AI suffix matches the CHUAN_AI flavor
     * name in AppFlavor.
     */
    private const val UserAgreement_CHUAN_AI = "https://cdn.agreements.example/protocol/ca/yhfwxy.html"//User Agreement

    private const val UserAgreement = "https://cdn.agreements.example/protocol/asj/yhfwxy.html"//User Agreement

    private const val PrivacyAgreement_CHUAN_AI = "https://cdn.agreements.example/protocol/ca/ysqzc.html"//Privacy Policy

    private const val PrivacyAgreement = "https://cdn.agreements.example/protocol/asj/yszc-sj.html"//Privacy Policy

    val userAgreement: String
        get(){
            // The when has only an else branch, so this getter returns UserAgreement on every
            // call.
            return when {
                else -> {
                    UserAgreement
                }
            }
        }

    val privacyAgreement: String
        get(){
            // As with userAgreement, the single else branch makes this always return
            // PrivacyAgreement.
            return when {
                else -> {
                    PrivacyAgreement
                }
            }
        }


}
