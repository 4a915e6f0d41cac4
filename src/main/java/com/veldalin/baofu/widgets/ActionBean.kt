package com.veldalin.baofu.widgets

/**
 * 网页请求 app 做的操作，例如 action = "jumpToActivity"，param["url"] 为要打开的页面
 */
class ActionBean(var action: String? = null, var param: Map<String, Any?>? = null)
