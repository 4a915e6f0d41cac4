package com.veldalin.baofu.net.interceptors

import java.io.IOException

/**
 * @description: 异常
 */

class IOExceptionWrapper(message: String, cause: Throwable) : IOException(message, cause)
