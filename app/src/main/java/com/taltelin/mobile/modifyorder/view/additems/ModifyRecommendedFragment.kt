/*
 * Suggested-for-you page of the add-items flow. It fills in the hooks that
 * `AddToModifyBaseFragment` defines: the analytics component names, the category label, how to
 * load items, which LiveData holds them, and what the empty state looks like. All data comes from
 * the inherited `viewModel`.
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
 * Add Items Fragment for Modify Order flow - displays the list of SuggestedForYou
 * items that are able to be added to a previous order
 */
class ModifyRecommendedFragment : AddToModifyBaseFragment() {

    override val addToCartComponentName: AddToCartComponentName.SuggestedForYou
        get() = AddToCartComponentName.SuggestedForYou

    override val componentName: ComponentName.SuggestedForYou
        get() = ComponentName.SuggestedForYou

    /**
     * Fixed lowercase label returned to the base fragment as this page's category.
     */
    override val categoryName: String
        get() = "suggested for you"

    /**
     * Starts loading on the view model; the result arrives through `dataSource`, not through the
     * returned `Job`.
     */
    override fun retrieveItems(): Job = viewModel.getRecommendedItems()

    /**
     * Must be the LiveData filled by `getRecommendedItems`, or the loaded items would never reach
     * this page.
     */
    override val dataSource: LiveData<ModifyAddItemsNetworkState> get() = viewModel.recommendedItems

    override fun getViewProductComponent(index: Int): ViewProductComponent.SuggestedForYou {
        // Converts the zero-based list index to a one-based position: index 0 becomes 1, and index
        // 4 becomes 5.
        return ViewProductComponent.SuggestedForYou(index + 1)
    }

    /**
     * Replaces the loading spinner with the empty-state block, using the receipt icon and the
     * recommended-items empty message.
     */
    override fun showEmptyState() {
        requireView().findViewById<ProgressBar>(R.id.modifyAddItemsProgressBar).gone()
        requireView().findViewById<ImageView>(R.id.ivEmptyAddItemsIcon).setImageResource(R.drawable.kds_icons_receipt)
        requireView().findViewById<TextView>(R.id.tvEmptyAddItemsString).setText(R.string.recommended_empty_response)
        requireView().findViewById<ConstraintLayout>(R.id.modifyOrderAddItemsEmptyState).visible()
    }

    companion object {
        /**
         * The pager adapter looks this fragment up by this tag before creating a new one.
         */
        const val FRAGMENT_TAG = "Modify_Add_Items"

        fun buildFragment(): ModifyRecommendedFragment {
            return ModifyRecommendedFragment()
        }
    }
}
