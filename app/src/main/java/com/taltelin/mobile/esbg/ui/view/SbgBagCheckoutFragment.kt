/*
 * Shows the shopper's bag as a read-only list by observing the bag products LiveData of a view
 * model shared with the host activity. onViewCreated registers the observer first, then builds the
 * adapter and sets up the RecyclerView. Each non-null emission stores the list and switches
 * between the bag container and the empty-state layout. When the list has items, it also hands a
 * copy to SbgBagAdapter, which calls back into this fragment as its BagHostAdapter.
 */
package com.taltelin.mobile.esbg.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.taltelin.mobile.R
import com.taltelin.mobile.digitalcoupons.utils.CouponAnalytics
import com.taltelin.mobile.digitalcoupons.utils.ProductCouponAnalyticAction
import com.taltelin.mobile.esbg.model.SbgCategorizedProduct
import com.taltelin.mobile.esbg.model.SbgCheckoutViewModel
import com.taltelin.mobile.esbg.model.SbgEnrichedProduct
import com.taltelin.mobile.esbg.ui.adapter.BagHostAdapter
import com.taltelin.mobile.esbg.ui.adapter.SbgBagAdapter
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction

import javax.inject.Inject

/** Fragment class for Bag Checkout with all the recycler view configurations setup */
class SbgBagCheckoutFragment : AbstractFragment(), BagHostAdapter {
    /**
     * Last list received from the view model; bindBagProducts falls back to it when called without
     * an argument.
     */
    private var sbgAddedProductList: List<SbgEnrichedProduct>? = null

    /**
     * Must be injected before onViewCreated, because the activityViewModels delegate below reads
     * it on first access.
     */
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Scoped to the activity, so other fragments of the same activity that ask for
     * SbgCheckoutViewModel get this instance and its bag list.
     */
    private val sbgCheckoutViewModel: SbgCheckoutViewModel by activityViewModels { viewModelFactory }
    private var bagAdapter: SbgBagAdapter? = null
    private lateinit var bagLayoutManager: LinearLayoutManager
    private var itemTouchHelper: ItemTouchHelper? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_sbg_bag_checkout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The observer is registered before bagAdapter exists; this works because LiveData
        // delivers only once the view lifecycle reaches STARTED, which is after onViewCreated
        // returns.
        setUpViewModel()

        bagAdapter =
                SbgBagAdapter(
                        hostAdapter = this,
                        showStepper = false
                )
        bagLayoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.sbg_cart_checkout_recycler_view)?.apply {
            adapter = bagAdapter
            val animator: SimpleItemAnimator = DefaultItemAnimator()
            // Turns off the cross-fade RecyclerView runs for a changed item, so a change
            // notification redraws the row in place.
            animator.supportsChangeAnimations = false
            itemAnimator = animator
            // Tells RecyclerView its own size does not depend on adapter contents, letting it skip
            // a full relayout when items change.
            setHasFixedSize(true)
            layoutManager = bagLayoutManager
        }
        itemTouchHelper?.attachToRecyclerView(
                requireView().findViewById(R.id.sbg_cart_checkout_recycler_view)
        )
    }

    /** Setup the bag items observers */
    private fun setUpViewModel() {

        sbgCheckoutViewModel.sbgBagProducts.observe(
                viewLifecycleOwner,
                Observer {
                    // A null emission is ignored and leaves the screen as it was.
                    it?.let { addedProducts ->
                        sbgAddedProductList = addedProducts

                        // Example: a list of 3 products shows the bag container and hides the
                        // empty layout; an empty list does the reverse.
                        val bagLayout =
                                requireView().findViewById<FrameLayout>(R.id.sbg_bag_container)
                        bagLayout.visibility =
                                when (addedProducts.isNotEmpty()) {
                                    true -> View.VISIBLE
                                    false -> View.GONE
                                }

                        val noItemsFoundLayout =
                                requireView()
                                        .findViewById<ConstraintLayout>(
                                                R.id.sbg_no_items_found_layout
                                        )
                        noItemsFoundLayout.visibility =
                                when (addedProducts.isNotEmpty()) {
                                    true -> View.GONE
                                    false -> View.VISIBLE
                                }

                        // An empty list is not pushed to the adapter, so its previous rows stay
                        // loaded but sit inside the gone container.
                        if (addedProducts.isNotEmpty()) {
                            bindBagProducts(addedProducts = addedProducts)
                        }
                    }
                }
        )
    }

    /** Method to bind the viewmodels data to the recycler view */
    private fun bindBagProducts(
            addedProducts: List<SbgEnrichedProduct>? = sbgAddedProductList
    ) {
        // toMutableList makes a new list, so the adapter gets its own copy wrapped in
        // SbgCategorizedProduct rather than the view model's list.
        addedProducts?.let { list ->
            bagAdapter?.setBagProductList(
                    sbgBagData = SbgCategorizedProduct(list.toMutableList())
            )
        }
    }

    override fun onCouponAnalyticsAction(
        bagProduct: SbgEnrichedProduct,
        position: Int,
        action: ProductCouponAnalyticAction
    ): CouponAnalytics {
        // bagProduct and action are ignored; only the position, a fixed mode label and the
        // SBG_BAG_CHECKOUT screen name go into the analytics record.
        return CouponAnalytics.buildCouponAnalyticWithoutSearch(
            position, "In Store Mode", SBG_BAG_CHECKOUT)
    }

    /**
     * This handler and the three below take no action, so quantity, action, icon and
     * weight-removal events from the adapter change nothing here.
     */
    override fun onItemQuantityChanged(
        adapterPosition: Int,
        itemQuantity: Int,
        sbgProduct: SbgEnrichedProduct,
        itemAction: ItemAction
    ) {
    }

    override fun onItemActionPressed(
        bagProduct: SbgEnrichedProduct,
        position: Int,
        action: ItemAction
    ) {
    }

    override fun onActionIconClick(absolutePosition: Int, sbgProduct: SbgEnrichedProduct) {
    }

    override fun onWeightItemRemove(adapterPosition: Int) {
    }

    companion object {
        /**
         * Screen name passed to coupon analytics.
         */
        const val SBG_BAG_CHECKOUT = "SbgBagCheckout"
    }
}
