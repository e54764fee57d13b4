package com.taltelin.mobile.dagger

import com.taltelin.mobile.circular.view.adapter.holder.WeeklyAdItemViewHolder
import dagger.Subcomponent

/**
 * Injects view holders, which are built by adapters rather than by Dagger; created from
 * [AppComponent.productViewHolderComponent].
 */
@Subcomponent
interface ProductViewHolderComponent {
    fun inject(viewHolder: WeeklyAdItemViewHolder)
}
