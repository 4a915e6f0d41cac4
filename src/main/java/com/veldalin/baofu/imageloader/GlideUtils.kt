/*
 * Loads images through Glide into an ImageView, a Bitmap or Drawable Target, or a View background.
 * Each loader first turns its target or owner into a RequestManager with parseWithAction, then
 * passes the model's toString() through StringHelper.getOssImgUrl. It builds RequestOptions from a
 * DisplayOptions in getRequestOptions and starts the request. A null RequestManager ends the
 * safe-call chain, so nothing loads, and exceptions are caught inside each loader. Nine-patch
 * backgrounds are downloaded as files, built by hand, and kept in an LRU cache keyed by URL.
 */
package com.veldalin.baofu.imageloader

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.NinePatchDrawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.collection.LruCache
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.bumptech.glide.request.transition.Transition
import com.veldalin.baofu.helper.StringHelper
import com.veldalin.baofu.suger.dp2px
import java.io.File
import java.io.FileInputStream

/**
 * 图片加载类  尽可能的不传生命周期
 * 也不要随意获得一些有生命周期的类 传给glide  比如fragment.getActivity()
 * 要传递生命周期也不要传递 ApplicationContext
 */
object GlideUtils {
    private val TAG = GlideUtils::class.java.simpleName
    /**
     * Holds at most 50 drawables, counted by entry, keyed by the raw URL given to
     * loadNinePatchImage. Cached entries act as templates: callers get copies through
     * constantState and never the cached instance. The cache is created on first access.
     */
    private val ninePatchCache: LruCache<String, NinePatchDrawable> by lazy {
        LruCache<String, NinePatchDrawable>(
                50) }

    fun loadImage(imageView: ImageView?, modelLoader: Any?) {
        try {
            // A null model becomes the string "null" here, because Kotlin's Any?.toString() never
            // throws.
            val url = StringHelper.getOssImgUrl(modelLoader.toString())
            // If imageView is null, parseWithAction returns null and the chain stops before
            // imageView!! is reached, so no NullPointerException is raised.
            parseWithAction(imageView)?.load(url)?.into(imageView!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun loadCircleImage(imageView: ImageView?, modelLoader: Any?) {
        try {
            val requestManager = parseWithAction(imageView)
            val url = StringHelper.getOssImgUrl(modelLoader.toString())
            // The circle crop is passed through DisplayOptions, so getRequestOptions also adds the
            // RGB_565 decode format.
            requestManager?.load(url)
                    ?.apply(getRequestOptions(DisplayOptions.build().transformation(CircleCrop())))
                    ?.into(imageView!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun loadRadiusImage(imageView: ImageView?, modelLoader: Any?, roundingRadius: Int, requestOptions: ((RequestOptions) -> (RequestOptions))? = null) {
        try {
            val requestManager = parseWithAction(imageView)
           val url= StringHelper.getOssImgUrl(modelLoader.toString())
            // Center-crops first and then rounds, so the corners are cut from the cropped image
            // and not the original.
            var options = getRequestOptions(DisplayOptions.build().transformation(
                    MultiTransformation(CenterCrop(),RoundedCorners(roundingRadius))))
            requestOptions?.let {
                // The caller's lambda gets the base options with crop and corners and may extend
                // or replace them. Whatever it returns is what gets applied.
                options = it.invoke(options)
            }
            requestManager?.load(url)
                    ?.apply(options)
                    ?.into(imageView!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun loadRadiusImage(imageView: ImageView?, modelLoader: Any?, roundingRadius: Int, placeholder: Int) {
        try {
            val requestManager = parseWithAction(imageView)
           val url= StringHelper.getOssImgUrl(modelLoader.toString())
            requestManager?.load(url)
                    ?.apply(getRequestOptions(DisplayOptions.build().transformation(RoundedCorners(roundingRadius)).placeholder(placeholder)).error(placeholder))
                    ?.into(imageView!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun loadRadiusImage(imageView: ImageView?, modelLoader: Any?, roundingRadius: Int, listener: RequestListener<Drawable>?) {
        try {
            val requestManager = parseWithAction(imageView)
           val url= StringHelper.getOssImgUrl(modelLoader.toString())
            // Any exception here is dropped without a stack trace, and the listener is never told
            // about it.
            requestManager?.load(url)
                    ?.apply(getRequestOptions(DisplayOptions.build().transformation(RoundedCorners(roundingRadius))))
                    ?.listener(listener)
                    ?.into(imageView!!)
        } catch (e: Exception) {

        }

    }

    fun loadImage(imageView: ImageView?, modelLoader: Any?, placeholder: Int) {
        try {
            val requestManager = parseWithAction(imageView)
            val url = StringHelper.getOssImgUrl(modelLoader.toString())
            // Placeholder only, with no transformation and no size override.
            requestManager?.load(url)?.apply(getRequestOptions(DisplayOptions.build().placeholder(placeholder)))?.into(imageView!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun loadImage(imageView: ImageView?, modelLoader: Any?, requestOptions: ((RequestOptions) -> RequestOptions)? = null) {
        try {
            val requestManager = parseWithAction(imageView)
            val url= StringHelper.getOssImgUrl(modelLoader.toString())
            // With null, getRequestOptions returns options that only set the RGB_565 decode
            // format.
            var options = getRequestOptions(null)
            requestOptions?.let {
                options = it.invoke(options)
            }
            requestManager?.load(url)?.apply(options)?.into(imageView!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun loadBitmap(imageView: ImageView?, modelLoader: Any?) {
        try {
            val requestManager = parseWithAction(imageView)
           val url= StringHelper.getOssImgUrl(modelLoader.toString())
            // asBitmap makes Glide decode to a Bitmap, so animated sources show as a still frame.
            requestManager?.asBitmap()?.load(url)?.apply(getRequestOptions(DisplayOptions.build()))?.into(imageView!!)
        } catch (e: Exception) {

        }

    }

    fun loadBitmap(imageView: ImageView?, modelLoader: Any?, options: DisplayOptions?) {
        try {
          val url= StringHelper.getOssImgUrl(modelLoader.toString())
            val requestManager = parseWithAction(imageView)
            // A null options argument gives the same result as getRequestOptions(null): only the
            // decode format is set.
            requestManager?.asBitmap()?.load(url)?.apply(getRequestOptions(options))?.into(imageView!!)
        } catch (e: Exception) {
        }

    }

    fun loadRadiusBitmap(imageView: ImageView?, modelLoader: Any?, roundingRadius: Int) {
        try {
            val requestManager = parseWithAction(imageView)
           val url= StringHelper.getOssImgUrl(modelLoader.toString())
            requestManager?.asBitmap()?.load(url)?.apply(getRequestOptions(DisplayOptions.build()
                    .transformation(RoundedCorners(roundingRadius))))?.into(imageView!!)
        } catch (e: Exception) {
        }

    }

    /**
     * 只切指定的角
     */
    fun loadRadius(imageView: ImageView, modelLoader: Any?, roundingRadius: Int, leftTop: Boolean, rightTop: Boolean, leftBottom: Boolean, rightBottom: Boolean) {
        try {
            val requestManager = parseWithAction(imageView)
           val url= StringHelper.getOssImgUrl(modelLoader.toString())
            // The flags are set on the transform before the request is built, so only the chosen
            // corners are rounded. The imageView parameter is non-null here, so no !! is used.
            val transform = RoundedCornersTransform(imageView.context,
                    roundingRadius)
            transform.setNeedCorner(leftTop, rightTop, leftBottom, rightBottom)
            requestManager?.asBitmap()?.load(url)?.apply(getRequestOptions(DisplayOptions.build().transformation(transform)))?.into(imageView)
        } catch (e: Exception) {
        }

    }

    fun loadBitmapTarget(with: Any?, modelLoader: Any?, target: Target<Bitmap>) {
        try {
            // The owner can be any type that parseWithAction accepts. An unsupported type gives
            // null, so the request never starts and the target gets no callback.
            val requestManager = parseWithAction(with)
           val url= StringHelper.getOssImgUrl(modelLoader.toString())
            requestManager?.asBitmap()?.load(url)?.into(target)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun loadBitmapTarget(with: Any?, modelLoader: Any?, placeholder: Int, target: Target<Bitmap>) {
        try {
            val requestManager = parseWithAction(with)
           val url= StringHelper.getOssImgUrl(modelLoader.toString())
            // The placeholder appears on the target through its own placeholder callback, not on
            // any view.
            requestManager?.asBitmap()?.load(url)?.apply(getRequestOptions(DisplayOptions.build().placeholder(placeholder)))?.into(target)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun loadBitmapTarget(with: Any?, modelLoader: Any?, options: DisplayOptions?, target: Target<Bitmap>) {
        try {
            val requestManager = parseWithAction(with)
          val url= StringHelper.getOssImgUrl(modelLoader.toString())
            // Bitmap requests to a target follow the same DisplayOptions rules as ImageView
            // requests.
            requestManager?.asBitmap()?.load(url)?.apply(getRequestOptions(options))?.into(target)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    fun loadDrawableTarget(with: Any?, modelLoader: Any?, target: Target<Drawable>) {
        try {
            val requestManager = parseWithAction(with)
            val url= StringHelper.getOssImgUrl(modelLoader.toString())
            // The Drawable versions mirror the Bitmap ones but leave out asBitmap, so Glide picks
            // the resource type.
            requestManager?.load(url)?.into(target)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun loadDrawableTarget(with: Any?, modelLoader: Any?, placeholder: Int, target: Target<Drawable>) {
        try {
            val requestManager = parseWithAction(with)
           val url= StringHelper.getOssImgUrl(modelLoader.toString())
            // Without a transformation, only the placeholder and the RGB_565 format are applied.
            requestManager?.load(url)?.apply(getRequestOptions(DisplayOptions.build().placeholder(placeholder)))?.into(target)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun loadDrawableTarget(with: Any?, modelLoader: Any?, options: DisplayOptions?, target: Target<Drawable>) {
        try {
            val requestManager = parseWithAction(with)
          val url= StringHelper.getOssImgUrl(modelLoader.toString())
            // A null options argument here still applies the RGB_565 format.
            requestManager?.load(url)?.apply(getRequestOptions(options))?.into(target)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    fun loadNinePatchImage(view: View, url: String, itemBgRes: Int) {
        // 先把图片下载到本地，再用本地图片手动生成 NinePatchDrawable 设为 View 的背景
        try {
            // The cache key is the raw url, and the download below also uses it directly, without
            // getOssImgUrl.
            val patchDrawable = ninePatchCache[url]
            if (patchDrawable != null) {
                val constantState = patchDrawable.constantState
                // newDrawable gives each view its own drawable sharing the cached state. If
                // constantState is null, the background is cleared.
                view.background = constantState?.newDrawable()
                return
            }
            val requestManager = parseWithAction(view)
            // asFile downloads the image to disk. The callback then decodes it without Glide, so
            // the chunk can be attached before display.
            requestManager?.asFile()?.load(url)?.into(object : CustomTarget<File>() {
                override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                    var fis: FileInputStream? = null
                    try {
                        fis = FileInputStream(resource)
                        val bitmap = BitmapFactory.decodeStream(fis)
                        // The edge query parameter must be non-blank and contain a comma. Anything
                        // else, such as a missing parameter, falls back to itemBgRes.
                        val edge = Uri.parse(url).getQueryParameter("edge")
                        if (!edge.isNullOrBlank() && edge.contains(",")) {
                            // Content padding is 24dp left and right and 15dp top and bottom,
                            // converted to pixels for the Rect below.
                            val paddingLeftRight = dp2px(24f)
                            val paddingTopBottom = dp2px(15f)
                            val builder = NinePatchBuilder(view.context, bitmap, edge)
                            val chunk = builder.buildChunk()
                            val ninePatchDrawable = NinePatchDrawable(
                                    view.resources,
                                    builder.bitmap,
                                    chunk,
                                    Rect(paddingLeftRight, paddingTopBottom, paddingLeftRight, paddingTopBottom),
                                    null
                            )
                            view.background = ninePatchDrawable
                            // Only successfully built drawables are cached. Fallbacks are not
                            // cached, so those URLs are downloaded again on every call.
                            ninePatchCache.put(url, ninePatchDrawable)
                        } else {
                            view.setBackgroundResource(itemBgRes)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        view.setBackgroundResource(itemBgRes)
                    } finally {
                        // The stream is closed in finally, so it is released on success, on the
                        // fallback path and on exceptions.
                        fis?.close()
                    }
                }

                // Clearing the request leaves whatever background the view already has in place.
                override fun onLoadCleared(placeholder: Drawable?) {
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    // On a failed download the view gets the fallback resource, the same one used
                    // when the edge parameter is invalid.
                    view.setBackgroundResource(itemBgRes)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            view.setBackgroundResource(itemBgRes)
        }

    }

    fun clearImage(imageView: ImageView?) {
        // A null imageView raises NullPointerException here, because this method has no try block.
        Glide.with(imageView!!).clear(imageView)
    }

    private fun crossFade(): DrawableCrossFadeFactory {
        return DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()
    }

    /**
     * Returns null for a null input, a Fragment with no activity, a finishing or destroyed
     * Activity, unknown types, or any exception thrown while resolving.
     */
    fun parseWithAction(obj: Any?): RequestManager? {
        if (obj == null) {
            return null
        }
        try {
            if (obj is View) {
                obj.context.let {
                    // Only a context that is itself an Activity is checked. A view whose context
                    // wraps an Activity skips the finished check.
                    if (it is Activity) {
                        if (isActivityFinished(it)) return null
                    }
                }
                return Glide.with(obj)
            } else if (obj is Fragment) {
                if (obj.activity == null) {
                    return null
                }
                return if (isActivityFinished(obj.activity)) null else Glide.with(obj)
            } else if (obj is Activity) {
                return if (isActivityFinished(obj)) null else Glide.with(obj)
            } else if (obj is Context) {
                return Glide.with(obj)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    private fun getRequestOptions(options: DisplayOptions?): RequestOptions {
        // Every request built here prefers RGB_565 decoding, even when options is null.
        val ro = RequestOptions()
        ro.format(DecodeFormat.PREFER_RGB_565)
        if (options == null) {
            return ro
        }

        if (options.diskCacheStrategy != null) {
            ro.diskCacheStrategy(options.diskCacheStrategy!!)
        }
        // -1 marks an unset integer option, so resource id -1 can never be used as a placeholder
        // or error image.
        if (options.placeholder != -1) {
            ro.placeholder(options.placeholder)
        }
        if (options.error != -1) {
            ro.error(options.error)
        }
        if (options.transformation != null) {
            ro.transform(options.transformation!!)
        }
        // The size override needs both values. For example, width 200 with height -1 applies no
        // override.
        if (options.width != -1 && options.height != -1) {
            ro.override(options.width, options.height)
        }
        return ro
    }

    /**
     * A null context counts as finished (true). A non-Activity context is never finished (false).
     * An Activity is finished when it is finishing or destroyed.
     */
    fun isActivityFinished(context: Context?): Boolean {
        context?.let {
            if (context is Activity) {
                if (context.isFinishing || context.isDestroyed) {
                    return true
                }
            }
            return false
        }
        return true
    }
}
