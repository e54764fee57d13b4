/*
 * Shows the cart items that could not be fulfilled, driven by states that ItemFalloutViewModel
 * publishes through itemFalloutLiveData. onCreate builds the adapter, and onViewCreated subscribes
 * to the states, calls viewModel.start() and then attaches the adapter to the list. Each state
 * switches which of the list, alert and spinner are visible; BackToCart instead opens the cart
 * screen and finishes the host activity. Row button presses come back through ItemFalloutInterface
 * and are passed on to the view model.
 */
package com.taltelin.mobile.checkout.ui.itemfallout

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.design.components.KdsMessage
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewCartComponent
import com.taltelin.mobile.cart.domain.CartItem
import com.taltelin.mobile.checkout.ui.TaltelinToast
import com.taltelin.mobile.checkout.ui.itemfallout.ItemFalloutAdapter.ItemFalloutInterface
import com.taltelin.mobile.checkout.ui.itemfallout.ItemFalloutViewModel.ItemFalloutData
import com.taltelin.mobile.checkout.ui.itemfallout.ItemFalloutViewModel.ItemFalloutData.BackToCart
import com.taltelin.mobile.checkout.ui.itemfallout.ItemFalloutViewModel.ItemFalloutData.ItemsRetrieved
import com.taltelin.mobile.checkout.ui.itemfallout.ItemFalloutViewModel.ItemFalloutData.Loading
import com.taltelin.mobile.components.recyclerview.PaddedDividerItemDecoration
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.newcart.ui.CartActivity
import javax.inject.Inject

class ItemFalloutFragment : AbstractFragment(), ItemFalloutInterface {

    /**
     * Injected field; the viewModels delegate reads it only on first access of viewModel, so it
     * must be set before onViewCreated runs.
     */
    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var adapter: ItemFalloutAdapter
    /**
     * Created lazily on first use and scoped to this fragment by the viewModels delegate.
     */
    private val viewModel: ItemFalloutViewModel by viewModels { viewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The adapter gets this fragment as its row callback. Stable ids are set here, before
        // onViewCreated attaches the adapter, because RecyclerView.Adapter rejects this change
        // once it has registered observers.
        adapter = ItemFalloutAdapter(this, taltelinContext)
        adapter.setHasStableIds(true)
    }

    companion object {
        const val TAG = "ItemFalloutFragment"

        /**
         * Returns a new fragment with an empty arguments bundle.
         */
        fun buildItemFalloutFragment(): ItemFalloutFragment {
            return ItemFalloutFragment().apply {
                arguments = Bundle()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observing with viewLifecycleOwner delivers states only while the view exists, so the
        // requireView() calls in the handler have a view to use.
        setupObservers()

        viewModel.start()

        // apply sets the layout manager, and let then attaches the adapter and a divider
        // decoration that is also given the adapter.
        requireView().findViewById<RecyclerView>(R.id.instacart_fallout_recycler).apply {
            layoutManager = LinearLayoutManager(this@ItemFalloutFragment.context)
        }.let {
            it.adapter = adapter
            it.addItemDecoration(PaddedDividerItemDecoration(context, adapter))
        }
    }

    private fun setupObservers() {
        viewModel.itemFalloutLiveData.observe(viewLifecycleOwner) { itemFalloutData ->
            handleItemFalloutData(itemFalloutData)
        }
    }

    private fun handleItemFalloutData(itemFalloutData: ItemFalloutData) {
        // Loading hides everything except the spinner.
        if (itemFalloutData == Loading) {
            requireView().findViewById<RecyclerView>(R.id.instacart_fallout_recycler).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.instacart_fallout_error).visibility = View.GONE
            requireView().findViewById<KdsMessage>(R.id.item_fallout_alert_message).visibility = View.GONE
            requireView().findViewById<ProgressBar>(R.id.instacart_fallout_progress).visibility = View.VISIBLE
        } else if (itemFalloutData == BackToCart) {
            requireView().findViewById<RecyclerView>(R.id.instacart_fallout_recycler).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.instacart_fallout_error).visibility = View.GONE
            requireView().findViewById<KdsMessage>(R.id.item_fallout_alert_message).visibility = View.GONE
            requireView().findViewById<ProgressBar>(R.id.instacart_fallout_progress).visibility = View.VISIBLE
            // Navigation is skipped when the fragment has no activity. Finishing the host activity
            // removes this screen from the back stack.
            activity?.let {
                val cartIntent = CartActivity.buildIntent(
                    requireContext(),
                    ViewCartComponent.UnavailableItems,
                    viewModel.getAnalyticPageName()
                )
                it.startActivity(cartIntent)
                it.finish()
            }
        } else if (itemFalloutData is ItemsRetrieved) {
            // The alert text and adapter rows are filled before the list is made visible.
            renderAlertMessage(itemFalloutData)
            adapter.setUnavailableItems(
                itemFalloutData.unresolvedItemWrapperList,
                itemFalloutData.shipOrder
            )
            // Visibility follows showAlert; renderAlertMessage fills in text only when showAlert
            // is true.
            requireView().findViewById<KdsMessage>(R.id.item_fallout_alert_message).visibility =
                if (itemFalloutData.alertMessage.showAlert) View.VISIBLE else View.GONE
            requireView().findViewById<RecyclerView>(R.id.instacart_fallout_recycler).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.instacart_fallout_error).visibility = View.GONE
            requireView().findViewById<ProgressBar>(R.id.instacart_fallout_progress).visibility = View.GONE
        }
    }

    private fun renderAlertMessage(itemFalloutData: ItemsRetrieved) {
        if (itemFalloutData.alertMessage.showAlert) {
            // The header, message and url are each optional. A null value leaves that part of the
            // view unchanged.
            itemFalloutData.alertMessage.header?.let {
                requireView().findViewById<KdsMessage>(R.id.item_fallout_alert_message).setMessageTitle(it)
            }
            itemFalloutData.alertMessage.message?.let {
                requireView().findViewById<KdsMessage>(R.id.item_fallout_alert_message).setMessageLabel(it)
            }
            itemFalloutData.alertMessage.url?.let {
                requireView().findViewById<KdsMessage>(R.id.item_fallout_alert_message).setMessageLink(it)
            }
        }
    }

    //region Layout

    override fun getLayoutId(): Int {
        return R.layout.fragment_item_fallout
    }

    //endregion

    //region ItemFalloutInterface

    override fun onFindNewItemPressed(cartItem: CartItem, adapterPos: Int, itemStatus: String) {
        // The view model gets the item, its adapter position and its status, and decides what to
        // do with them.
        viewModel.navigateToItemResolutionScreen(cartItem, adapterPos, itemStatus)
    }

    override fun onAddToListPressed(cartItem: CartItem, adapterPos: Int, itemStatus: String) {
        // The toast appears before the view model call and does not depend on its result. It is
        // skipped when the fragment has no activity.
        activity?.let {
            TaltelinToast(it).showWithCustomIcon(
                getString(R.string.item_fallout_added_to_list),
                R.drawable.ic_kb_nav_list
            )
        }
        viewModel.addItemToShoppingList(cartItem, adapterPos, itemStatus)
    }

    //endregion
}
