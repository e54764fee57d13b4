/*
 * Drives the home-screen regulars card. The view model's regulars list fills the adapter and
 * switches the card between an onboarding layout and a populated layout with add-all buttons.
 * Which button shows (cart or list) follows the active modality, through the modality manager and
 * the view model's cartVisibilityData. Add-to-cart goes through the view model, whose
 * addToCartMessage event shows the success label and alert; add-to-list queues a background
 * service whose result returns through a DetachableResultsReceiver attached from onResume to
 * onPause. itemsList holds the last delivered list, and every action works on it.
 */
package com.taltelin.mobile.home.regulars.ui.fragment

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.visible
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsmanager.shoppingList.AddAllItemsToListAnalytics
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListComponentName
import com.taltelin.mobile.cart.domain.CartItemAddResult
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.itemcache.domain.Item
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction
import com.taltelin.mobile.productcatalog.addproduct.usecase.ProductManager
import com.taltelin.mobile.R
import com.taltelin.mobile.regulars.activities.RegularsActivity
import com.taltelin.mobile.regulars.adapters.RepurchaseRegularsHomeAdapter
import com.taltelin.mobile.regulars.data.model.RegularsProductItem
import com.taltelin.mobile.regulars.service.RepurchaseRegularsActionService
import com.taltelin.mobile.regulars.viewmodel.RepurchaseRegularsViewModel
import com.taltelin.mobile.service.DetachableResultsReceiver
import com.taltelin.mobile.ui.dialog.AlertDialogFragment
import com.taltelin.mobile.ui.util.ListenerUtils
import com.taltelin.mobile.user.TaltelinUserManagerComponent
import com.taltelin.mobile.util.app.DialogUtil
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Repurchase Regulars fragment
 */

class RepurchaseRegularsFragment : AbstractFragment(), DetachableResultsReceiver.Receiver,
    RepurchaseRegularsHomeAdapter.NavigateToRePurchaseRegulars {
    /**
     * Created in onCreate with a Handler bound to the looper of the thread running onCreate, so
     * service results are posted back to that thread.
     */
    private lateinit var detachableResultsReceiver: DetachableResultsReceiver
    /**
     * Replaced on every regularsLiveData delivery; until the first one it is empty, so the add
     * actions have nothing to act on.
     */
    private var itemsList: List<RegularsProductItem> = mutableListOf()
    /**
     * Assigned only inside addProductsToListAndLogAnalytics, just before it is read there.
     */
    private lateinit var currentModalityType: ModalityType
    private lateinit var adapter: RepurchaseRegularsHomeAdapter

    @Inject
    lateinit var addAllItemsToListAnalytics: AddAllItemsToListAnalytics

    @Inject
    internal lateinit var analyticsManager: AnalyticsManager

    @Inject
    lateinit var productManager: ProductManager

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var modalityManager: UserModalityManager

    /**
     * Set to false only when a logged-in user has a non-empty list, and set back to true
     * otherwise.
     */
    private var isStateEmpty: Boolean = true

    /**
     * The injected factory must be set before the first access to viewModel, which happens in
     * setObservers and onResume.
     */
    private val viewModel: RepurchaseRegularsViewModel by viewModels {
        viewModelFactory
    }

    /**
     * Set observers and events here
     */
    private fun setObservers() {
        // A null list is treated as empty, which leads to the onboarding layout.
        viewModel.regularsLiveData.observe(
            viewLifecycleOwner,
            Observer { regularsProductItems ->
                onRepurchaseRegularsUpdated(
                    regularsProductItems ?: emptyList()
                )
            }
        )

        // When the modality changes, button visibility is recomputed against the current
        // itemsList.
        modalityManager.activeModalityLiveData.observe(viewLifecycleOwner) { modalityValue ->
            viewModel.showAddToCartVisibility(itemsList, modalityValue)
        }

        // If event.get() yields null, no label or alert is shown.
        viewModel.addToCartMessage.observe(viewLifecycleOwner) { event ->
            event.get()?.let {
                moveToCartSuccess(it)
            }
        }

        // The Boolean in second gates the update, and first is passed on as the modality to check.
        viewModel.cartVisibilityData.observe(viewLifecycleOwner) { visibilityData ->
            if (visibilityData.second)
                addToCartOrListButtonVisibility(visibilityData.first)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter lives as long as the fragment, not the view; onDestroyView detaches it from
        // the RecyclerView.
        adapter = RepurchaseRegularsHomeAdapter(modalityManager, this)
        detachableResultsReceiver = DetachableResultsReceiver(Handler())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.repurchase_regulars_home_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This runs after onCreateView, so requireView() returns the inflated layout.
        requireView().findViewById<RecyclerView>(R.id.regulars_list).adapter = adapter
        // Hidden at start; the state methods later change only its text.
        requireView().findViewById<TextView>(R.id.view_your_regulars).gone()
        // The three images and the text view all open the regulars screen.
        ListenerUtils.setSafeOnClickListener(
            listOf(
                requireView().findViewById<ImageView>(R.id.milk),
                requireView().findViewById<ImageView>(R.id.bread),
                requireView().findViewById<ImageView>(R.id.eggs),
                requireView().findViewById<TextView>(R.id.view_your_regulars)
            )
        ) { navigateToRegularsOnClickOfImage() }
        // The safe call skips the listener if the layout has no such button.
        requireView().findViewById<Button>(R.id.add_all_regulars_to_cart)?.let {
            ListenerUtils.setSafeOnClickListener(
                it
            ) { addToCart() }
        }
        requireView().findViewById<Button>(R.id.add_all_regulars_to_list)?.let {
            ListenerUtils.setSafeOnClickListener(
                it
            ) { addToList() }
        }
        // Observers are registered after the views are wired, because their callbacks update those
        // views.
        setObservers()
    }

    override fun navigateToRegularsOnClickOfImage() {
        navigateToRegulars()
    }

    override fun onResume() {
        super.onResume()
        // Add source to observe every time the home screen is visible
        viewModel.addSourceForHomeScreenObserving()
        detachableResultsReceiver.setReceiver(this)
        // Login can change while the fragment is away, so it is checked on every resume; a
        // logged-out user always sees the onboarding layout.
        if (!isUserLoggedIn()) showEmptyState()
        else if (itemsList.isNotEmpty()) {
            // With no modality argument, visibility uses the manager's current state; the "added"
            // label is hidden so an earlier success message does not stay after returning.
            addToCartOrListButtonVisibility()
            requireView().findViewById<TextView>(R.id.added_to_cart).gone()
        }
    }

    override fun onPause() {
        // Detaching before pausing means results that arrive while paused are not delivered to
        // this fragment; this pairs with setReceiver in onResume.
        detachableResultsReceiver.clearReceiver()
        // Pairs with addSourceForHomeScreenObserving in onResume, so the source is only observed
        // while the screen is visible.
        viewModel.removeSourceForHomeScreenObserving()
        super.onPause()
    }

    override fun onDestroyView() {
        // Clears the RecyclerView's reference to the adapter, which outlives the view.
        view?.findViewById<RecyclerView>(R.id.regulars_list)?.adapter = null
        super.onDestroyView()
    }

    /**
     * Get the total quantity of the repurchase regular items.
     */
    private fun getTotalItems(inputList: List<RegularsProductItem>): Int {
        // Sums units, not entries: two regulars with quantities 2 and 3 give 5, the number shown
        // on both add-all buttons.
        return inputList.sumBy { it.regularsItem.quantityOnCollection }
    }

    private fun onRepurchaseRegularsUpdated(
        regularsProductItems: List<RegularsProductItem>
    ) {
        itemsList = regularsProductItems
        adapter.setItems(regularsProductItems)
        // Both conditions are needed; an empty list or a logged-out user gives the onboarding
        // layout.
        if (isUserLoggedIn() && regularsProductItems.isNotEmpty()) {
            isStateEmpty = false
            showPopulatedState()
        } else {
            isStateEmpty = true
            showEmptyState()
        }
    }

    private fun isUserLoggedIn(): Boolean {
        return (taltelinContext.getComponent(TaltelinUserManagerComponent::class.java))
            .isAuthenticated
    }

    /**
     * Set the views for Regulars onboarding state
     */
    private fun showEmptyState() {
        requireView().findViewById<View>(R.id.regulars_onBoarding_group).visible()
        requireView().findViewById<RecyclerView>(R.id.regulars_list).gone()
        requireView().findViewById<Button>(R.id.add_all_regulars_to_cart).gone()
        requireView().findViewById<Button>(R.id.add_all_regulars_to_list).gone()
        requireView().findViewById<TextView>(R.id.added_to_cart).gone()
        requireView().findViewById<TextView>(R.id.view_your_regulars).text =
            getString(R.string.start_your_regulars)
    }

    /**
     * Set the views for Regulars populated state
     */
    private fun showPopulatedState() {
        requireView().findViewById<View>(R.id.regulars_onBoarding_group).gone()
        requireView().findViewById<TextView>(R.id.added_to_cart).gone()
        requireView().findViewById<RecyclerView>(R.id.regulars_list).visible()
        requireView().findViewById<TextView>(R.id.view_your_regulars).text =
            getString(R.string.view_your_regulars)
        // Reads the active modality from the context component, while the observer in setObservers
        // uses the injected modalityManager's LiveData.
        val modality = taltelinContext.getComponent(UserModalityManager::class.java).activeModality
        viewModel.showAddToCartVisibility(itemsList, modality)
        // Both labels use the unit total; with quantities 2 and 3 each button shows 5.
        requireView().findViewById<Button>(R.id.add_all_regulars_to_cart).text =
            getString(R.string.add_all_regulars_to_cart, getTotalItems(itemsList))
        requireView().findViewById<Button>(R.id.add_all_regulars_to_list).text =
            getString(R.string.add_all_regulars_to_list, getTotalItems(itemsList))
    }

    private fun addToCartOrListButtonVisibility(modality: Modality? = null) {
        // A null modality falls back to the no-argument check; true shows the cart button and
        // hides the list button, and false does the reverse, so only one is visible.
        val pairResult = if (modality != null) modalityManager.isCartEnabled(modality)
        else modalityManager.isCartEnabled()
        if (pairResult) {
            requireView().findViewById<Button>(R.id.add_all_regulars_to_cart).visible()
            requireView().findViewById<Button>(R.id.add_all_regulars_to_list).gone()
        } else {
            requireView().findViewById<Button>(R.id.add_all_regulars_to_cart).gone()
            requireView().findViewById<Button>(R.id.add_all_regulars_to_list).visible()
        }
    }

    fun addToCart() {
        // Passes the whole current list with false; success comes back through addToCartMessage.
        viewModel.addSelectedProductsToCart(
            itemsList,
            false
        )
    }

    fun addToList() {
        // The intent carries the receiver, so the result reaches onReceiveResult only while it is
        // attached.
        val intent = RepurchaseRegularsActionService.buildMoveToList(
            taltelinContext.applicationContext,
            detachableResultsReceiver
        )
        RepurchaseRegularsActionService.enqueueWork(
            context,
            intent
        )
    }

    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        // Everything, including result handling, sits inside this apply, so if there is no
        // activity or app bar the result is dropped.
        activity?.findViewById<AppBarLayout>(R.id.app_bar_layout)?.apply {
            setExpanded(
                true,
                true
            )
            // Code 3 adds the regulars to the list, -1 shows a failure snackbar, and any other
            // code is ignored.
            when (resultCode) {
                3 -> {
                    // add the regulars to the shopping list
                    addProductsToListAndLogAnalytics(
                        resultData
                    )
                }
                -1 -> {
                    // The snackbar is skipped when the view no longer exists.
                    view?.let { view ->
                        Snackbar.make(
                            view,
                            R.string.weekly_items_added_to_cart_failed,
                            Snackbar.LENGTH_SHORT
                        )
                            .show()
                    }
                }
            }
        }
    }

    /**
     * Runs in lifecycleScope, so it is cancelled when the fragment's lifecycle is destroyed; null
     * result data makes it return without doing anything.
     */
    private fun addProductsToListAndLogAnalytics(resultData: Bundle?): Job = lifecycleScope.launch {

        if (resultData == null) return@launch

        val item: CartItemAddResult? =
            resultData.getParcelable("EXTRA_CART_ADDED_RESULT")

        // Falls back to the default modality type when the bundle has no cart result.
        currentModalityType = item?.currentModalityType ?: ModalityType.getDefaultModalityType()

        @Suppress("UNCHECKED_CAST")
        val existingListItemsUPCName =
            resultData.getSerializable("EXTRA_EXISTING_LIST_ITEMS_UPCs") as? HashSet<String>

        // Each regular is added once with its full collection quantity as a list increment, using
        // itemsList as it is when the result arrives.
        for (item in itemsList) {
            productManager.addProduct(
                Item(item.product, item.regularsItem.quantityOnCollection),
                ItemAction.LIST_INCREMENT
            )
        }

        // Keyed by product, so if two entries share a product only the last quantity is kept.
        val map = hashMapOf<EnrichedProduct, Int>()

        // map is used only for its side effect of filling the HashMap; the returned list is
        // discarded.
        itemsList.map { item ->
            map[item.product] = item.regularsItem.quantityOnCollection
        }

        addAllItemsToListAnalytics.sendAddAllItemsToListAnalytics(
            existingListItemsUPCName,
            map,
            currentModalityType,
            AddToListComponentName.Regulars,
            AnalyticsPageName.HomePages.Regulars
        )

        // The view may be gone when the coroutine reaches here, and requireView() would throw,
        // hence the check.
        if (view != null) {
            requireView().findViewById<TextView>(R.id.added_to_cart).text =
                taltelinContext.applicationContext.getText(R.string.added_to_list)
            requireView().findViewById<TextView>(R.id.added_to_cart).visible()
            requireView().findViewById<Button>(R.id.add_all_regulars_to_list).gone()
        }
        // Counts entries, not units: three regulars totalling 5 units report 3.
        showAlertWhenItemsAddedToShoppingList(itemsList.size)
    }

    private fun moveToCartSuccess(movedItems: List<RegularsProductItem>) {
        if (view != null) {
            requireView().findViewById<TextView>(R.id.added_to_cart).text =
                taltelinContext.applicationContext.getText(R.string.added_to_cart)
            requireView().findViewById<TextView>(R.id.added_to_cart).visible()
            requireView().findViewById<Button>(R.id.add_all_regulars_to_cart).gone()
        }
        // The leftover count is the difference: with 5 regulars and 3 moved, the alert reports 3
        // moved and 2 not moved.
        showAlertWhenItemsAddedToCart(movedItems.size, itemsList.size - movedItems.size)
    }

    private fun showAlertWhenItemsAddedToCart(
        movedItems: Int,
        unmovableItems: Int
    ) {
        // DialogUtil builds the message from the moved and unmovable counts.
        val alertText = DialogUtil.showMovedToCartMessage(movedItems, unmovableItems, requireContext())
        AlertDialogFragment
            .alertDialogFragment(
                getString(R.string.ok_btn),
                alertText
            )
            .build()
            .showIn(requireActivity())
    }

    private fun showAlertWhenItemsAddedToShoppingList(addedListItems: Int) {
        // The format string receives the entry count and the literal label "Shopping List".
        val alertText = taltelinContext.applicationContext.getString(
            R.string.items_added_to_cart_from_list,
            addedListItems,
            "Shopping List"
        )
        AlertDialogFragment
            .alertDialogFragment(getString(R.string.ok_btn), alertText)
            .build()
            .showIn(requireActivity())
    }

    private fun navigateToRegulars() {
        // Opens the full regulars screen, passing false to the intent builder.
        startActivity(
            RegularsActivity.buildIntentForRegulars(
                requireContext(),
                false
            )
        )
    }

    companion object {
        /**
         * Tag string and request code for callers.
         */
        const val FRAGMENT_TAG: String = "RepurchaseRegularsFragment"
        const val LOGIN_REQUEST_CODE: Int = 1
    }
}
