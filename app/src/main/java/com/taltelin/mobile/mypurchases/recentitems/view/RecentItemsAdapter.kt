/*
 * Builds the product rows of the recent-items list from the products held by
 * `RecentItemsViewModel`. Every item press, view-options press or cart-quantity press sends the
 * row index to `viewModel.goToPdp`. The view type is 1 when the active modality is in-store and 0
 * otherwise, and `onCreateViewHolder` uses it to add the in-store setup to the holder builder.
 */
package com.taltelin.mobile.mypurchases.recentitems.view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.components.recyclerview.EnrichedProductViewHolder
import com.taltelin.mobile.components.recyclerview.ProductViewHolder
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.mypurchases.common.utility.getActiveModalityType
import com.taltelin.mobile.mypurchases.recentitems.RecentItemsViewModel

class RecentItemsAdapter(
    private val taltelinContext: TaltelinContext,
    private val userModalityManager: UserModalityManager,
    private val viewModel: RecentItemsViewModel
) : RecyclerView.Adapter<EnrichedProductViewHolder>() {

    /**
     * Read fresh on every access, so a modality change applies at the next `getItemViewType` or
     * bind without recreating the adapter.
     */
    val modalityType: ModalityType
        get() = userModalityManager.getActiveModalityType()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): EnrichedProductViewHolder {
        // All three press listeners below route to the same product-detail navigation, passing
        // `atIndex` unchanged.
        val builder = EnrichedProductViewHolder.Builder<EnrichedProductViewHolder.Builder<*>>(taltelinContext, parent).apply {
            withQuantityText()
            withItemActionListener(viewModel)
            withMostRelevantCouponActionListener(viewModel)

            withTotalCartQuantityListener(object : ProductViewHolder.TotalCartQuantityListener {
                override fun onTotalCartQuantityPressed(atIndex: Int) {
                    viewModel.goToPdp(atIndex)
                }
            })
            withViewOptionsListener(object : ProductViewHolder.ViewOptionsListener {
                override fun onViewOptionsPressed(atIndex: Int) {
                    viewModel.goToPdp(atIndex)
                }
            })
            withItemPressListener(object : ProductViewHolder.ItemPressListener {
                override fun onItemPressed(atIndex: Int) {
                    viewModel.goToPdp(atIndex)
                }
            })
        }

        // The in-store setup follows the view type, so a holder is only reused for rows of the
        // same modality.
        val isInStore = viewType == 1
        // Out-of-store holders get `false` here; in-store holders get `true`.
        builder.withFulfillmentAvailabilityMessage(isInStore)

        // In-store holders also use the shopping list and show the aisle, while the unavailability
        // message is switched off.
        if (isInStore) {
            builder.apply {
                useShoppingList()
                withAisleShown()
                withFulfillmentUnAvailabilityMessage(false)
            }
        }

        return builder.create()
    }

    override fun getItemCount(): Int = viewModel.currentProducts.size

    /**
     * The type depends only on modality, never on position, so all rows share one type at a time;
     * for example, IN_STORE gives 1 for every position.
     */
    override fun getItemViewType(position: Int): Int =
        if (modalityType == ModalityType.IN_STORE) 1 else 0

    override fun onBindViewHolder(
        holder: EnrichedProductViewHolder,
        position: Int
    ) {
        // A null or non-`EnrichedProduct` entry skips `bind`, so the holder keeps whatever it
        // showed before.
        val item = viewModel.getProduct(position) as? EnrichedProduct

        if (item != null) {
            holder.bind(
                item,
                true,
                modalityType
            )
        }
    }
}
