package com.taltelin.design.extensions

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.taltelin.design.GlideApp
import com.taltelin.design.R
import com.taltelin.design.util.SkeletonLoadingState

/**
 * Hooks into Glide and loads an image background that is from the designs.
 * Call this method in your [ImageView] as you would have Glide and it will also inject this background Drawable.
 * @param uri Some URL to an image (https)
 * @param withBackground Set true to have background injected along with the padding.
 */
public fun ImageView.loadSpinner(uri: Any? = "", withBackground: Boolean = false, withBorder: Boolean = false) {
    // A skeleton placeholder shows while loading, and the default error drawable shows on failure.
    // The frame and kds_size_16 padding are applied whether the load succeeds or fails.
    val errorPlaceholder = this.context.getDrawableCompat(R.drawable.image_view_error_placeholder)
    // The frame resource is chosen once, before the request, so both callbacks reuse it.
    val imageBackgroundFrame = loadImageFrame(withBorder)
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
                // withBorder alone is enough to apply a frame, because loadImageFrame then picks
                // the bordered one.
                if (withBackground || withBorder) {
                    this@loadSpinner.setBackgroundResource(imageBackgroundFrame)
                    this@loadSpinner.resources?.getDimensionPixelSize(R.dimen.kds_size_16)?.let { padding ->
                        this@loadSpinner.setPadding(padding, padding, padding, padding)
                    }
                }
                // Returning false lets Glide go on and set the error drawable on the view itself.
                return false
            }

            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                if (withBackground || withBorder) {
                    this@loadSpinner.setBackgroundResource(imageBackgroundFrame)
                    this@loadSpinner.resources?.getDimensionPixelSize(R.dimen.kds_size_16)?.let { padding ->
                        this@loadSpinner.setPadding(padding, padding, padding, padding)
                    }
                }
                // Returning false lets Glide set the loaded drawable into the view as usual.
                return false
            }
        })
        .error(errorPlaceholder)
        .into(this)
}

/**
 * Hooks into Glide and loads an image background that is from the designs.
 * Call this method in your [ImageView] as you would have Glide and it will also inject this background Drawable.
 * @param withBackground Set true to have background injected along with the padding.
 * @param withBorder Set true to have a border injected along with the padding.
 */
public fun ImageView.loadSpinner(withBackground: Boolean = false, withBorder: Boolean = false) {
    // There is no image to fetch, so only the error placeholder is shown. The frame and padding
    // are applied right away instead of in a callback.
    val imageBackgroundFrame = loadImageFrame(withBorder)
    val errorPlaceholder = this.context.getDrawableCompat(R.drawable.image_view_error_placeholder)

    GlideApp.with(context)
        .load(errorPlaceholder)
        .into(this)

    if (withBackground || withBorder) {
        this.setBackgroundResource(imageBackgroundFrame)
        this.resources.getDimensionPixelSize(R.dimen.kds_size_16).let {
            this.setPadding(it, it, it, it)
        }
    }
}

/**
 * Hooks into Glide and loads an image background that is from the designs.
 * Call this method in your [ImageView] as you would have Glide and it will also inject this background Drawable.
 * @param uri Some URL to an image (https)
 * @param drawable Drawable shown when loading the image fails
 * @param withBackground Set true to have background injected along with the padding.
 */
public fun ImageView.loadSpinner(
    uri: Any? = "",
    drawable: Drawable,
    withBackground: Boolean = false,
    withBorder: Boolean = false
) {
    // drawable replaces the default error placeholder. Everything else matches the URI-only
    // overload.
    loadImage(this.context, this, uri, drawable, withBackground, withBorder)
}

/**
 * Hooks into Glide and loads an image background that is from the designs.
 * Call this method in your [ImageView] as you would have Glide and it will also inject this background Drawable.
 * @param uri Some URL to an image (https)
 * @param id Drawable resource shown when loading the image fails
 * @param withBackground Set true to have background injected along with the padding.
 */
public fun ImageView.loadSpinner(
    uri: Any? = "",
    @DrawableRes id: Int,
    withBackground: Boolean = false,
    withBorder: Boolean = false
) {
    // The resource id is resolved here, so loadImage works with a Drawable in every case.
    val drawable = this.context.getDrawableCompat(id)
    loadImage(this.context, this, uri, drawable, withBackground, withBorder)
}

/**
 * Loads an image into the given ImageView with Glide
 * @param context passed in context used to for glide
 * @param imageView passed in ImageView to glide images in to
 * @param uri Some URL to an image (https)
 * @param placeholderDrawable drawable shown when loading the image fails
 * @param withBackground Set true to have background injected along with the padding.
 */
private fun loadImage(
    context: Context,
    imageView: ImageView,
    uri: Any? = "",
    placeholderDrawable: Drawable?,
    withBackground: Boolean = false,
    withBorder: Boolean = false
) {
    // Shared by both custom-error overloads. The frame and padding rules match the first
    // loadSpinner.
    val imageBackgroundFrame = loadImageFrame(withBorder)
    GlideApp.with(context)
        .load(uri)
        .placeholder(SkeletonLoadingState(context, imageView))
        .listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
            ): Boolean {
                if (withBackground || withBorder) {
                    imageView.setBackgroundResource(imageBackgroundFrame)
                    imageView.resources.getDimensionPixelSize(R.dimen.kds_size_16).let {
                        imageView.setPadding(it, it, it, it)
                    }
                }
                return false
            }

            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                // The same frame and padding as on failure, so the view looks the same either way.
                if (withBackground || withBorder) {
                    imageView.setBackgroundResource(imageBackgroundFrame)
                    imageView.resources.getDimensionPixelSize(R.dimen.kds_size_16).let {
                        imageView.setPadding(it, it, it, it)
                    }
                }

                return false
            }
        })
        .error(placeholderDrawable)
        .into(imageView)
}

/**
 * This variant never applies a frame. kds_size_8 padding is added only when the image loads, so a
 * failed load keeps its earlier padding.
 */
public fun ImageView.loadSpinnerSmall(uri: Any? = "") {
    // Clears any background left from an earlier frame before loading starts.
    this.setBackgroundColor(Color.TRANSPARENT)
    val errorPlaceholder = this.context.getDrawableCompat(R.drawable.image_view_error_placeholder)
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
                return false
            }

            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                this@loadSpinnerSmall.resources.getDimensionPixelSize(R.dimen.kds_size_8).let {
                    this@loadSpinnerSmall.setPadding(it, it, it, it)
                }
                return false
            }
        })
        .error(errorPlaceholder)
        .into(this)
}

/**
 * Like loadSpinner, but it only sets the frame and never changes padding.
 */
public fun ImageView.loadSpinnerNoPadding(
    uri: Any? = "",
    withBackground: Boolean = false,
    withBorder: Boolean = false
) {
    // Clears an earlier background, so a view loaded without either flag shows no leftover frame.
    this.setBackgroundColor(Color.TRANSPARENT)
    val errorPlaceholder = this.context.getDrawableCompat(R.drawable.image_view_error_placeholder)
    val imageBackgroundFrame = loadImageFrame(withBorder)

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
                if (withBackground || withBorder) {
                    this@loadSpinnerNoPadding.setBackgroundResource(imageBackgroundFrame)
                }
                return false
            }
            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                if (withBackground || withBorder) {
                    this@loadSpinnerNoPadding.setBackgroundResource(imageBackgroundFrame)
                }
                return false
            }
        })
        .optionalCenterInside()
        .error(errorPlaceholder)
        .into(this)
}

@DrawableRes
private fun getImageBackgroundFrameNoBorder(): Int =
    R.drawable.image_view_background_frame

@DrawableRes
private fun getImageBackgroundFrameBordered(): Int =
    R.drawable.image_view_background_bordered_frame

/**
 * withBorder picks the bordered frame. Otherwise the plain frame is used.
 */
@DrawableRes
private fun loadImageFrame(withBorder: Boolean): Int {
    return if (withBorder) {
        getImageBackgroundFrameBordered()
    } else {
        getImageBackgroundFrameNoBorder()
    }
}
