/*
 * Shows the cart's unresolved items in a list and turns row and swipe actions into view model
 * calls. onCreate builds the adapter with this fragment as its host and subscribes to the view
 * model's product and state streams, so the adapter exists before any list arrives. onViewCreated
 * then attaches that adapter, a linear layout manager and a swipe helper to the recycler view.
 * Each product update replaces the adapter's whole list, and the items-retrieved state makes the
 * list visible. Add, list and delete callbacks from the adapter, and swipe deletions, are passed
 * to the view model with the item and its position.
 */
package com.taltelin.mobile.newcart.ui.unresolved

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.taltelin.mobile.R
import com.taltelin.mobile.cart.components.CartSwipeTouchCallback
import com.taltelin.mobile.cart.domain.CartItem
import com.taltelin.mobile.cart.domain.UnresolvedCartItem
import com.taltelin.mobile.checkout.domain.FulfillmentType
import com.taltelin.mobile.checkout.ui.TaltelinToast
import com.taltelin.mobile.fragments.common.AbstractFragment

import javax.inject.Inject

class CartUnresolvedItemFragment :
    AbstractFragment(),
    CartUnresolvedItemAdapter.UnresolvedCartItemAdapterHost,
    CartSwipeTouchCallback.Listener {
    private var adapter: CartUnresolvedItemAdapter? = null
    private var itemTouchHelper: ItemTouchHelper? = null

    /**
     * This must be set before onCreate reaches setupObservers, because that is the first read of
     * viewModel and the lazy block needs this factory.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private val viewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(CartUnresolvedItemViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter is created once per fragment instance and kept in a field, so the observers
        // registered next can feed it before any view exists.
        adapter = CartUnresolvedItemAdapter(taltelinContext, this)
        setupObservers()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_cart_unresolved_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Swipe gestures on rows report back through onItemDeleted on this fragment.
        itemTouchHelper = ItemTouchHelper(CartSwipeTouchCallback(this))
        requireView().findViewById<RecyclerView>(R.id.cart_unresolved_items_recycler_view).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.cart_unresolved_items_recycler_view).layoutManager =
            LinearLayoutManager(context)
        itemTouchHelper?.attachToRecyclerView(requireView().findViewById(R.id.cart_unresolved_items_recycler_view))
        if (viewModel.checkToShowWhatIsUnresolvedDialog()){
            WhatIsUnresolvedDialogFragment.build().showDialogInActivity(activity)
        }
    }

    override fun onItemActionClicked(item: CartItem, position: Int) {
        // Not used for unresolved items
    }

    override fun addToCart(
        item: UnresolvedCartItem,
        position: Int,
        fulfillmentType: FulfillmentType
    ) {
        // The view model call runs first, so an unsupported fulfillment type throws only after the
        // item has already been sent to the view model.
        viewModel.addToCart(item, position, fulfillmentType)
        val iconResId = when (fulfillmentType) {
            FulfillmentType.ELVETRO -> R.drawable.kds_icons_pickup
            FulfillmentType.HOME_DELIVERY -> R.drawable.kds_icons_delivery
            FulfillmentType.SHIP_TO_HOME -> R.drawable.kds_icons_ship_to_home
            else -> throw IllegalStateException("Not Supported Fulfillment Type: $fulfillmentType")
        }
        // When the fragment has no activity, no toast is shown, but the add has already been
        // requested.
        activity?.let {
            TaltelinToast(it).showWithCustomIcon("Added to ${fulfillmentType.displayString}", iconResId)
        }
    }

    override fun addToList(item: UnresolvedCartItem, position: Int) {
        viewModel.addToList(item, position)
        activity?.let {
            TaltelinToast(it).showWithCustomIcon(getString(R.string.unresolved_added_to_list), R.drawable.ic_kb_nav_list)
        }
    }

    private fun setupObservers() {
        viewModel.stateLiveData.observe(
            this, androidx.lifecycle.Observer {
                state -> handleState(state)
            }
        )
        // Null and empty lists both clear the adapter. Otherwise a copy is passed, so later
        // changes to the emitted list do not reach the adapter.
        viewModel.productsLD.observe(
            this,
            Observer { products ->
                if (!products.isNullOrEmpty()) {
                    adapter?.setItems(ArrayList(products))
                } else {
                    adapter?.setItems(ArrayList())
                }
            }
        )
    }

    private fun handleState(state: CartUnresolvedItemViewModel.STATE) {
        when (state) {
            CartUnresolvedItemViewModel.STATE.ITEMS_RETRIEVED -> {
                // Other states leave visibility unchanged. requireView throws if this state
                // arrives while the fragment has no view.
                requireView().findViewById<RecyclerView>(R.id.cart_unresolved_items_recycler_view).visibility =
                    View.VISIBLE
            }
            else -> {
            }
        }
    }

    override fun deleteUnresolvedCartItem(item: UnresolvedCartItem, position: Int) {
        viewModel.deleteItem(item, position)
    }

    override fun showItemDetails(cartItem: CartItem, adapterPos: Int) {
        // Not used for unresolved items
    }

    /**
     * The swiped position is used directly as an index into the adapter's list, which has no
     * header offset, so it must be below the current item count.
     */
    override fun onItemDeleted(position: Int) {
        adapter?.getItemByPosition(position)?.let { viewModel.deleteItem(it, position) }
    }

    override fun setRefreshEnabled(enabled: Boolean) {
        // Pull to refresh is not supported here
    }

    companion object {
        const val FRAGMENT_TAG = "CartUnresolvedItemsFragment"
    }
}
