/*
 * A custom FrameLayout that inflates a title-and-value row into itself and exposes the row's two
 * TextViews as string properties. Each property looks its TextView up on every access, so the text
 * lives only in the views. The constructor applies optional XML attributes once, after inflation.
 */
package com.taltelin.mobile.esbg.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.taltelin.mobile.R

class SbgPaymentSummaryLineView : FrameLayout {

    /**
     * Private, so callers can set the title only through the sbgLineTitle XML attribute.
     */
    private var sbgTitle: String
        get() = findViewById<TextView>(R.id.sbg_title).text.toString()
        set(value) {
            findViewById<TextView>(R.id.sbg_title).text = value
        }

    var sbgValue: String
        get() = findViewById<TextView>(R.id.sbg_value).text.toString()
        set(value) {
            findViewById<TextView>(R.id.sbg_value).text = value
        }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
        super(context, attrs, defStyleAttr) {
        // Must run before the attributes are read, because the setters find their TextViews among
        // the children this inflates. Without them, the setters would throw.
        inflate(context, R.layout.sbg_payment_summary_line_detail, this)
        val attributeArray = context.theme
            .obtainStyledAttributes(attrs, R.styleable.SbgPaymentSummaryLineView, 0, 0)

        // A missing or blank attribute is skipped, so the row keeps the text from the inflated
        // layout.
        attributeArray.getString(R.styleable.SbgPaymentSummaryLineView_sbgLineValue)
            ?.takeIf { it.isNotBlank() }
            ?.also { sbgValue = it }

        attributeArray.getString(R.styleable.SbgPaymentSummaryLineView_sbgLineTitle)
            ?.takeIf { it.isNotBlank() }
            ?.also { sbgTitle = it }
        // Recycled only after both attributes have been read.
        attributeArray.recycle()
    }
}
