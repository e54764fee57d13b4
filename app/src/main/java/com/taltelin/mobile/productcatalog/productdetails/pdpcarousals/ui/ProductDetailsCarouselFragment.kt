/*
 * Shows one horizontal carousel of recommended products on a product details screen, either
 * complements or similar items depending on the carousel type passed in the arguments. It gets its
 * view model from the host activity's scope, so any other fragment of that activity asking for the
 * same class shares the instance, its state and its data. On each resume it copies the product
 * info request from the arguments into the view model, calls setState and starts the fetch. The
 * observed state then hides the header, list and dividers unless there is data for this carousel's
 * type. Item actions and clicks go to the view model tagged with the carousel type, and clicks
 * open another product details screen through the host activity.
 */
package com.taltelin.mobile.productcatalog.productdetails.pdpcarousals.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.analytics.domain.list.ProductViewScenario
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.commons.domains.ProductCarouselType
import com.taltelin.mobile.commons.domains.ProductInfoRequest
import com.taltelin.mobile.components.carousel.ProductCarouselAdapter
import com.taltelin.mobile.components.carousel.ProductCarouselAdapterModel
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction
import com.taltelin.mobile.productcatalog.domain.ProductAnalytic
import com.taltelin.mobile.productcatalog.productdetails.pdpcarousals.model.ProductDetailsCarouselViewModel
import com.taltelin.mobile.productcatalog.productdetails.pdpcarousals.model.RecommendationsType
import com.taltelin.mobile.productcatalog.productdetails.ui.ItemOffsetDecoration
import com.taltelin.mobile.productcatalog.productdetails.ui.ProductDetailFragmentActivity
import com.taltelin.mobile.ui.extensions.visibleIf
import javax.inject.Inject

class ProductDetailsCarouselFragment :
    AbstractFragment(),
    ProductCarouselAdapter.ProductCarouselActionListener<CartProduct> {

    /**
     * Nullable because it is only obtained when an activity is attached; every use goes through a
     * safe call, so nothing happens while it is null.
     */
    private var viewModel: ProductDetailsCarouselViewModel? = null

    @Inject
    internal lateinit var viewModelProvider: ViewModelProvider.Factory

    @Inject
    lateinit var userModalityManager: UserModalityManager

    private lateinit var carouselType: ProductCarouselType
    private lateinit var adapter: ProductCarouselAdapter<CartProduct>

    companion object {
        const val FRAGMENT_TAG = "ProductDetailsCarouselFragment"
        const val PRODUCT_CAROUSAL_TYPE = "productCarousalType"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast to a non-null type throws if the argument is missing or is not a
        // ProductCarouselType, so callers must always supply it.
        carouselType = arguments?.getSerializable(PRODUCT_CAROUSAL_TYPE) as ProductCarouselType
        viewModel = activity?.let {
            // Scoped to the activity rather than this fragment, so the data outlives this fragment
            // and is shared across the activity.
            ViewModelProviders.of(it, viewModelProvider).get(ProductDetailsCarouselViewModel::class.java)
        }
        // Falls back to the default modality when the user has no active one.
        val model = ProductCarouselAdapterModel<CartProduct>(
            modalityType = userModalityManager.activeModality?.modalityType ?: ModalityType.defaultModalityType,
        )
        adapter = ProductCarouselAdapter(model, this)

        // Registered once here with the fragment as lifecycle owner, before any view exists;
        // handleState reaches into the view, so states are expected only after onViewCreated.
        viewModel?.stateLiveData?.observe(
            this,
            Observer { state ->
                handleState(state)
            }
        )
    }

    override fun onResume() {
        super.onResume()
        // Read again on every resume, and the cast throws if the request is absent; it is set
        // before setState and fetchRecommendedProducts so the fetch uses the current product.
        viewModel?.productInfoRequest = arguments?.getParcelable<ProductInfoRequest>("productInfoRequest") as ProductInfoRequest
        viewModel?.setState()
        viewModel?.fetchRecommendedProducts()
    }

    override fun onPause() {
        super.onPause()
        viewModel?.setState()
    }

    /**
     * A null state is ignored; only HAS_DATA can show the carousel, and every other listed state
     * hides it.
     */
    private fun handleState(state: ProductDetailsCarouselViewModel.STATE?) {
        state?.let {
            when (it) {
                ProductDetailsCarouselViewModel.STATE.LOADING -> {
                    handleCarouselVisibility(false)
                }
                ProductDetailsCarouselViewModel.STATE.HAS_DATA -> {
                    handleCarouselVisibility(true)
                    setRecommendedAdapterItems()
                }
                ProductDetailsCarouselViewModel.STATE.NO_DATA -> {
                    handleCarouselVisibility(false)
                }
                ProductDetailsCarouselViewModel.STATE.SERVICE_DOWN -> {
                    handleCarouselVisibility(false)
                }
                else -> {}
            }
        }
    }

    /**
     * Picks the list keyed by the RecommendationsType that matches this carousel. A null map or a
     * missing key gives an empty list, which hides the carousel even in HAS_DATA. For example, if
     * only SIMILAR_ITEMS has entries, a COMPLEMENTS carousel stays hidden while a SIMILAR_ITEMS
     * one shows its items.
     */
    private fun setRecommendedAdapterItems() {
        val productRecommendedData = viewModel?.getProductRecommendedData()
        when (carouselType) {
            ProductCarouselType.COMPLEMENTS -> {
                val productComplements =
                    productRecommendedData?.get(RecommendationsType.COMPLEMENTS) ?: listOf()
                if (productComplements.isEmpty()) {
                    handleCarouselVisibility(false)
                } else {
                    adapter.setItems(productComplements)
                }
            }
            ProductCarouselType.SIMILAR_ITEMS -> {
                val productSimilarItems =
                    productRecommendedData?.get(RecommendationsType.SIMILAR_ITEMS) ?: listOf()
                if (productSimilarItems.isEmpty()) {
                    handleCarouselVisibility(false)
                } else {
                    adapter.setItems(productSimilarItems)
                }
            }
        }
    }

    /**
     * Toggles the header, list and both dividers together; requireView throws if called before the
     * view is created or after it is destroyed.
     */
    private fun handleCarouselVisibility(isVisible: Boolean = false) {
        requireView().findViewById<TextView>(R.id.carousels_header).visibleIf(isVisible)
        requireView().findViewById<RecyclerView>(R.id.product_carousels_recyclerview).visibleIf(isVisible)
        requireView().findViewById<View>(R.id.divider_of_carousels_bottom).visibleIf(isVisible)
        requireView().findViewById<View>(R.id.divider_of_carousels_top).visibleIf(isVisible)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_product_carousel, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Any other carousel type gets an empty header.
        val headerText: String = when (carouselType) {
            ProductCarouselType.COMPLEMENTS -> {
                getString(R.string.product_complements_header)
            }
            ProductCarouselType.SIMILAR_ITEMS -> {
                getString(R.string.product_similar_items_header)
            }
            else -> {
                ""
            }
        }
        requireView().findViewById<TextView>(R.id.carousels_header).text = headerText
        // The adapter built in onCreate is attached here, so onCreate must run first.
        requireView().findViewById<RecyclerView>(R.id.product_carousels_recyclerview).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.product_carousels_recyclerview)
            .addItemDecoration(ItemOffsetDecoration(requireContext(), R.dimen.kds_space_4))
        requireView().findViewById<RecyclerView>(R.id.product_carousels_recyclerview).itemAnimator =
            DefaultItemAnimator().apply {
                // Keeps rebound items, such as after a quantity change, from cross-fading.
                supportsChangeAnimations = false
            }
    }

    override fun onItemAction(position: Int, product: CartProduct, itemAction: ItemAction, qty: Int) {
        // The carousel type tells the shared view model which list the position refers to.
        viewModel?.updateProduct(position, itemAction, product, qty, carouselType)
    }

    override fun onMaxQuantityReached() {
        viewModel?.handleMaxQuantityReached(carouselType)
    }

    override fun onProductClick(position: Int, product: CartProduct, fromWaysToBuy: Boolean) {
        // The view is recorded before the analytic is built and the next screen is opened; the
        // analytic is null when there is no view model.
        viewModel?.handleViewProduct(position, product, fromWaysToBuy, carouselType)
        val analytic = viewModel?.getProductAnalytic(carouselType, position, product)
        launchPDP(product.upc, position, analytic)
    }

    private fun launchPDP(
        upc: String,
        position: Int,
        analytic: ProductAnalytic?,
        productViewScenario: ProductViewScenario? = null
    ) {
        (activity as ProductDetailFragmentActivity).apply {
            launchForProductComplement(upc, analytic, productViewScenario, position)
        }
    }
}
