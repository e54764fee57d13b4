/*
 * The two setters store the text state and call invalidate, so the next onDraw paints the
 * library's finder first and the instruction line over it. Nothing is drawn until a framing rect
 * exists, the flag is on and the text is non-empty.
 */
package com.taltelin.mobile.scanner.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.TypedValue
import me.dm7.barcodescanner.core.ViewFinderView as ZBarViewFinderView

/**
 * The zbar library's view finder (mask, rounded border and laser) that also draws the
 * instructional text, when enabled, centred under the framing rect.
 */
class ViewFinderView(context: Context) : ZBarViewFinderView(context), CameraViewFinder {

    private var instructionalTextEnabled = false
    private var instructionalText = ""
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        // Converted from sp, so the text follows the user's font scale; at a scaled density of 2
        // this gives 32 px.
        textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, INSTRUCTION_TEXT_SIZE_SP, context.resources.displayMetrics
        )
    }

    override fun setInstructionalTextEnabled(enabled: Boolean) {
        instructionalTextEnabled = enabled
        // Redraws at once so that toggling shows or hides the line without waiting for another
        // frame.
        invalidate()
    }

    override fun setInstructionalText(instruction: String) {
        instructionalText = instruction
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // framingRect stays null until the library has sized the view; drawing the text is skipped
        // until then.
        val frame = framingRect ?: return
        if (instructionalTextEnabled && instructionalText.isNotEmpty()) {
            // The y value is the text baseline, two text sizes below the frame. With a bottom of
            // 600 and 32 px text it lands at 664.
            canvas.drawText(
                instructionalText, frame.exactCenterX(), frame.bottom + 2 * textPaint.textSize, textPaint
            )
        }
    }

    private companion object {
        const val INSTRUCTION_TEXT_SIZE_SP = 16f
    }
}
