package com.taltelin.mobile.coupon.details.view.viewholder

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.taltelin.design.extensions.inflate
import com.taltelin.mobile.R
import com.taltelin.mobile.components.view.viewholder.AbstractFullSpanViewHolder

/**
 * A Simple view holder to hold the loading view in the Qualifying Products.
 *
 * @param view The given view this will bind to in order to update the view.
 */
internal class QualifyingProductLoadingViewHolder(view: View) : AbstractFullSpanViewHolder(view) {
    /**
     * Inflates layoutId against parent. Callers may pass another layout in place of the default
     * loading view.
     */
    constructor(
        parent: ViewGroup,
        @LayoutRes layoutId: Int = R.layout.coupon_detail_qfp_loading,
    ) : this(parent.inflate(layoutId))
}
