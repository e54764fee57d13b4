/*
 * Shows predictive search results in a RecyclerView backed by PredictiveItemsAdapter and reacts to
 * state held in a BaseSearchViewModel shared with the host activity. onCreate builds the adapter
 * from the view model's intent args. onViewCreated then wires LiveData observers that push
 * loading, success and error states, quantity updates and modality changes into the adapter and
 * the header. Cart and list quantities are refreshed on resume and whenever coupon content
 * changes, using the adapter's current product results. Item taps go to the view model for cart
 * actions and analytics, or open product details with an intent chosen by the source view.
 */
package com.taltelin.mobile.home.search.products

import android.content.Context
import android.database.ContentObserver
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.MarginLayoutParamsCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.taltelin.mobile.R
import com.taltelin.mobile.analytics.DisplayAlertAnalyticsWrapper
import com.taltelin.mobile.analytics.EngageModalityDrawerAnalyticsWrapper
import com.taltelin.mobile.analytics.domain.list.SearchInfo
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.components.search.LinearLayoutManagerWrapper
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.digitalcoupons.domain.CouponContentUri
import com.taltelin.mobile.home.search.SearchType
import com.taltelin.mobile.home.search.model.PredictiveSearchData
import com.taltelin.mobile.home.search.model.SearchIntentArgs
import com.taltelin.mobile.home.search.model.ViewState
import com.taltelin.mobile.home.search.products.adapter.SeeMoreItemsHandler
import com.taltelin.mobile.home.search.util.SourceView
import com.taltelin.mobile.home.search.util.observeForChange
import com.taltelin.mobile.home.search.viewmodel.BaseSearchViewModel
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction
import com.taltelin.mobile.productcatalog.addproduct.usecase.ProductManager
import com.taltelin.mobile.productcatalog.domain.ProductAnalytic
import com.taltelin.mobile.productcatalog.productdetails.ui.ProductDetailFragmentActivity
import com.taltelin.mobile.productcatalog.util.ProductConverter
import com.taltelin.mobile.search.ItemsAdapterHost
import com.taltelin.mobile.search.PredictiveItemsAdapter
import com.taltelin.mobile.search.PredictiveTextItemsFilter
import com.taltelin.mobile.ui.BaseFragment

import javax.inject.Inject

import kotlin.math.roundToInt

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview

/**
 * This class is responsible for displaying the predictive search results.
 */
class PredictiveSearchResultFragment : BaseFragment(R.layout.predictive_search_results_view), ItemsAdapterHost, SeeMoreItemsHandler {
    /**
     * Created in onCreate, so it exists before onViewCreated attaches it to the RecyclerView and
     * before any observer or callback reads it.
     */
    private lateinit var predictiveItemsAdapter: PredictiveItemsAdapter

    @Inject
    internal lateinit var displayAlertAnalyticsWrapper: DisplayAlertAnalyticsWrapper

    @Inject
    internal lateinit var configurationComponent: ConfigurationComponent

    @Inject
    internal lateinit var engageModalityDrawerAnalyticsWrapper: EngageModalityDrawerAnalyticsWrapper

    /**
     * Must be set before viewModel is first read, which here happens in onCreate when intentArgs
     * is copied.
     */
    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Scoped to the activity, so this fragment shares search state, intent args and events with
     * other fragments of the same activity.
     */
    private val viewModel: BaseSearchViewModel by activityViewModels { viewModelFactory }

    /**
     * Holds the term from the last Success state and feeds analytics and the SearchInfo sent to
     * product details; it stays empty until the first successful search.
     */
    private var searchTerm: String = ""
    /**
     * Fixed value passed to every analytics call here and to SearchType.fromCficSearchEvent when
     * opening product details.
     */
    private val searchType = 5
    /**
     * Replaced in onCreate by the view model's args; the default only covers the time before that.
     */
    private var intentArgs: SearchIntentArgs = SearchIntentArgs()

    @Inject
    internal lateinit var taltelinContext: TaltelinContext

    @Inject
    internal lateinit var productManager: ProductManager

    /**
     * OnViewCreated function in this fragment class, will be responsible to call all the methods to listen to view model
     *
     * @param view - The fragment's root view
     * @param savedInstanceState - The previously saved state, if any
     */
    @ExperimentalCoroutinesApi
    @FlowPreview
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On each non-null modality the header subtitle is updated first and then the predictive
        // search is rerun for the new modality.
        viewModel.activeModalityLiveData.observeForChange(viewLifecycleOwner) {
            it?.let {
                updateModalityInfoInHeader(it)
                viewModel.performPredictiveSearchOnModalityChange()
            }
        }
        // The results and validator streams share one handler, so either can drive the list and
        // header; the cast assumes both carry PredictiveSearchData with String loading and error
        // payloads.
        viewModel.predictiveSearchResultLiveData.observe(viewLifecycleOwner) { viewState ->
            handlePredictiveSearchViewState(viewState as ViewState<PredictiveSearchData, String, String>)
        }
        viewModel.predictiveSearchValidatorLiveData.observe(viewLifecycleOwner) { viewState ->
            handlePredictiveSearchViewState(viewState as ViewState<PredictiveSearchData, String, String>)
        }
        // Pushes refreshed quantities into rows already shown, which onResume and the coupon
        // observer request.
        viewModel.updateCartAndListQuantitiesLiveData.observe(viewLifecycleOwner) { cartProduct ->
            predictiveItemsAdapter.updateData(cartProduct)
        }
        requireView().findViewById<RecyclerView>(R.id.search_results_view).apply {
            layoutManager = LinearLayoutManagerWrapper(requireView().findViewById<RecyclerView>(R.id.search_results_view).context)
            adapter = predictiveItemsAdapter
        }
        // Runs after the adapter is attached, and only changes margins when the modality drawer is
        // flagged visible.
        adjustBottomMarginBasedOnModalityDrawer()
    }

    /**
     * onCreate function in this fragment class, will be responsible to initialize the adapter of the fragment
     *
     * @param savedInstanceState - The previously saved state, if any
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The source view read here decides adapter flags, header visibility, analytics and which
        // product details intent is built.
        intentArgs = viewModel.intentArgs
        val isShoppingListSource = intentArgs.sourceView == SourceView.SHOPPING_LIST
        val isModifyOrderSource = intentArgs.sourceView == SourceView.MODIFY_ORDER
        val isRegular = intentArgs.sourceView == SourceView.REGULARS
        val fulfillmentType = intentArgs.fulfillmentType
        // Subscribe and save is shown only when the search was opened from the cart.
        val showSubscribeAndSave = intentArgs.sourceView == SourceView.CART

        predictiveItemsAdapter = PredictiveItemsAdapter(this, taltelinContext, isShoppingListSource, isModifyOrderSource, isRegular, this, fulfillmentType, productManager, showSubscribeAndSave)
        predictiveItemsAdapter.setInStoreSearchMode(intentArgs.sourceView == SourceView.IN_STORE)
    }

    override fun onResume() {
        super.onResume()
        // Re-syncs quantities that may have changed on another screen, such as product details;
        // nothing is requested when there are no results yet.
        val data = predictiveItemsAdapter.getProductResults()
        if (data.isNullOrEmpty()) {
            return
        }
        viewModel.updateCartAndListQuantities(data)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registration in onAttach is paired with removal in onDetach, so the observer is live
        // only while the fragment is attached.
        registerCouponObserver()
    }

    override fun onDetach() {
        super.onDetach()
        unRegisterCouponObserver()
    }

    /**
     * Any change under the coupon URI, including descendant URIs because registration passes true,
     * triggers the same quantity refresh as onResume; empty or null results are skipped.
     */
    private val couponObserver: ContentObserver = object : ContentObserver(Handler()) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            val currentResults = predictiveItemsAdapter.getProductResults()
            if (currentResults.isNullOrEmpty()) {
                return
            }
            viewModel.updateCartAndListQuantities(currentResults)
        }
    }

    private fun registerCouponObserver() {
        requireActivity().contentResolver.registerContentObserver(CouponContentUri.CONTENT_URI_COUPON_DATABASE, true, couponObserver)
    }

    private fun unRegisterCouponObserver() {
        requireActivity().contentResolver.unregisterContentObserver(couponObserver)
    }

    /**
     * handlePredictiveSearchViewState Function is responsible to handle all the ViewState like Success, Loading, Error
     *
     * @param viewState - Indicates the State of the view like Success, Loading, Error case
     */
    private fun handlePredictiveSearchViewState(viewState: ViewState<PredictiveSearchData, String, String>) {
        when (viewState) {
            is ViewState.Success -> {
                val predictiveSearchData = viewState.data
                // Loading is cleared before the new data is set, so the adapter can show rows for
                // the finished term.
                predictiveItemsAdapter.setLoading(false, predictiveSearchData.searchTerm)
                val cartProducts = predictiveSearchData.cartProducts.toMutableList()
                // For shopping list searches of three or more characters, a free-form entry for
                // the typed text is put first in the list; for example "egg" gets one, "eg" does
                // not.
                if (intentArgs.sourceView == SourceView.SHOPPING_LIST && predictiveSearchData.searchTerm.length >= 3) {
                    val freeFormFilterItem = PredictiveTextItemsFilter(taltelinContext, null).generateFreeFormFilterResultItem(predictiveSearchData.searchTerm)
                    cartProducts.add(0, ProductConverter.convertFreeFormToCartProduct(freeFormFilterItem.get()))
                }
                predictiveItemsAdapter.updateData(cartProducts, predictiveSearchData.searchTerm)
                // Saved only on Success, so analytics use the last term that actually returned
                // results even while a newer term is loading.
                searchTerm = predictiveSearchData.searchTerm
                updateSearchTitleInHeader(predictiveSearchData.searchTerm)
            }
            is ViewState.Loading -> {
                // In Loading the payload is the pending term, which is shown in the header at
                // once.
                predictiveItemsAdapter.setLoading(true, viewState.data)
                updateSearchTitleInHeader(viewState.data)
            }
            is ViewState.Error -> {
                // On Error the list is emptied and loading cleared; the header keeps its previous
                // title. Any other state is ignored.
                predictiveItemsAdapter.setLoading(false, null)
                predictiveItemsAdapter.updateData(listOf())
            }
            else -> {}
        }
    }

    private fun updateSearchTitleInHeader(searchTitle: String) {
        // The header string resource is used as a format pattern with the search term as its
        // argument.
        requireView().findViewById<TextView>(R.id.title_heading).text = requireView().findViewById<TextView>(R.id.title_heading).context.getString(
            R.string.home_suggested_search_header_main
        ).format(searchTitle)
        requireView().findViewById<TextView>(R.id.filterItems).visibility = View.GONE
    }

    private fun updateModalityInfoInHeader(modality: Modality?) {
        requireView().findViewById<TextView>(R.id.sub_heading).text = modality?.customerDisplayString ?: ""
        val isInStoreSource = modality?.modalityType == ModalityType.PICKUP
        // The subtitle is shown for pickup modalities or modify-order searches, but is always
        // hidden for regulars; for example a delivery modality from the cart hides it, while
        // pickup from the cart shows it.
        requireView().findViewById<TextView>(R.id.sub_heading).visibility = if (!isInStoreSource && intentArgs.sourceView != SourceView.MODIFY_ORDER || intentArgs.sourceView == SourceView.REGULARS) View.GONE else View.VISIBLE
    }

    /**
     * This is invoked when any actionButton is clicked.
     */
    override fun actionButtonClicked(
        product: CartProduct,
        itemPosition: Int,
        itemAction: ItemAction,
        productSearchId: String?,
        quantity: Int
    ) {
        // Analytics are built before the action so they use the current search term and position.
        val productAnalytics = getProductAnalytic(product, itemPosition, productSearchId)
        viewModel.addProductAction(product, itemPosition, productSearchId, productAnalytics, itemAction)
    }

    override fun onMaxQuantityReached() {
        viewModel.sendMaxQtyReachedAnalytics(searchType)
    }

    override fun sendSubcomLimitAnalytic(product: CartProduct, modalityType: ModalityType) {
        viewModel.sendSubcomLimitAnalytics(searchType, product, modalityType)
    }
    /**
     * Route to the product details screen
     */
    override fun listItemClicked(product: EnrichedProduct, adapterPos: Int, isFromWeeklyItems: Boolean, productSearchId: String?, fromProductViewOptions: Boolean) {
        val upc = product.upc
        // Nothing happens without a non-blank UPC or while the fragment is not attached to an
        // activity.
        if (!upc.isNullOrBlank() && activity != null) {
            // View analytics are skipped for regulars; a null search id is sent as an empty
            // string.
            if (intentArgs.sourceView != SourceView.REGULARS) sendPDPAnalytics(fromProductViewOptions, product, adapterPos, productSearchId ?: "")
            val intent = when (intentArgs.sourceView) {
                // Modify-order analytics carry the order id and an empty search id instead of the
                // tapped item's one.
                SourceView.MODIFY_ORDER -> ProductDetailFragmentActivity.buildIntentForModifyOrderFlow(
                    requireActivity(),
                    upc,
                    intentArgs.modality,
                    getProductAnalytic(product, adapterPos, "", intentArgs.orderId, true),
                    intentArgs.fulfillmentType
                )
                SourceView.REGULARS -> ProductDetailFragmentActivity.buildIntentForWeeklyCollection(
                    requireActivity(),
                    upc,
                    intentArgs.modality,
                    getProductAnalytic(product, adapterPos, productSearchId, isListItemClick = true),
                    null, null
                )
                else -> ProductDetailFragmentActivity.launchForProduct(
                    requireActivity(),
                    upc,
                    getProductAnalytic(product, adapterPos, productSearchId, isListItemClick = true),
                    adapterPos,
                    SearchInfo(productSearchId ?: "", searchTerm, SearchType.fromCficSearchEvent(searchType), viewModel.sortAndFilterLiveData.value?.toFilterDataResult()),
                    null
                )
            }
            // The request code below identifies the product details result, and the custom
            // transition slides the new screen in from the right.
            startActivityForResult(intent, PDP_ACTIVITY_REQUEST_CODE)
            requireActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
        }
    }

    override fun onSeeMoreItemClick(searchTerm: String) {
        // Posts the term to a shared view model event instead of handling it here, so whoever
        // observes seeMoreItemsEvent decides what to show.
        viewModel.seeMoreItemsEvent.value = searchTerm
    }

    private fun sendPDPAnalytics(fromViewOptions: Boolean, product: EnrichedProduct, itemPosition: Int, productSearchId: String) {
        viewModel.sendViewProductAnalytics(fromViewOptions, product, itemPosition, productSearchId, searchType, searchTerm)
    }

    private fun getProductAnalytic(product: EnrichedProduct, itemPosition: Int, productSearchId: String?, orderId: String? = null, isListItemClick: Boolean = false): ProductAnalytic {
        // Every analytic from this fragment uses the fixed search type and the last successful
        // term.
        return viewModel.getProductAnalytic(searchType, searchTerm, product, itemPosition, productSearchId, orderId, isListItemClick)
    }

    private fun adjustBottomMarginBasedOnModalityDrawer() {
        if (intentArgs.isModalityDrawerVisible) {
            val recyclerView = requireView().findViewById<RecyclerView>(R.id.search_results_view)
            // New layout params replace the RecyclerView's existing ones, so width and height
            // become MATCH_PARENT and only the start, top and end margins are copied over.
            val param = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )

            // this param holds current margin values
            val start = (recyclerView.layoutParams as? ViewGroup.MarginLayoutParams)?.let { MarginLayoutParamsCompat.getMarginStart(it) } ?: 0
            val top = (recyclerView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
            val end = (recyclerView.layoutParams as? ViewGroup.MarginLayoutParams)?.let { MarginLayoutParamsCompat.getMarginEnd(it) } ?: 0

            // update bottom margin values in the above margin params
            param.setMargins(start, top, end, resources.getDimension(R.dimen.kds_space_80).roundToInt())

            // set updated margins
            recyclerView.layoutParams = param
        }
    }

    companion object {

        const val TAG = "PredictiveSearchResultFragment"
        /**
         * Passed to startActivityForResult when product details is opened.
         */
        const val PDP_ACTIVITY_REQUEST_CODE = 2

        /**
         * Takes no arguments, since the fragment reads its setup from the shared view model
         * instead of a bundle.
         */
        fun build(): PredictiveSearchResultFragment = PredictiveSearchResultFragment()
    }
}
