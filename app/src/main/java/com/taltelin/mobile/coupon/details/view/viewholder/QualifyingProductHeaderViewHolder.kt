package com.taltelin.mobile.coupon.details.view.viewholder

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.taltelin.design.extensions.inflate
import com.taltelin.mobile.R
import com.taltelin.mobile.components.view.viewholder.AbstractFullSpanViewHolder

/**
 * A Simple view holder to hold our header for the Qualifying Products.
 *
 * @param view The given view this will bind to in order to update the view.
 */
internal class QualifyingProductHeaderViewHolder(view: View) : AbstractFullSpanViewHolder(view) {
    /**
     * Inflates layoutId against parent. Callers may pass another layout in place of the default
     * header.
     */
    constructor(
        parent: ViewGroup,
        @LayoutRes layoutId: Int = R.layout.coupon_detail_qfp_header,
    ) : this(parent.inflate(layoutId))
}
