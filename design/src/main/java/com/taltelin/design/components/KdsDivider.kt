package com.taltelin.design.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.taltelin.design.R
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.visible

import kotlinx.android.synthetic.main.kds_divider.view.*

/**
 * A divider that may optionally include a subheader.
 */
class KdsDivider @JvmOverloads constructor(context : Context, attrs : AttributeSet? = null, defStyleAttr : Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * An optional string of text shown with the divider. The subheader is hidden when empty.
     */
    var subheader: String =  ""
        set(value) {
            field = value
            if(value.isNotEmpty()) {
                kds_divider_subheader.visible()
                kds_divider_subheader.text = value
            } else {
                kds_divider_subheader.gone()
            }
        }

    /**
     * The start margin of the subheader. Without a subheader it falls back to kds_size_0.
     */
    var subheaderMarginStart : Float = resources.getDimension(R.dimen.kds_space_16)
        set(value) {
            // The margin is kept only while a subheader is shown; setting it with an empty
            // subheader stores kds_size_0 instead.
            if(subheader.isNotEmpty()) {
                field = value
                val params = kds_divider_subheader.layoutParams as LayoutParams
                params.marginStart = value.toInt()
                kds_divider_subheader.layoutParams = params
            } else {
                field = resources.getDimension(R.dimen.kds_size_0)
            }
        }

    init {
        // Inflate before any setter runs, because both setters reach kds_divider_subheader from
        // the inflated layout.
        LayoutInflater.from(context).inflate(R.layout.kds_divider, this, true)
        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.KdsDivider,0,0)
        subheader = array.getString(R.styleable.KdsDivider_subheader) ?: ""
        // This must follow the subheader assignment, since the margin setter only applies the
        // value when a subheader is already set.
        subheaderMarginStart =
            array.getDimension(R.styleable.KdsDivider_subheaderMarginStart, resources.getDimension(R.dimen.kds_space_16))
        array.recycle()
    }
}
