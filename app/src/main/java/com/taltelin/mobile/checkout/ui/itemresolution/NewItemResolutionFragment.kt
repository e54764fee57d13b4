/*
 * Shows product search results in a list and lets the user act on them, with the view model doing
 * the search and cart work. Submitting a query in the search input calls the view model. The view
 * model publishes ItemResState values through LiveData, and each one sets the visibility of a
 * progress bar, a message text and the result list. Adapter row callbacks go back to the view
 * model together with whatever text is in the input at that moment. The view model also emits
 * product-detail navigation and toast events. Observers are attached before initViewModel is
 * called.
 */
package com.taltelin.mobile.checkout.ui.itemresolution

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.design.components.input.KdsSearchInput
import com.taltelin.mobile.R
import com.taltelin.mobile.checkout.ui.TaltelinToast
import com.taltelin.mobile.checkout.ui.itemresolution.ItemResolutionViewModel.ItemResState.Empty
import com.taltelin.mobile.checkout.ui.itemresolution.ItemResolutionViewModel.ItemResState.Loading
import com.taltelin.mobile.checkout.ui.itemresolution.ItemResolutionViewModel.ItemResState.Success
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction
import com.taltelin.mobile.productcatalog.productdetails.ui.ProductDetailFragmentActivity
import com.taltelin.mobile.ui.util.GUIUtil
import javax.inject.Inject
import androidx.lifecycle.ViewModelProvider

internal class NewItemResolutionFragment : AbstractFragment(), NewItemResolutionAdapter.NewItemResHost {

    /**
     * Must be injected before viewModel is first read; reading this lateinit property earlier
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    private val viewModel by viewModels<ItemResolutionViewModel> { viewModelFactory }

    /**
     * Built on first use in onViewCreated, with this fragment as the callback host. The modality
     * type is read from the view model only once, when the adapter is created.
     */
    private val adapter by lazy {
        NewItemResolutionAdapter(this, taltelinContext, viewModel.getModalityType())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupObservers()
        // Runs after setupObservers, so the observers are already attached to viewLifecycleOwner
        // before the view model starts.
        viewModel.initViewModel()
        requireView().findViewById<RecyclerView>(R.id.resolution_recycler).adapter = adapter

        val itemAnimator = DefaultItemAnimator()
        // Turns off the cross-fade for changed items, so a row redrawn after a change, such as a
        // quantity update, does not flicker.
        itemAnimator.supportsChangeAnimations = false
        requireView().findViewById<RecyclerView>(R.id.resolution_recycler).itemAnimator = itemAnimator
        requireView().findViewById<KdsSearchInput>(R.id.find_new_item_search).showIcon = false

        requireView().findViewById<KdsSearchInput>(R.id.find_new_item_search).setOnQueryTextListener(object :
            SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                viewModel.searchForNewProduct(query)
                // Returning false leaves SearchView free to run its default submit handling after
                // the search request. A null query is passed on unchanged.
                return false
            }

            // Returning true consumes every keystroke, so only a submit starts a search.
            override fun onQueryTextChange(newText: String?): Boolean = true
        })
    }

    private fun setupObservers() {
        viewModel.itemResResult.observe(viewLifecycleOwner) { state -> handleSearchResult(state) }
        viewModel.navigateToPDPLD.observe(viewLifecycleOwner) { productDetailsNavigation -> navigateToPdp(productDetailsNavigation) }
        viewModel.showTaltelinToastLD.observe(viewLifecycleOwner) { toastData -> showTaltelinToast(toastData) }
    }

    /**
     * Loading is matched by equality, while Empty and Success are matched by type. Any other state
     * leaves the views unchanged.
     */
    private fun handleSearchResult(result: ItemResolutionViewModel.ItemResState) {
        if (result == Loading) {
            requireView().findViewById<ProgressBar>(R.id.find_new_item_progress_bar).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.find_new_item_text_view).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.resolution_recycler).visibility = View.GONE
        } else if (result is Empty) {
            requireView().findViewById<ProgressBar>(R.id.find_new_item_progress_bar).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.find_new_item_text_view).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.find_new_item_text_view).text = result.message
            requireView().findViewById<RecyclerView>(R.id.resolution_recycler).visibility = View.GONE
        } else if (result is Success) {
            // The list is given to the adapter before the recycler becomes visible. Unlike Empty,
            // Success shows both the list and the message.
            adapter.setCartProductList(result.productsList, result.resultType, result.searchId, result.analyticsPageName)
            requireView().findViewById<ProgressBar>(R.id.find_new_item_progress_bar).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.resolution_recycler).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.find_new_item_text_view).text = result.message
            requireView().findViewById<TextView>(R.id.find_new_item_text_view).visibility = View.VISIBLE
        }
    }

    override fun onPause() {
        super.onPause()
        // Hides the soft keyboard whenever the fragment pauses, such as when the product detail
        // screen opens over it.
        GUIUtil.hideSoftKeyboard(requireView().findViewById<KdsSearchInput>(R.id.find_new_item_search))
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_find_new_item
    }

    private fun navigateToPdp(productDetailsNavigation: ItemResolutionViewModel.ProductDetailsNavigation) {
        // If the fragment has no activity, the navigation event is dropped without notice.
        activity?.let {
            ProductDetailFragmentActivity.launchForProductCartOnlyActions(
                it, productDetailsNavigation.upc, productDetailsNavigation.productAnalytic,
                productDetailsNavigation.productSearchId, productDetailsNavigation.fulfillmentType
            )
        }
    }

    private fun showTaltelinToast(toastData: ItemResolutionViewModel.ItemResToastData) {
        // As with navigation, the toast is skipped when no activity is attached.
        activity?.let {
            TaltelinToast(it).showWithCustomIcon(message = toastData.message, customDrawableId = toastData.icon)
        }
    }

    override fun onItemSelected(
        product: CartProduct,
        adapterPos: Int,
        resultType: ItemResolutionViewModel.ResultType,
        searchId: String?
    ) {
        // The search term is read from the input when the tap happens. If the user has edited the
        // input since the last submit, it can differ from the query that produced these results.
        viewModel.navigateToPDP(product, adapterPos, getSearchTerm(), resultType, searchId)
    }

    override fun onItemAction(
        product: CartProduct,
        adapterPos: Int,
        itemAction: ItemAction,
        resultType: ItemResolutionViewModel.ResultType,
        searchId: String?
    ) {
        viewModel.addOrUpdateProduct(product, adapterPos, itemAction, getSearchTerm(), resultType, searchId)
    }

    override fun onMaxQuantityReached(resultType: ItemResolutionViewModel.ResultType) {
        viewModel.fireMaxQuantityReachedEvent(resultType)
    }

    override fun sendSubcomLimitAnalytic(product: CartProduct, resultType: ItemResolutionViewModel.ResultType) {
        viewModel.fireSubcomLimitEvent(product, resultType)
    }

    // Current search input text, or null when nothing meaningful has been typed.
    private fun getSearchTerm(): String? {
        val query = requireView().findViewById<KdsSearchInput>(R.id.find_new_item_search).query
        // Blank input counts as no term. For example, "   " gives null and "milk" gives "milk".
        return if (query.isNullOrBlank()) {
            null
        } else {
            requireView().findViewById<KdsSearchInput>(R.id.find_new_item_search).query.toString()
        }
    }

    companion object {
        const val TAG = "NewItemResolutionFragment"

        /**
         * Returns a fresh instance with no arguments; all state comes from the view model.
         */
        fun buildItemResFragment(): NewItemResolutionFragment {
            return NewItemResolutionFragment()
        }
    }
}
