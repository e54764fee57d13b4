/*
 * Sale-items page of the add-items flow. It supplies the on-sale loader and its LiveData, the
 * sale-items analytics names and category label, and the groceries empty state to
 * `AddToModifyBaseFragment`. It is a mirror of the suggested-for-you page with different values.
 */
package com.taltelin.mobile.modifyorder.view.additems

import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LiveData

import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.visible
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewProductComponent
import com.taltelin.mobile.modifyorder.datamodel.state.ModifyAddItemsNetworkState

import kotlinx.coroutines.Job

/**
 * Add Items Fragment for Modify Order flow - displays the list of SaleItems
 * that are able to be added to a previous order
 */
class ModifySaleItemsFragment : AddToModifyBaseFragment() {

    override val addToCartComponentName: AddToCartComponentName.SaleItems
        get() = AddToCartComponentName.SaleItems

    override val componentName: ComponentName.SaleItems
        get() = ComponentName.SaleItems

    override val categoryName: String
        get() = "sale items"

    /**
     * Starts the on-sale request; results are read from `onSaleItems`, not from the returned
     * `Job`.
     */
    override fun retrieveItems(): Job = viewModel.getOnSaleItems()

    /**
     * Pairs with `getOnSaleItems`; the loader and the LiveData must come from the same view-model
     * pair.
     */
    override val dataSource: LiveData<ModifyAddItemsNetworkState> get() = viewModel.onSaleItems

    override fun getViewProductComponent(index: Int): ViewProductComponent.SaleItems {
        // Zero-based index to one-based position: index 0 is reported as 1.
        return ViewProductComponent.SaleItems(index + 1)
    }

    /**
     * Hides the spinner, then shows the shared empty-state block with the groceries icon and the
     * sale-items message.
     */
    override fun showEmptyState() {
        requireView().findViewById<ProgressBar>(R.id.modifyAddItemsProgressBar).gone()
        requireView().findViewById<ImageView>(R.id.ivEmptyAddItemsIcon).setImageResource(R.drawable.kds_icons_groceries)
        requireView().findViewById<TextView>(R.id.tvEmptyAddItemsString).setText(R.string.sale_items_empty_response)
        requireView().findViewById<ConstraintLayout>(R.id.modifyOrderAddItemsEmptyState).visible()
    }

    companion object {
        /**
         * This is the tag the pager adapter searches for before building a new instance.
         */
        const val FRAGMENT_TAG = "modify_sales_items_fragment"

        fun buildFragment(): ModifySaleItemsFragment {
            return ModifySaleItemsFragment()
        }
    }
}
