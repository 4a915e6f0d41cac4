/*
 * Builds scrolling-comment models from DanmakuEntity data and hands them to IDanMuParent views,
 * which it holds through weak references. Views are registered with add. addDanMu builds a model
 * with createDanMuView and passes it only to the first registered view. Each avatar is fetched
 * asynchronously and clipped to an oval by toRoundBitmap, and the text gets yellow spans for the
 * amount. After release, both fields are null, so addDanMu returns at once.
 */
package com.veldalin.baofu.danmu

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan

import androidx.core.content.ContextCompat

import com.anbetter.danmuku.model.DanMuModel
import com.anbetter.danmuku.model.utils.DimensionUtil
import com.anbetter.danmuku.view.IDanMuParent
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.veldalin.baofu.R
import com.veldalin.baofu.helper.StringHelper

import java.lang.ref.WeakReference
import java.util.ArrayList

//弹幕帮助类
class DanMuHelper(context: Context) {
    /**
     * Keeps the application context rather than the caller's context. release sets it to null.
     */
    private var mContext: Context? = context.applicationContext
    /**
     * Weak references let a parent view be collected without release. Entries leave the list only
     * through release.
     */
    private var mDanMuViewParents: ArrayList<WeakReference<IDanMuParent>>? = ArrayList()

    /**
     * Releases each parent that is still reachable, then nulls both fields. The null-safe calls
     * elsewhere then turn later use into no-ops.
     */
    fun release() {
        mDanMuViewParents?.apply {
            forEach { it?.get()?.release() }
            clear()
        }
        mDanMuViewParents = null
        mContext = null
    }

    fun add(danMuViewParent: IDanMuParent?) {
        danMuViewParent?.clear()
        mDanMuViewParents?.add(WeakReference(danMuViewParent))
    }

    fun addDanMu(danmakuEntity: DanmakuEntity, broadcast: Boolean) {
        mDanMuViewParents?.let {
            // Only the first registered parent is used. The list must hold at least one entry, so
            // add must run before this.
            val ref = it[0]
            // The model is built before the reference is checked, so its avatar request starts
            // even when the parent is gone.
            val danMuModel = createDanMuView(danmakuEntity)
            if (danMuModel != null && ref.get() != null) {
                ref.get()?.add(danMuModel)
            }
        }
    }

    private fun createDanMuView(entity: DanmakuEntity): DanMuModel? {
        val danMuModel = DanMuModel()
        danMuModel.displayType = 1
        danMuModel.priority = 50
        danMuModel.marginLeft = DimensionUtil.dpToPx(mContext, 30)
        danMuModel.avatarWidth = DimensionUtil.dpToPx(mContext, 40)
        danMuModel.avatarHeight = danMuModel.avatarWidth
        val avatarUrl = entity.avatar
        mContext?.let {
            // Loading is asynchronous: the model is returned, and may already be shown, before
            // onResourceReady sets the avatar.
            Glide.with(it)
                .asBitmap()
                .load(if (avatarUrl != null) StringHelper.getOssImgUrl(avatarUrl) else null)
                .into(object :
                    SimpleTarget<Bitmap>(danMuModel.avatarWidth, danMuModel.avatarHeight) {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        danMuModel.avatar = toRoundBitmap(resource)
                    }
                })
        }

        // The template turns a null text into "null". Newlines become spaces, so the text has no
        // line breaks.
        val tempContent = "${entity.text}".replace("\n", " ")
        val content = SpannableString(tempContent)
        // Colours the amount where it stands in the text, after the nickname. With no amount, the
        // span is empty.
        val amountStart = tempContent.lastIndexOf(entity.amount ?: "")
        // For the text "Bob sent 88!" with amount "88", the start is 9 and the span covers 9 to
        // 11. The amount must occur in the text for the start to be valid.
        content.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    mContext!!,
                    R.color.color_yellow_three
                )
            ), amountStart, amountStart + (entity.amount?.length ?: 0), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Colours the last amount-length-plus-one characters. For "Bob sent 88!" that is 12-2-1=9
        // to 12, "88!". With no amount, only the final character is coloured.
        content.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    mContext!!,
                    R.color.color_yellow_three
                )
            ), tempContent.length - (entity.amount?.length
                ?: 0) - 1, tempContent.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )


        danMuModel.textSize = DimensionUtil.spToPx(mContext, 16)
        danMuModel.textColor = ContextCompat.getColor(mContext!!, R.color.white)
        danMuModel.textMarginLeft = DimensionUtil.dpToPx(mContext, 8)
        danMuModel.text = content
        danMuModel.textBackground =
            ContextCompat.getDrawable(mContext!!, R.drawable.bg_black_p50_30)
        danMuModel.textBackgroundMarginLeft = DimensionUtil.dpToPx(mContext, 30)
        danMuModel.textBackgroundPaddingTop = DimensionUtil.dpToPx(mContext, 9)
        danMuModel.textBackgroundPaddingBottom = DimensionUtil.dpToPx(mContext, 9)
        danMuModel.textBackgroundPaddingRight = DimensionUtil.dpToPx(mContext, 15)

        return danMuModel
    }

    //圆形头像
    fun toRoundBitmap(bitmap: Bitmap): Bitmap {
        // ARGB_8888 at the source's size, so pixels outside the oval can stay transparent.
        val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint()
        val rect = Rect(0, 0, bitmap.width, bitmap.height)
        val rectF = RectF(rect)
        paint.isAntiAlias = true
        canvas.drawARGB(0, 0, 0, 0)
        paint.color = -12434878
        // The oval fills the whole bitmap, so the result is a circle only when the bitmap is
        // square.
        canvas.drawOval(rectF, paint)
        // SRC_IN keeps the bitmap's pixels only where the oval was drawn, clipping the avatar to
        // its shape.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, rect, rect, paint)
        return output
    }


}
