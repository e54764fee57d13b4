/*
 * Shows Espot search results on top of AbstractSearchResultFragment, handing pagination, cart
 * actions and analytics calls to an EspotSearchViewModel shared at activity scope. In
 * onViewCreated it observes the view model's LiveData and routes results, pagination failures,
 * quantity updates and authentication changes into base-class handlers or the product adapter.
 * Filtering is turned off: the filter button is hidden, getFilterData returns null and
 * onClearFilters does nothing. The injected factory has to be set before the view model is first
 * read.
 */
package com.taltelin.mobile.home.search.products

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.taltelin.design.extensions.gone
import com.taltelin.mobile.R
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.commons.data.model.SearchErrorData
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.digitalcoupons.utils.ProductCouponAnalyticAction
import com.taltelin.mobile.espot.Espot
import com.taltelin.mobile.home.search.filter.model.SortAndFilterData
import com.taltelin.mobile.home.search.filter.model.SortItem
import com.taltelin.mobile.home.search.model.SearchIntentArgs
import com.taltelin.mobile.home.search.viewmodel.EspotSearchViewModel
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction
import com.taltelin.mobile.productcatalog.domain.ProductAnalytic

import javax.inject.Inject

/**
 * Search result list fragment
 */
class EspotSearchResultFragment : AbstractSearchResultFragment() {

    /**
     * Set by injection; reading viewModel before this is set throws, because the
     * activityViewModels delegate resolves lazily through this factory.
     */
    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Scoped to the host activity, so every fragment in that activity that asks for this type gets
     * the same instance and state.
     */
    private val viewModel: EspotSearchViewModel by activityViewModels { viewModelFactory }

    /**
     * The updated quantities come back through updateCartAndListQuantitiesLiveData, which is
     * observed in onViewCreated and pushed into the adapter.
     */
    override fun updateCartAndListQuantities(cartProducts: List<CartProduct>) {
        viewModel.updateCartAndListQuantities(cartProducts)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Each observer is bound to viewLifecycleOwner, so it is removed when the view is
        // destroyed and is not added twice when the view is recreated.
        viewModel.deepSearchResultLiveData.observe(
            viewLifecycleOwner,
            Observer {
                handleDeepSearchResult(it)
            }
        )

        viewModel.paginationFailedEvent.observe(
            viewLifecycleOwner,
            Observer {
                handlePaginationFailure(it)
            }
        )

        viewModel.updateCartAndListQuantitiesLiveData.observe(
            viewLifecycleOwner,
            Observer {
                searchResultProductAdapter.updateData(it)
            }
        )

        viewModel.authenticationChangeEvent.observe(
            viewLifecycleOwner,
            Observer { isAuthenticated ->
                searchResultProductAdapter.setAuthenticated(isAuthenticated)
            }
        )
        // The event's value is ignored; each emission only triggers the base class's quantity
        // refresh.
        viewModel.updateCartAndListQtyEvent.observe(
            viewLifecycleOwner,
            Observer {
                refreshCartAndListQuantity()
            }
        )

        // Hidden because this screen offers no filtering, in line with getFilterData returning
        // null.
        requireView().findViewById<TextView>(R.id.filterItems).gone()

        // The heading always shows the results_by text with the relevance sort, since no other
        // sort can be chosen here.
        requireView().findViewById<TextView>(R.id.title_heading).text =
            getString(R.string.results_by, SortItem.relevance)
        requireView().findViewById<TextView>(R.id.sub_heading).gone()
    }

    override fun canFetchNextSetOfProducts() = viewModel.canFetchNextSetOfProducts()

    override fun performPaginatedSearch(basketType: BasketType) {
        viewModel.performPaginationForEspotSearch(basketType)
    }

    override fun actionButtonClicked(
        searchTerm: String,
        searchType: Int,
        product: CartProduct,
        itemAction: ItemAction,
        productSearchId: String?,
        itemPosition: Int
    ) {
        // The analytic is built through this class's own getProductAnalytic, with the parameters
        // not passed here taking the defaults declared in the base class.
        viewModel.addProductAction(
            product,
            itemPosition,
            productSearchId, getProductAnalytic(
                searchTerm, searchType, product, itemPosition, productSearchId
            ),
            itemAction
        )
    }

    override fun getProductAnalytic(
        searchTerm: String,
        searchType: Int,
        product: EnrichedProduct,
        itemPosition: Int,
        productSearchId: String?,
        orderId: String?,
        isListItemClick: Boolean
    ): ProductAnalytic {
        // searchType is accepted to match the base signature but is not passed to the view model.
        return viewModel.getProductAnalytic(
            searchTerm, product, itemPosition, productSearchId,
            orderId, isListItemClick
        )
    }

    override fun sendSubcomLimitAnalytics(
        searchType: Int,
        product: CartProduct,
        modalityType: ModalityType
    ) {
        viewModel.sendSubcomLimitAnalytics(searchType, product, modalityType)
    }

    override fun sendCouponAnalytics(
        searchTerm: String,
        searchType: Int,
        cartProduct: CartProduct?,
        itemPosition: Int,
        action: ProductCouponAnalyticAction?,
        productSearchId: String?
    ) {
        // searchType is not passed on, the same as in getProductAnalytic.
        viewModel.sendCouponAnalytics(
            searchTerm, cartProduct,
            itemPosition, action, productSearchId
        )
    }

    override fun getModalityType(): ModalityType = viewModel.getModalityType()

    override fun sendEspotTappedAnalytics(espot: Espot) {
        viewModel.sendEspotTappedAnalytics(espot)
    }

    override fun getModality(): Modality? = viewModel.getModality()

    override fun onClearFilters() {
        // Not needed for Espot Search
    }

    /**
     * Returning null tells the base class that there is no sort or filter state for this search.
     */
    override fun getFilterData(): SortAndFilterData? = null

    override fun sendSearchErrorAnalytics(searchErrorData: SearchErrorData?, errorMessage: String) {
        viewModel.sendSearchErrorAnalytics(searchErrorData, errorMessage)
    }

    override fun sendViewProductAnalytics(
        fromViewOptions: Boolean,
        product: EnrichedProduct,
        itemPosition: Int,
        productSearchId: String,
        searchType: Int,
        searchTerm: String
    ) {
        // searchType is dropped here as well, and only searchTerm is sent.
        viewModel.sendViewProductAnalytics(
            fromViewOptions, product, itemPosition, productSearchId,
            searchTerm
        )
    }

    override fun sendMaxQtyReachedAnalytics(searchType: Int) {
        viewModel.sendMaxQtyReachedAnalytics(searchType)
    }

    override fun getIntentArgs(): SearchIntentArgs = viewModel.intentArgs

    companion object {
        const val TAG = "EspotSearchResultFragment"
        const val PDP_ACTIVITY_REQUEST_CODE = 2
    }
}
