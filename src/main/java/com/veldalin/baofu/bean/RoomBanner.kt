package com.veldalin.baofu.bean

/**
 * Banner entry; canShare holds the strings "True" or "False", not a Boolean, and defaults to
 * "False" so sharing stays off unless set.
 */
class RoomBanner : ShareObject() {

    //位置
    var position = 0
    //链接地址 String
    var linkUrl = ""
    //序号
    var orderNum = 0
    /**
     * 资源类型[IMG:图片|VIDEO:视频|FLASH:FLASH]
     */
    var resType :String = ""
    //资源内容 String
    var resUrl = ""

    /**
     * 是否以H5页面显示
     */
    var showWeb = false

    //最大高度，小于等于0时，为正常高度，大于0时，以dp为单位展示对应高度
    var maxHeight:Int = 0

    //广告编码
    var adCode :String=""

    //标题  String
    var adTitle = ""

    /**
     * 是否可以分享[True:可以|False:不可以]
     */
    var canShare = "False"
}
