/*
 * Shows the active shopping list from a view model shared with the host activity, and passes the
 * list adapter's taps back to it. onViewCreated builds the adapter, attaches it to the recycler
 * view, and feeds it from four LiveData streams: the list items, whether to show the complete
 * list, the espot banner, and the event that opens the list completion dialog. Item presses and
 * check toggles both go to one view model call, while coupon and espot callbacks become analytics
 * calls. The view model is obtained with activityViewModels, so it outlives this fragment's view
 * and is shared at activity scope.
 */
package com.taltelin.mobile.instore.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.coupon.list.model.CouponPage
import com.taltelin.mobile.digitalcoupons.utils.ProductCouponAnalyticAction
import com.taltelin.mobile.digitalcoupons.utils.ProductCouponAnalyticActionManager
import com.taltelin.mobile.espot.Espot
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.instore.model.InStoreShoppingListViewModel
import com.taltelin.mobile.instore.ui.adapter.InStoreShoppingListAdapter
import com.taltelin.mobile.instore.utils.InStorePreferences
import com.taltelin.mobile.productcatalog.domain.ProductAnalytic
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItem
import javax.inject.Inject

/**
 * The active shopping list in store mode: unchecked items first, then the checked ones under the
 * complete-list header, with the list's espot banner.
 */
class InStoreShoppingListFragment : AbstractFragment(), InStoreShoppingListAdapter.Listener {

    /** The activity showing the list. */
    interface FragmentHost {
        fun editListName(shoppingListId: String?, newName: String)
    }

    @Inject
    lateinit var inStorePreferences: InStorePreferences

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var productCouponAnalyticActionManager: ProductCouponAnalyticActionManager

    /**
     * The factory lambda runs on the first read of viewModel, so nothing may read viewModel before
     * injection has set viewModelFactory, or the lateinit read throws.
     */
    private val viewModel: InStoreShoppingListViewModel by activityViewModels { viewModelFactory }

    /**
     * Set in onViewCreated and cleared in onDestroyView, so it is non-null only while the fragment
     * has a view.
     */
    private var adapter: InStoreShoppingListAdapter? = null

    /**
     * Kept so that a view created after setAccessibility was called still gets the setting in
     * onViewCreated.
     */
    private var accessibility = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_in_store_shopping_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val listAdapter = InStoreShoppingListAdapter(taltelinContext, this)
        adapter = listAdapter
        view.findViewById<RecyclerView>(R.id.in_store_shopping_list_recycler).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = listAdapter
            // The flag is qualified with the fragment so that inside apply it reads the fragment's
            // stored setting. YES makes the list important for accessibility, and AUTO leaves that
            // to the system.
            importantForAccessibility = if (this@InStoreShoppingListFragment.accessibility) View.IMPORTANT_FOR_ACCESSIBILITY_YES else View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
        }
        // Each observer is bound to viewLifecycleOwner. It is removed when the view is destroyed,
        // so a recreated view registers a fresh set instead of stacking duplicates.
        viewModel.viewStateLiveData.observe(viewLifecycleOwner) { state ->
            listAdapter.loadItems(state.activeListItems)
        }
        viewModel.shouldShowCompleteListLiveData.observe(viewLifecycleOwner) { show ->
            listAdapter.shouldShowCompleteList = show
        }
        viewModel.bannerEspotsLiveList.observe(viewLifecycleOwner) { espot ->
            listAdapter.espot = espot
        }
        // The dialog is created and shown only when get() yields a value from the event.
        viewModel.completeDialogEventLiveData.observe(viewLifecycleOwner) { event ->
            event.get()?.let { ListCompletionDialogFragment.create().show(childFragmentManager, ListCompletionDialogFragment.FRAGMENT_TAG) }
        }
        // A missing arguments bundle counts as false. This check runs on every onViewCreated,
        // including when the view is recreated.
        if (arguments?.getBoolean(ARG_LIST_CREATED_FROM_CART) == true) {
            viewModel.isListAddedFromCart()
        }
    }

    override fun onDestroyView() {
        adapter = null
        super.onDestroyView()
    }

    /** Talkback on: items are announced as they change. */
    fun setAccessibility(accessibility: Boolean) {
        this.accessibility = accessibility
        view?.findViewById<RecyclerView>(R.id.in_store_shopping_list_recycler)?.importantForAccessibility =
            if (accessibility) View.IMPORTANT_FOR_ACCESSIBILITY_YES else View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
    }

    /**
     * A row press and a checkbox toggle both flip the item's checked state through the same view
     * model call.
     */
    override fun onItemPressed(item: ShoppingListItem, adapterPos: Int) {
        viewModel.onItemCheckUnCheck(item)
    }

    override fun onItemChecked(item: ShoppingListItem) {
        viewModel.onItemCheckUnCheck(item)
    }

    /**
     * The position sent is the view model's position for the item, not the adapter's position
     * argument. An item with no contained product sends no event.
     */
    override fun onCouponAvailableClicked(shoppingListItem: ShoppingListItem, action: ProductCouponAnalyticAction, position: Int) {
        val itemPosition = viewModel.getItemPosition(shoppingListItem)
        shoppingListItem.containedProduct?.let { product ->
            productCouponAnalyticActionManager.sendAnalyticEvent(
                CouponPage.ShoppingListDetails, action, product,
                ProductAnalytic.Builder().withItemPosition(itemPosition).withIsInStoreMode(true).build(), itemPosition
            )
        }
    }

    override fun onCompleteListHeaderClicked() {
        viewModel.onCompleteListHeaderClicked()
    }

    override fun onEspotVisible(espot: Espot, position: Int) {
        viewModel.sendEspotLoadAnalytics(espot, position)
    }

    override fun onEspotClicked(espot: Espot, position: Int) {
        viewModel.sendEspotClickAnalytics(espot, position)
    }

    companion object {
        const val FRAGMENT_TAG = "InStoreShoppingListFragment"
        private const val ARG_LIST_CREATED_FROM_CART = "ARG_LIST_CREATED_FROM_CART"
        private const val ARG_FROM_HOME = "ARG_FROM_HOME"

        @JvmStatic
        fun buildShoppingListFragment(
            host: FragmentHost,
            listCreatedFromCart: Boolean,
            fromHome: Boolean
        ): InStoreShoppingListFragment = InStoreShoppingListFragment().apply {
            // The flags travel in the arguments bundle, so they are still there in onViewCreated
            // after the fragment is recreated.
            arguments = Bundle().apply {
                putBoolean(ARG_LIST_CREATED_FROM_CART, listCreatedFromCart)
                putBoolean(ARG_FROM_HOME, fromHome)
            }
        }
    }
}
