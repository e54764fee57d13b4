/*
 * Product row for the qualifying product adapter: its Builder extends
 * EnrichedProductViewHolder.Builder, creates this holder type from itself and inflates
 * product_card_view as the default layout.
 */
package com.taltelin.mobile.circular.view.adapter

import android.view.ViewGroup
import com.taltelin.mobile.R
import com.taltelin.mobile.components.recyclerview.EnrichedProductViewHolder
import com.taltelin.mobile.context.TaltelinContext

internal class WAItemQualifyingProductViewHolder(
    builder: Builder
) : EnrichedProductViewHolder(builder) {

    class Builder(taltelinContext: TaltelinContext, parent: ViewGroup) :
        EnrichedProductViewHolder.Builder<Builder>(taltelinContext, parent) {

        override fun create(): WAItemQualifyingProductViewHolder {
            return WAItemQualifyingProductViewHolder(this)
        }

        override fun getDefaultLayout(): Int {
            return R.layout.product_card_view
        }
    }
}
