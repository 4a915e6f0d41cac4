package com.veldalin.baofu.basic

/**
 * ShanMengBean 的分页信息
 */
class Pagination
