/*
 * Holds nullable references to the views of one native ad item plus its MediationViewBinder, so an
 * item can keep its looked-up views; every field starts null and is filled by the code that
 * inflates the layout.
 */
package com.veldalin.baofu.ad

import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder

open class AdViewHolder {
    var mIcon: ImageView? = null
    var mTitle: TextView? = null
    var mSource: TextView? = null
    var mCreativeButton: Button? = null
    var mLogo: RelativeLayout? = null
    var mDislike: ImageView? = null

    //下载类型相关元素
    var app_info: LinearLayout? = null
    var app_name: TextView? = null
    var package_size: TextView? = null
    var author_name: TextView? = null
    var permissions_url: TextView? = null
    var permissions_content: TextView? = null
    var privacy_agreement: TextView? = null
    var version_name: TextView? = null
    var mDescription: TextView? = null
    /**
     * The binder that maps this layout's view ids for the mediation SDK.
     */
    var viewBinder: MediationViewBinder? = null
}
