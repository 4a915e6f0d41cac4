/*
 * String names of the places a bird task can jump to, each value equal to its constant's name.
 */
package com.veldalin.baofu.constant

object BirdTaskJump {

    const val FriendHome = "FriendHome"

    const val Message = "Message"

    const val AnonyVoiceCall = "AnonyVoiceCall"

    const val LiveRoom = "LiveRoom"

    const val Recharge = "Recharge"

    const val InviteFriend = "InviteFriend"
}
