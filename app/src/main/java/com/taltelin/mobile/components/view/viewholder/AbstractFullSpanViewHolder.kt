package com.taltelin.mobile.components.view.viewholder

import android.view.View

/**
 * Abstract [AbstractViewHolder] that is a fullSpan item by default
 */
abstract class AbstractFullSpanViewHolder(view: View) : AbstractViewHolder(view, true)
