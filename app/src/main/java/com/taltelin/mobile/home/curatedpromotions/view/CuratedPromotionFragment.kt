/*
 * Shows a card with a carousel of curated promotion products, driven by the view model's
 * curatedProductsLiveData. While a state is loading, only the spinner is shown; once it has
 * loaded, the header texts, the action button and the carousel are filled in. Taps and quantity
 * changes in the carousel go to the view model, and a product tap also opens the product detail
 * screen. The action button starts a search for the state's curatedListValue. A cached
 * cart-enabled flag is compared on resume, on bootstrap refresh and on modality refresh, and the
 * carousel is redrawn only when that flag changes.
 */
package com.taltelin.mobile.home.curatedpromotions.view

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Group
import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

import com.taltelin.mobile.R
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.components.carousel.ProductCarouselAdapter
import com.taltelin.mobile.components.carousel.ProductCarouselAdapterModel
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.home.curatedpromotions.data.CuratedViewState
import com.taltelin.mobile.home.curatedpromotions.viewmodel.CuratedPromotionViewModel
import com.taltelin.mobile.home.search.BaseSearchActivity
import com.taltelin.mobile.home.search.HomeSearchComponentActivity
import com.taltelin.mobile.home.search.util.SourceView
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction
import com.taltelin.mobile.productcatalog.productdetails.ui.ItemOffsetDecoration
import com.taltelin.mobile.productcatalog.productdetails.ui.ProductDetailFragmentActivity
import com.taltelin.mobile.ui.extensions.visibleIf
import com.taltelin.mobile.util.BootstrapNotifier

import javax.inject.Inject

import kotlinx.coroutines.Job

class CuratedPromotionFragment :
    AbstractFragment(),
    ProductCarouselAdapter.ProductCarouselActionListener<CartProduct> {

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    internal lateinit var configurationComponent: ConfigurationComponent
    @Inject
    lateinit var userModalityManager: UserModalityManager

    /**
     * Cached result of the last check on userModalityManager.isCartEnabled(). Because it starts as
     * true, the first onRefreshed only redraws if the manager reports false.
     */
    private var isCartEnabled = true

    /**
     * Lazy, so viewModelFactory must already be injected when this is first read, which happens in
     * onViewCreated.
     */
    private val curatedItemsViewModel: CuratedPromotionViewModel by lazy {
        ViewModelProviders
            .of(this, viewModelFactory)
            .get(CuratedPromotionViewModel::class.java)
    }

    /**
     * Built once, using the modality active at first access or the default modality when none is
     * active. Later modality changes reach it only through setModalityType in onModalityRefreshed.
     */
    private val curatedItemsAdapter: ProductCarouselAdapter<CartProduct> by lazy {
        val adapterModel = ProductCarouselAdapterModel<CartProduct>(
            modalityType = userModalityManager.activeModality?.modalityType
                ?: ModalityType.defaultModalityType,
            displayEmptyStateMessage = true
        )

        ProductCarouselAdapter(
            adapterModel,
            this,
            R.drawable.ic_icon_unavailable_ship,
            getString(R.string.modality_ship_unavailable)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        curatedItemsViewModel.curatedProductsLiveData.observe(
            viewLifecycleOwner,
            Observer { viewState ->
                updateView(viewState)
            }
        )

        // The empty observer ignores every emitted Job. It still keeps this LiveData active for
        // the view's lifetime, so any work that depends on an active observer keeps running.
        curatedItemsViewModel.modalityObserver.observe(viewLifecycleOwner, Observer<Job> {})

        requireView().findViewById<RecyclerView>(R.id.curated_promotion_recycler_view).apply {
            adapter = curatedItemsAdapter
            itemAnimator = DefaultItemAnimator().apply {
                // Turning off change animations means an in-place item update, such as a quantity
                // change, redraws the cell without a crossfade.
                supportsChangeAnimations = false
            }
            addItemDecoration(
                ItemOffsetDecoration(
                    requireContext(),
                    R.dimen.kds_space_4
                )
            )
        }

        requireView().findViewById<Button>(R.id.curated_action_button).setOnClickListener {
            goToSearch()
        }
    }

    override fun onResume() {
        super.onResume()
        // Cart quantities may have changed on another screen, so they are reloaded first. Then the
        // cart-enabled flag is checked again.
        curatedItemsViewModel.refreshCartQuantities()
        onRefreshed()
    }

    override fun getLayoutId(): Int {
        return R.layout.curated_promotions_fragment
    }

    private fun goToSearch() {
        // Reads the latest emitted state. When there is no state yet, or the term is null or
        // empty, the tap does nothing.
        val query = curatedItemsViewModel.curatedProductsLiveData.value?.curatedListValue

        // The SEARCH_REWRITE flag decides which search screen opens. Both branches pass the term
        // with the SHIP modality value.
        if (!query.isNullOrEmpty()) {
            if (configurationComponent.isBootstrapFeatureEnabled(
                    BootstrapFeatureWrapper.BootstrapFeature.SEARCH_REWRITE
                )
            ) {
                val args = BaseSearchActivity.Args(
                    sourceView = SourceView.CURATED_PROMOTION,
                    externalSearchTerm = query,
                    searchModalityType = ModalityType.SHIP.value
                )

                startActivity(args.intent(requireContext()))
            } else {
                startActivity(
                    HomeSearchComponentActivity.buildIntent(
                        getTaltelinContext(),
                        query,
                        null,
                        ModalityType.SHIP.value,
                        false
                    )
                )
            }
        }
    }

    /**
     * A null state is ignored. A state with loading true only shows the spinner and leaves the old
     * content in place, and any other state is rendered in full.
     */
    private fun updateView(currentState: CuratedViewState?) {
        if (currentState?.loading == true) {
            progressBarVisibility(visibility = true)
        } else if (currentState != null) {
            handleProductsVisibility(currentState)
        }
    }

    private fun handleProductsVisibility(currentState: CuratedViewState) {
        progressBarVisibility(visibility = false)

        requireView().findViewById<TextView>(R.id.header_info_text).text =
            currentState.headerSubText

        requireView().findViewById<TextView>(R.id.header_text).text =
            currentState.headerText

        requireView().findViewById<Button>(R.id.curated_action_button).text =
            currentState.actionText

        // An empty product list hides the whole card. The curated_products_group is only ever made
        // visible here and never hidden again.
        if (currentState.products.isEmpty()) {
            requireView().findViewById<CardView>(R.id.curated_products_root).visibility = View.GONE
        } else {
            requireView().findViewById<CardView>(R.id.curated_products_root).visibility = View.VISIBLE
            requireView().findViewById<Group>(R.id.curated_products_group).visibility = View.VISIBLE
            curatedItemsAdapter.setItems(currentState.products)
        }
    }

    private fun progressBarVisibility(visibility: Boolean) {
        requireView().findViewById<ContentLoadingProgressBar>(R.id.curated_progress_bar).visibleIf(visibility)
    }

    override fun onBootstrapRefreshed(status: BootstrapNotifier.STATUS?) {
        super.onBootstrapRefreshed(status)

        // While the fragment is not resumed the check is skipped, because onResume runs
        // onRefreshed anyway.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            onRefreshed()
        }
    }

    override fun onModalityRefreshed(modality: Modality?) {
        super.onModalityRefreshed(modality)

        // Updates the existing adapter in place rather than rebuilding it, so the items already
        // shown keep their data.
        curatedItemsAdapter.setModalityType(
            modality?.modalityType ?: ModalityType.defaultModalityType
        )

        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            onRefreshed()
        }
    }

    /**
     * Example: the cache holds true and the manager now returns false. The cache becomes false,
     * and the adapter is reattached and notified, so every cell is rebound. A later call that
     * still sees false does nothing.
     */
    private fun onRefreshed() {
        /* Rebind the adapter when cart availability changes so the items are redrawn */
        if (isCartEnabled != isCartEnabled()) {
            isCartEnabled = isCartEnabled()
            requireView()
                .findViewById<RecyclerView>(R.id.curated_promotion_recycler_view)
                .apply {
                    adapter = curatedItemsAdapter
                    curatedItemsAdapter.notifyDataSetChanged()
                }
        }
    }

    private fun isCartEnabled(): Boolean = userModalityManager.isCartEnabled()

    override fun getAnalyticsFeatureName(): String? {
        // The analytics feature name is whatever the header currently shows, lowercased with the
        // default locale. Before the first loaded state, this is the layout's own header text.
        val featureNameLabel: String = requireView().findViewById<TextView>(R.id.header_text)?.text.toString()

        return featureNameLabel.toLowerCase()
    }

    override fun getAnalyticsPageName(): String? = "app:home"

    override fun onItemAction(
        position: Int,
        product: CartProduct,
        itemAction: ItemAction,
        qty: Int
    ) {
        // Position and quantity are passed through unchanged. The view model decides what the
        // action does to the cart.
        curatedItemsViewModel.handleItemAction(
            position,
            product,
            itemAction,
            qty
        )
    }

    override fun onProductClick(position: Int, product: CartProduct, fromWaysToBuy: Boolean) {
        // The view model handles the tap first. The detail screen then opens whether or not
        // fromWaysToBuy is set.
        curatedItemsViewModel.handleViewProduct(
            position,
            product,
            fromWaysToBuy
        )

        launchPDP(product, position)
    }

    private fun launchPDP(product: CartProduct, position: Int) {
        // Analytics for the detail screen come from the view model for this position, and the
        // product is identified by its upc.
        ProductDetailFragmentActivity.launchForProduct(
            requireActivity(),
            product.upc,
            curatedItemsViewModel.getProductAnalytic(position, product),
            null
        )
    }

    companion object {
        const val FRAGMENT_TAG = "CURATED_PROMOTION_FRAGMENT"

        /**
         * Gets a new instance of the curated promotions fragment.
         */
        fun newInstance(): CuratedPromotionFragment {
            return CuratedPromotionFragment()
        }
    }

    override fun onMaxQuantityReached() {
        // The adapter reports when a quantity limit is reached. The fragment only forwards this to
        // the view model.
        curatedItemsViewModel.handleMaxQuantityReached()
    }
}
