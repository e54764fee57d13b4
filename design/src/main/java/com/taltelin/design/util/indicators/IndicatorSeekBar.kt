/*
 * Turns horizontal touches into a value clamped to min..max and, with two or more ticks, snapped
 * to the nearest tick, then paints the track, ticks, thumb and an optional value bubble. Every
 * write to min, max or tickCount and every touch goes through setProgress, which clamps, snaps and
 * invalidates, so the stored float follows the current bounds. Drawing, thumb position and touch
 * mapping share trackStart and trackLength, which keeps the thumb where a touch lands. onDraw
 * paints the bubble only while the Indicator reports isShowing, which touch handling and
 * animateIndicator switch on and off.
 */
package com.taltelin.design.util.indicators

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.Handler
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.taltelin.design.R
import com.taltelin.design.extensions.resolveColorAttribute
import kotlin.math.roundToInt

/**
 * A horizontal seek bar from min to max. With a tickCount of 2 or more the value snaps to that many
 * evenly spaced ticks; otherwise it moves freely. While dragged, a bubble above the thumb shows the
 * value.
 */
class IndicatorSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var min: Float = 0f
        set(value) {
            field = value
            // Pulling max up keeps min <= max; the nested max setter then finds min equal, not
            // greater, so it does not push back.
            if (max < value) max = value
            setProgress(progressFloat)
        }

    var max: Float = 100f
        set(value) {
            field = value
            // Mirror of the min setter: lowering max below min drags min down with it.
            if (min > value) min = value
            setProgress(progressFloat)
        }

    var tickCount: Int = 0
        set(value) {
            field = value
            // Re-snaps the current value to the new tick layout.
            setProgress(progressFloat)
        }

    private var progressFloat = 0f

    /**
     * Rounded for callers and the bubble text, e.g. 4.6 gives 5.
     */
    val progress: Int
        get() = progressFloat.roundToInt()

    val indicator: Indicator? = Indicator(this)

    private var listener: OnSeekChangeListener? = null
    /**
     * One shared Runnable, so removeCallbacks can cancel a hide that an earlier call posted.
     */
    private val hideIndicator = Runnable { indicator?.hide() }

    private val density = resources.displayMetrics.density
    /**
     * Sizes are dp times density; at density 2 the thumb radius is 20 px and the bubble 48 px
     * tall.
     */
    private val thumbRadius = 10 * density
    private val bubbleHeight = 24 * density
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth = 4 * density
        color = context.resolveColorAttribute(R.attr.inkSubdued)
    }
    private val activePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth = 4 * density
        color = context.resolveColorAttribute(R.attr.inkAction)
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = 12 * density
        textAlign = Paint.Align.CENTER
        color = context.resolveColorAttribute(R.attr.inkInverse)
    }

    fun setOnSeekChangeListener(listener: OnSeekChangeListener?) {
        this.listener = listener
    }

    fun setProgress(progress: Float) {
        // Clamps before snapping, so snapping only sees in-range values; e.g. min 0, max 10, 3
        // ticks: 4 becomes 5. No listener is told here; only seekTo reports.
        progressFloat = snap(progress.coerceIn(min, max))
        invalidate()
    }

    /**
     * Example: track start 20, length 200, and a value a quarter of the way through the range give
     * x = 70.
     */
    fun getThumbLocationX(): Float = trackStart() + trackLength() * fraction()

    /**
     * Shows the value bubble and hides it again INDICATOR_DURATION ms later through the handler.
     */
    fun animateIndicator(thumbX: Float, handler: Handler) {
        indicator?.show()
        // Removing the pending hide first means repeated calls keep the bubble up for a full
        // period after the last call, not after the first.
        handler.removeCallbacks(hideIndicator)
        handler.postDelayed(hideIndicator, INDICATOR_DURATION)
    }

    fun stopAnimateIndicator(handler: Handler) {
        handler.removeCallbacks(hideIndicator)
        indicator?.hide()
    }

    private fun snap(value: Float): Float {
        // Fewer than two ticks means free movement, and equal bounds would make step zero and
        // divide by zero below.
        if (tickCount < 2 || max == min) return value
        val step = (max - min) / (tickCount - 1)
        // Example: min 0, max 10, 3 ticks gives step 5; 7.4 / 5 = 1.48 rounds to 1, so the result
        // is 5.
        return min + ((value - min) / step).roundToInt() * step
    }

    /**
     * Equal bounds put the thumb at the track start instead of dividing by zero.
     */
    private fun fraction(): Float = if (max > min) (progressFloat - min) / (max - min) else 0f

    /**
     * Insetting by the thumb radius keeps the whole thumb inside the padding at either end.
     */
    private fun trackStart(): Float = paddingLeft + thumbRadius

    /**
     * Never negative, so an unmeasured view of width 0 yields an empty track.
     */
    private fun trackLength(): Float =
        (width - paddingLeft - paddingRight - 2 * thumbRadius).coerceAtLeast(0f)

    /**
     * The track sits below the bubble with a thumb diameter of space between them.
     */
    private fun trackY(): Float = paddingTop + bubbleHeight + 2 * thumbRadius

    private fun seekTo(x: Float) {
        val before = progressFloat
        val length = trackLength()
        // A zero-length track sends every touch to min; touches past either end clamp to 0 or 1.
        val touched = if (length > 0) ((x - trackStart()) / length).coerceIn(0f, 1f) else 0f
        setProgress(min + (max - min) * touched)
        // Only real changes are reported, so moves that snap to the same tick stay silent.
        if (progressFloat != before) {
            listener?.onSeeking(SeekParams(this, progress, progressFloat, true))
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A disabled bar does not consume the event.
        if (!isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Stops a scrolling parent from taking over the drag.
                parent?.requestDisallowInterceptTouchEvent(true)
                listener?.onStartTrackingTouch(this)
                indicator?.show()
                // Runs after onStartTrackingTouch, so listeners see the start before the first
                // onSeeking.
                seekTo(event.x)
            }
            MotionEvent.ACTION_MOVE -> seekTo(event.x)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // A cancel leaves the value where the last move put it; only a real lift applies
                // its final x.
                if (event.actionMasked == MotionEvent.ACTION_UP) seekTo(event.x)
                indicator?.hide()
                listener?.onStopTrackingTouch(this)
            }
        }
        // Claiming every event keeps the rest of the gesture coming to this view.
        return true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Room for the bubble, the 2r gap above the track and the thumb plus r below it; at
        // density 1 that is 24 + 40 = 64 px plus padding.
        val wanted = (paddingTop + paddingBottom + bubbleHeight + 4 * thumbRadius).toInt()
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(wanted, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val y = trackY()
        val start = trackStart()
        val end = start + trackLength()
        val thumbX = getThumbLocationX()
        canvas.drawLine(start, y, end, y, trackPaint)
        canvas.drawLine(start, y, thumbX, y, activePaint)
        if (tickCount >= 2) {
            for (i in 0 until tickCount) {
                // Ticks divide the track evenly; 3 ticks with start 20 and length 200 sit at 20,
                // 120 and 220.
                val x = start + trackLength() * i / (tickCount - 1)
                canvas.drawCircle(x, y, thumbRadius / 3, if (x <= thumbX) activePaint else trackPaint)
            }
        }
        canvas.drawCircle(thumbX, y, thumbRadius, activePaint)
        if (indicator?.isShowing == true) {
            val bubble = RectF(thumbX - bubbleHeight, paddingTop.toFloat(), thumbX + bubbleHeight, paddingTop + bubbleHeight)
            canvas.drawRoundRect(bubble, bubbleHeight / 2, bubbleHeight / 2, activePaint)
            // Ascent is negative, so subtracting half of ascent plus descent centres the glyphs
            // vertically in the bubble.
            canvas.drawText(progress.toString(), thumbX, bubble.centerY() - (textPaint.ascent() + textPaint.descent()) / 2, textPaint)
        }
    }

    companion object {
        /**
         * How long animateIndicator keeps the bubble visible, in milliseconds.
         */
        private const val INDICATOR_DURATION = 1000L
    }
}
