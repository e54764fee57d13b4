package com.taltelin.mobile.ui.extensions

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.taltelin.design.GlideApp
import com.taltelin.design.GlideRequest
import com.taltelin.design.extensions.resolveColorAttribute
import com.taltelin.design.util.SkeletonLoadingState
import com.taltelin.mobile.core.R
import com.squareup.picasso.Picasso

/**
 * Loads an image from an [imageUrl] into [ImageView] using Picasso. If no image is found, the
 * image_unavailable drawable is used. During loading, the image_loading_placeholder drawable is used.
 */
fun ImageView.loadImage(imageUrl: String?) {
    if (imageUrl.isNullOrBlank()) {
        this.setImageResource(R.drawable.image_unavailable)
    } else {
        Picasso.get()
            .load(imageUrl)
            .placeholder(R.drawable.image_loading_placeholder)
            .error(R.drawable.image_unavailable).into(this)
    }
}

/**
 * Loads an image from an [imageUrl] into [ImageView] using Glide. If no image is found, the
 * image_unavailable drawable is used. During loading, the image_loading_placeholder drawable is used.
 */
fun ImageView.loadImageWithGlideApp(imageUrl: String?, useCache: Boolean = false): Any {
    // The return type is Any because the blank branch yields Unit from setImageResource, while the
    // other branch yields the Glide target.
    return if (imageUrl.isNullOrBlank()) {
        this.setImageResource(R.drawable.image_unavailable)
    } else {
        GlideApp.with(this)
            .load(imageUrl)
            .placeholder(R.drawable.image_loading_placeholder)
            .error(R.drawable.image_unavailable)
            .skipMemoryCache(!useCache)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .downsample(DownsampleStrategy.AT_MOST)
            .into(this)
    }
}

/**
 * Loads an image from an [imageUrl] into [ImageView] using GlideApp. If no image is found, the
 * image_unavailable drawable is used.
 */
fun ImageView.loadImageWithGlideAppNoPlaceHolder(imageUrl: String?, useCache: Boolean = false) {
    // A null or blank URL leaves the view's current image untouched; image_unavailable appears
    // only when a load fails.
    if (!imageUrl.isNullOrBlank()) {
        GlideApp.with(this)
            .load(imageUrl)
            .error(R.drawable.image_unavailable)
            .skipMemoryCache(!useCache)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .downsample(DownsampleStrategy.AT_MOST)
            .into(this)
    }
}

/**
 * Loads an image from an [uri] into [ImageView] using Glide. During loading, a skeleton loading
 * state is used. If the load is successful, [successCallback] will be invoked. If it fails,
 * [failureCallback] is invoked.
 */
fun ImageView.loadImageWithCallback(
    uri: Any? = "",
    successCallback: () -> Unit = {},
    failureCallback: () -> Unit = {}
) {
    val context = context
    // The loading background is cleared to transparent in both listener branches, so it never
    // stays behind the result.
    setBackgroundColor(context.resolveColorAttribute(R.attr.imageLoadingBackground))
    GlideApp.with(context)
        .load(uri)
        .placeholder(SkeletonLoadingState(context, this))
        .listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
            ): Boolean {
                setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
                failureCallback()
                // Returning false lets Glide go on to set the error drawable on the target.
                return false
            }

            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
                successCallback()
                // Returning false lets Glide put the loaded drawable into the view.
                return false
            }
        }).into(this)
}
