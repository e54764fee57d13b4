package com.taltelin.mobile.coupon.list.view.viewholder

import android.view.View
import com.taltelin.mobile.components.view.viewholder.AbstractFullSpanViewHolder

/**
 * Text holder to indicate search results
 */
class SearchResultsViewHolder(view: View) : AbstractFullSpanViewHolder(view)
