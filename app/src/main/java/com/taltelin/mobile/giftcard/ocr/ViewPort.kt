/*
 * Fills the view with a scrim colour and cuts a rounded rectangular window out of it, outlined
 * with a stroke. The window spans the width minus the start and end margins, and its height is
 * always 0.63 of the full view width. It is centered vertically between the top and bottom
 * margins. Colours, corner radius, stroke width and margins come from XML attributes, and a
 * field's default is used when its attribute is missing.
 */
package com.taltelin.mobile.giftcard.ocr

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import com.taltelin.mobile.R

class ViewPort : View {

    /**
     * Reads no attributes, so the scrim background is never set here and every field keeps its
     * default.
     */
    constructor(context: Context) : super(context)

    @JvmOverloads constructor(
            context: Context,
            attrs: AttributeSet,
            defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        // Property initializers run before this body, so each read below falls back to the field's
        // initial value.
        val typedArray = context.theme.obtainStyledAttributes(
                attrs, R.styleable.ViewPort, 0, 0
        )
        // Attribute indices within R.styleable.ViewPort
        try {
            scrimColor = typedArray.getColor(
                    0, scrimColor
            )
            setBackgroundColor(scrimColor)
            cornerRadius = typedArray.getDimensionPixelSize(
                    1, cornerRadius
            )
            strokeWidth = typedArray.getDimensionPixelSize(
                    7, strokeWidth
            )
            strokeColor = typedArray.getColor(
                    6, strokeColor
            )
            viewPortMarginTop = typedArray.getDimensionPixelSize(
                    5, viewPortMarginTop
            )
            viewPortMarginStart = typedArray.getDimensionPixelSize(
                    4, viewPortMarginStart
            )
            viewPortMarginEnd = typedArray.getDimensionPixelSize(
                    3, viewPortMarginEnd
            )
            viewPortMarginBottom = typedArray.getDimensionPixelSize(
                    2, viewPortMarginBottom
            )
        } finally {
            typedArray.recycle()
        }
    }

    @ColorInt
    private var scrimColor = 0x7f000000

    private var strokeWidth = 1

    @ColorInt
    private var strokeColor = Color.WHITE

    private var cornerRadius = 0

    private var viewPortMarginTop = 0

    private var viewPortMarginStart = 0

    private var viewPortMarginEnd = 0

    private var viewPortMarginBottom = 0

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val paint = Paint()
        paint.isAntiAlias = true
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        val viewPortRight = width.toFloat() - viewPortMarginEnd
        // Derived from the whole width, not the width minus the margins. For example, width 1000
        // and height 1600 with a top margin of 100 and no other margins give a height of 630, a
        // viewMargin of (1600 - 100 - 630) / 2 = 435, and a window from top 535 to bottom 1165.
        val viewPortHeight = width.toFloat() * 0.63f
        // If the height is smaller than both margins plus viewPortHeight, this goes negative and
        // the window starts above the top margin.
        val viewMargin =
                (height - viewPortMarginBottom - viewPortMarginTop - viewPortHeight) / 2
        val viewPortBottom = viewMargin + viewPortMarginTop + viewPortHeight
        val viewPortRect = RectF(
                viewPortMarginStart.toFloat(),
                viewMargin + viewPortMarginTop,
                viewPortRight,
                viewPortBottom
        )
        val strokePortRect = RectF(
                viewPortMarginStart.toFloat(),
                viewMargin + viewPortMarginTop,
                viewPortRight,
                viewPortBottom
        )
        val path = Path()
        val strokePaint = Paint()
        strokePaint.isAntiAlias = true
        strokePaint.strokeWidth = strokeWidth.toFloat()
        strokePaint.color = strokeColor
        strokePaint.style = Paint.Style.STROKE
        path.addRoundRect(
                strokePortRect,
                cornerRadius.toFloat(),
                cornerRadius.toFloat(),
                Path.Direction.CW
        )
        // The stroke is drawn first. The CLEAR fill of the same rectangle that follows wipes the
        // pixels inside it, including the inner half of the stroke, so only the outer half stays
        // visible.
        canvas.drawPath(path, strokePaint)
        canvas.drawRoundRect(
                viewPortRect,
                cornerRadius.toFloat(),
                cornerRadius.toFloat(),
                paint
        )
    }

}
