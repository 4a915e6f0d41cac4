package com.veldalin.baofu.bean

/**
 *
 * @property applyModule String 所属模块
 */
class SharePosterQueryForm (
        var applyModule: String
)
