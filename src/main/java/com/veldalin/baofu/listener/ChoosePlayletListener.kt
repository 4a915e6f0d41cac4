package com.veldalin.baofu.listener

import com.veldalin.baofu.bean.beans.PlayletEpispdeBean

/**
 * 选集回调
 */
interface ChoosePlayletListener {
    /**
     * Receives the episode picked in the selection list.
     */
    fun choose(epispdebean: PlayletEpispdeBean)
}
