/*
 * String keys that tell the user agreement apart from the privacy terms.
 */
package com.veldalin.baofu.constant

object AgreementType {

    //用户协议
    const val UserPrivacy = "UserPrivacy"

    //隐私条款
    const val SecretDeal = "SecretDeal"

}
