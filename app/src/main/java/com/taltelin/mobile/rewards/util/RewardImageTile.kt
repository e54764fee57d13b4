/*
 * A compound LinearLayout that inflates an image-and-text tile into itself and, when built from
 * XML, fills both views from its styleable attributes.
 */
package com.taltelin.mobile.rewards.util

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.taltelin.mobile.R
import kotlin.jvm.JvmOverloads

class RewardImageTile @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    val image: ImageView
    val text: TextView

    init {
        View.inflate(context, R.layout.rewards_image_tile, this)
        image = findViewById(R.id.image)
        text = findViewById(R.id.text)
        // attrs is null when the tile is built in code, so it starts empty and callers fill image
        // and text directly.
        if (attrs != null) {
            val attributes = context.obtainStyledAttributes(attrs, R.styleable.RewardImageTile)
            // Indices 0 and 1 are positions in the R.styleable.RewardImageTile array and must
            // match its order, or the drawable and string reads go to the wrong attributes.
            image.setImageDrawable(attributes.getDrawable(0))
            text.text = attributes.getString(1)
            // The TypedArray must be recycled once read; the values are already copied into the
            // views.
            attributes.recycle()
        }
    }
}
