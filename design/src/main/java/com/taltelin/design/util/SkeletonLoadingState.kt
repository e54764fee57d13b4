/*
 * A Drawable that paints a rounded rectangle filled with a horizontal three-stop gradient and
 * sweeps that gradient across the view in a loop. Setup waits for the view's first pre-draw to
 * read its size, then builds the paint and configures an infinite animator. Each animation frame
 * rebuilds the shader at a new offset and invalidates the drawable. setVisible stops or restarts
 * the sweep, and animationReady keeps it from starting before setup has run.
 */
package com.taltelin.design.util

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.view.OneShotPreDrawListener
import com.taltelin.design.R
import com.taltelin.design.extensions.resolveColorAttribute

/**
 * Skeleton view used as a background to represent a placeholder for an image or text.
 * @param context Context Instance to propagate color shades
 * @param view added as class param to skeletonize it
 */
internal class SkeletonLoadingState(context: Context, view: View) : Drawable() {

    /**
     * Edge stops use surfaceBackground and the middle stop uses imageLoadingBackground, at
     * positions 0, 0.5 and 1.
     */
    private val colorShades = intArrayOf(
        context.resolveColorAttribute(R.attr.surfaceBackground),
        context.resolveColorAttribute(R.attr.imageLoadingBackground),
        context.resolveColorAttribute(R.attr.surfaceBackground)
    )
    /**
     * The value is a multiple of the view width. Example: at a width of 200 the gradient's start
     * moves from -200 to 400, so the band enters from fully left of the view and leaves fully
     * right; CLAMP fills the rest with the edge colour.
     */
    private val animator = ValueAnimator.ofFloat(-1.0f, 2.0f)

    private var currentView: View = view
    /**
     * Both stay 0 until the pre-draw callback runs, so any draw before that paints an empty
     * rectangle.
     */
    private var viewWidth = 0f
    private var viewHeight = 0f
    private var paintObject: Paint? = null
    private var animationReady = false

    init {
        setupSkeletonState()
    }

    private fun setupSkeletonState() {
        // The callback runs once, just before the view's next draw after layout, when width and
        // height are known, and then removes itself.
        OneShotPreDrawListener.add(currentView,
            Runnable {
                viewWidth = currentView.width.toFloat()
                viewHeight = currentView.height.toFloat()
                paintObject = createPaintObject()
                val animationListener = createAnimationListener()
                // Each sweep takes 1300 ms at constant speed and repeats indefinitely.
                animator.duration = 1300
                animator.interpolator = LinearInterpolator()
                animator.repeatCount = ValueAnimator.INFINITE
                animator.addUpdateListener(animationListener)
                animationReady = true
                // If the drawable is hidden at this point, setVisible starts the animator later,
                // once animationReady is true.
                if (isVisible) animator.start()
            })
    }

    private fun createPaintObject(): Paint {
        val linearGradient = LinearGradient(
            0.0f,
            0.0f,
            viewWidth,
            0.0f,
            colorShades,
            floatArrayOf(0.0f, 0.5f, 1.0f),
            Shader.TileMode.CLAMP
        )
        return Paint().apply {
            isAntiAlias = true
            shader = linearGradient
        }
    }

    private fun createAnimationListener(): ValueAnimator.AnimatorUpdateListener {
        return object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val animationValue = animator.animatedValue as Float
                updateSkeletonShader(animationValue)
                invalidateSelf()
            }
        }
    }

    private fun updateSkeletonShader(animatedValue: Float) {
        // Shifts both gradient endpoints by the same amount, so the gradient keeps a span of one
        // view width.
        val dx = animatedValue * viewWidth
        val linearGradient = LinearGradient(
            0.0f + dx,
            0.0f,
            viewWidth + dx,
            0.0f,
            colorShades,
            floatArrayOf(0.0f, 0.5f, 1.0f),
            Shader.TileMode.CLAMP
        )
        paintObject?.shader = linearGradient
    }

    // Override the draw method to actually draw the Skeleton.
    override fun draw(canvas: Canvas) {
        // draw can run before the pre-draw setup, and in that case the paint is built from
        // whatever viewWidth holds then.
        if (paintObject == null) {
            paintObject = createPaintObject()
        }
        // Corner Radius for Skeleton Cards
        val cornerRadius = currentView.resources.getDimensionPixelSize(R.dimen.kds_radius_content_card).toFloat()
        paintObject?.let {
            canvas.drawRoundRect(
                RectF(
                    0f,
                    0f,
                    viewWidth,
                    viewHeight
                ), cornerRadius, cornerRadius, it
            )
        }
    }

    // The view hides its background when it is detached or the background is replaced, so the
    // sweep stops then and starts again once the drawable is visible.
    override fun setVisible(visible: Boolean, restart: Boolean): Boolean {
        // super records the new visibility for isVisible and reports whether it actually changed.
        val changed = super.setVisible(visible, restart)
        if (!visible) {
            animator.cancel()
        } else if (animationReady && !animator.isStarted) {
            animator.start()
        }
        return changed
    }

    /**
     * Alpha and colour filters are ignored, so the paint's colours always come only from the
     * gradient.
     */
    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    /**
     * Always reports OPAQUE, whatever colours the gradient uses.
     */
    @Suppress("DEPRECATION")
    override fun getOpacity(): Int = PixelFormat.OPAQUE
}
