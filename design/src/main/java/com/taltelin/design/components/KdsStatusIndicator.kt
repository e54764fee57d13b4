package com.taltelin.design.components

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.annotation.VisibleForTesting
import androidx.constraintlayout.widget.ConstraintLayout

import com.taltelin.design.R
import com.taltelin.design.extensions.resolveColorAttribute

import kotlinx.android.synthetic.main.kds_status_indicator_layout.view.*

class KdsStatusIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    // Truncated to whole pixels because setStroke takes an int width.
    private val borderWidth = resources.getDimension(R.dimen.kds_border_width_control).toInt()

    // A non-blank value overrides the default label and is also used as the accessibility
    // description.
    var customString: String? = null
        set(value) {
            field = value
            status_text.text = value
            view_container.contentDescription = value
            if (value.isNullOrBlank()) configureIndicatorStatus(status)
        }

    var status: Status = Status.COMPLETE
        set(value) {
            field = value
            configureIndicatorStatus(value)
        }

    // Order matters: inflate before the setters touch status_text, and set customString before
    // status so that configureIndicatorStatus keeps a custom label.
    init {
        LayoutInflater.from(context).inflate(R.layout.kds_status_indicator_layout, this, true)

        val attributesArray = context.theme.obtainStyledAttributes(
            attrs, R.styleable.KdsStatusIndicator, 0, 0)

        customString = attributesArray.getString(R.styleable.KdsStatusIndicator_customStatusText)

        // Unknown ints from XML map to null, so they fall back to COMPLETE.
        status = Status.fromInt(attributesArray.getInt(
                R.styleable.KdsStatusIndicator_status,
            Status.COMPLETE.status))?:Status.COMPLETE

        attributesArray.recycle()
    }

    enum class Status(val status: Int) {
        /**
         * Success: An icon / label for this status represent a successful completion of a task,
         * such as 'Completed' or 'Submitted'.
         */
        COMPLETE(0),

        /**
         * Pending: An icon / label for this status represent that something is currently underway and not yet
         * completed - such as 'In progress' or 'In queue'
         */
        PENDING(1),

        /**
         * Cancelled: An icon / label for this status represent that something will not be finishing -
         * such as 'Cancelled' or 'Failed'
         */
        CANCELLED(2),

        /**
         * Information: An icon / label for this status represent that there is
         * something notable to communicate - such as 'Updated' or 'Changed'
         */
        INFORMATION(3);

        companion object {
            /**
             * Keys are the XML int values, so fromInt returns null for anything outside 0..3.
             */
            private val map = values().associateBy(Status::status)
            fun fromInt(status: Int) = map[status]
        }
    }

    private fun configureIndicatorStatus(status: Status) {
        val resSet = getResSet(status)
        // The background must be a LayerDrawable whose layer 0 is the fill and layer 1 the stroke.
        // Any other shape is skipped without error, and the label is still set.
        val statusIcon = status_icon.background?.mutate() as? LayerDrawable?
        statusIcon?.apply {
            (statusIcon.getDrawable(0)as? GradientDrawable)?.apply {
                setColor(context.resolveColorAttribute(resSet.first))
            }
            (statusIcon.getDrawable(1) as? GradientDrawable?)?.apply {
                setStroke(borderWidth, context.resolveColorAttribute(resSet.second))
            }
        }
        // The default status label is written only when no custom text is set.
        if (customString.isNullOrBlank()) {
            status_text.text = resources.getText(resSet.third)
            view_container.contentDescription = status_text.text.toString()
        }
    }

    // The Triple holds the fill color attr, the stroke color attr and the default label string.
    private fun getResSet(status: Status): Triple<Int, Int, Int> {
        return when (status) {
            Status.COMPLETE -> Triple(R.attr.surfacePositiveInverse, R.attr.inkPositive, R.string.loading_status_complete)
            Status.PENDING -> Triple(R.attr.surfaceCalloutInverse, R.attr.inkCallout, R.string.loading_status_pending)
            Status.CANCELLED -> Triple(R.attr.surfaceNegativeInverse, R.attr.inkNegative, R.string.loading_status_cancelled)
            Status.INFORMATION -> Triple(R.attr.surfaceNeutralInverse, R.attr.inkNeutral, R.string.loading_status_information)
        }
    }

    // For testing purposes only
    @VisibleForTesting
    fun getIndicatorText(): String {
        return status_text.text.toString()
    }
}
