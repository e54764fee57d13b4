/*
 * Shows the items of an order being modified in a list, driven by a view model shared with the
 * host activity. Observers are registered on resume and removed on pause; they feed three streams
 * into the screen: the start-modification state (loading, success, or failure dialogs), the cart
 * list (empty view or rows), and one-shot events (date-of-birth prompt, order summary). The
 * adapter calls back through the host interface for quantity changes, product details,
 * substitutions and instructions, and these are mostly forwarded to the view model. The adapter is
 * built in onViewCreated, before onResume registers the observers that use it.
 */
package com.taltelin.mobile.modifyorder.view

import android.content.res.Configuration
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout

import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.visible
import com.taltelin.mobile.R
import com.taltelin.mobile.analytics.DisplayAlertAnalyticsWrapper
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCartComponentName
import com.taltelin.mobile.cart.domain.CartItem
import com.taltelin.mobile.checkout.domain.FulfillmentType
import com.taltelin.mobile.components.extensions.openAlertDialog
import com.taltelin.mobile.components.extensions.toLocalDate
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.modifyorder.datamodel.ModifiableUntilModel
import com.taltelin.mobile.modifyorder.datamodel.ModifyOrderEvent
import com.taltelin.mobile.modifyorder.datamodel.state.ModifyStep
import com.taltelin.mobile.modifyorder.datamodel.state.StartModifyState
import com.taltelin.mobile.modifyorder.domain.ModifyOrderScenarios
import com.taltelin.mobile.modifyorder.network.ModifyStartErrorType
import com.taltelin.mobile.modifyorder.ordersummary.OrderSummaryActivity
import com.taltelin.mobile.modifyorder.view.reviewadapter.ModifyOrderReviewAdapter
import com.taltelin.mobile.modifyorder.view.reviewadapter.ModifyReviewAdapterHost
import com.taltelin.mobile.modifyorder.viewmodels.ModifyOrderViewModel
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction
import com.taltelin.mobile.productcatalog.domain.ProductAnalytic
import com.taltelin.mobile.productcatalog.productdetails.ui.ProductDetailFragmentActivity
import com.taltelin.mobile.ui.dialog.AlertDialogFragment
import com.taltelin.mobile.ui.util.AccessibilityUtil

import java.util.Date

import javax.inject.Inject

import kotlinx.coroutines.launch

/**
 * Fragment responsible for showing previous order items for modification
 */
class ModifyReviewFragment : AbstractFragment(),
    ModifyReviewAdapterHost, ModifyDateOfBirthCaptureFragment.ModifyDateOfBirthCaptureInterface {

    /**
     * Factory handed to activityViewModels to build the shared view model.
     */
    @Inject
    internal lateinit var vmFactory: ViewModelProvider.Factory

    @Inject
    lateinit var analytics: ModifyOrderScenarios

    @Inject
    lateinit var displayAlertAnalyticsWrapper: DisplayAlertAnalyticsWrapper

    /**
     * Scoped to the host activity, so every fragment in that activity that asks for it this way
     * gets the same instance and state.
     */
    private val viewModel: ModifyOrderViewModel by activityViewModels { vmFactory }

    /**
     * Assigned in setUpRecyclerView; reading it earlier throws because it is lateinit.
     */
    private lateinit var adapter: ModifyOrderReviewAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    override fun getLayoutId(): Int =
        R.layout.modify_review_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpRecyclerView()
    }

    override fun onResume() {
        super.onResume()
        // Observers are added on every resume and removed on every pause, so they never pile up on
        // the same view lifecycle owner. Cart items are fetched only after the observers exist, so
        // the result reaches the screen.
        setupObservers()
        viewModel.fetchCartItems()
    }

    override fun onPause() {
        super.onPause()
        cleanupObservers()
    }

    private fun cleanupObservers() {
        with(viewModel) {
            // Removes every observer tied to the view lifecycle owner on these three streams, not
            // just the ones added in setupObservers.
            startModifyState.removeObservers(viewLifecycleOwner)
            modifyCart.removeObservers(viewLifecycleOwner)
            eventStream.removeObservers(viewLifecycleOwner)
        }
    }

    fun setupObservers() {
        with(viewModel) {
            // On success the view is set up from the view model's modifiableUntil value, not from
            // data carried by the state.
            startModifyState.observe(viewLifecycleOwner) { state ->
                when (state) {
                    is StartModifyState.Loading -> showLoadingView()
                    is StartModifyState.Success -> setUpView(modifiableUntil)
                    is StartModifyState.Failure -> showNetworkError(state.errorType)
                }
            }

            modifyCart.observe(viewLifecycleOwner) {
                // An empty list switches to the empty view instead of showing a list with no rows.
                if (it.isEmpty()) {
                    showEmptyView()
                } else {
                    displayCartItems(it)
                }
            }

            // A null event does nothing. clearEvent runs after every delivery, so an event already
            // handled is not replayed when the observer is added again on the next resume.
            eventStream.observe(viewLifecycleOwner) { event ->
                when (event) {
                    ModifyOrderEvent.DOBDialog -> promptForDOBDialog()
                    ModifyOrderEvent.OrderSummary -> showOrderSummary()
                    null -> { }
                }
                clearEvent()
            }
        }
    }

    private fun setUpView(modifiableUntil: ModifiableUntilModel) {
        hideLoadingView()

        (requireView().findViewById<RecyclerView>(R.id.cart_review_recycler_view).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        // An empty time gives an empty string rather than the message with a blank time. A time of
        // "5 PM" is formatted into the modify_until_message text.
        val modifyUntil = if (modifiableUntil.time.isEmpty()) {
            ""
        } else {
            getString(R.string.modify_until_message, modifiableUntil.time)
        }
        adapter.setModifiableUntilText(modifyUntil)

        // A null fulfillment leaves the adapter's current fulfillment type as it is.
        modifiableUntil.fulfillment?.let {
            adapter.setFulfillmentType(it)
        }
    }

    private fun showNetworkError(errorType: ModifyStartErrorType) {
        hideLoadingView()
        // Generic and cannot-modify errors show a dialog that closes the screen. The "another
        // order is being modified" error offers a retry. Any other type shows nothing, though the
        // loading view is still hidden.
        when (errorType) {
            ModifyStartErrorType.GenericError, ModifyStartErrorType.CannotModifyOrder -> showErrorDialog(errorType)
            ModifyStartErrorType.AnotherOrderIsBeingModified -> showRetryErrorDialog(errorType.messageId)
            else -> Unit
        }
    }

    /**
     * Not cancelable, so the only way out is the positive button, which finishes the activity.
     */
    private fun showErrorDialog(errorType: ModifyStartErrorType) =
        openAlertDialog(
            titleID = errorType.titleId,
            messageID = errorType.messageId,
            positiveAction = { _, _ -> activity?.finish() },
            cancelable = false
        )

    /**
     * "Yes" calls startModification(true), and "No" finishes the activity.
     */
    private fun showRetryErrorDialog(@StringRes messageId: Int) =
        openAlertDialog(
            messageID = messageId,
            positiveTextID = R.string.common_yes,
            positiveAction = { _, _ -> viewModel.startModification(true) },
            negativeTextID = R.string.common_no,
            negativeAction = { _, _ -> activity?.finish() }
        )

    /**
     * The loading and content frames are always toggled in opposite directions so only one of them
     * is visible.
     */
    private fun showLoadingView() {
        requireView().findViewById<FrameLayout>(R.id.loading_frame).visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.content_frame).visibility = View.GONE
    }

    private fun hideLoadingView() {
        requireView().findViewById<FrameLayout>(R.id.loading_frame).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.content_frame).visibility = View.VISIBLE
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.checkout_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    private fun displayCartItems(cartItemList: List<CartItem>) {
        requireView().findViewById<Group>(R.id.emptyView).gone()
        requireView().findViewById<RecyclerView>(R.id.cart_review_recycler_view).visible()
        // Price-change data is set before the list so that rows bound by updateList can use it.
        adapter.updatePriceChangeInfo(viewModel.priceChangeCart)
        adapter.updateList(cartItemList)
    }

    private fun showEmptyView() {
        requireView().findViewById<Group>(R.id.emptyView).visible()
        // The adapter list is cleared so rows from a previous, non-empty cart do not stay behind
        // the empty view.
        adapter.updateList(emptyList())
        requireView().findViewById<RecyclerView>(R.id.cart_review_recycler_view).gone()
    }

    override fun showProductDetails(item: CartItem, adapterPos: Int) {
        val upc = item.upc
        val modality = viewModel.getModality()
        // The adapter position includes header rows, so it is converted to an item index before
        // building the analytic.
        val productAnalytic = analytics.getProductAnalytic(
            adapter.getItemPositionExcludingHeaders(adapterPos), viewModel.basketId,
            viewModel.orderId
        )

        navigateToProductDetail(upc, modality, productAnalytic, item.itemFulfillment)
    }

    override fun onItemAction(cartItem: CartItem, cartQty: Int, itemAction: ItemAction, position: Int) {
        // Launched in the fragment's lifecycle scope. join suspends until the view model's job
        // finishes, so the row is redrawn only after the change has been applied. The position is
        // an item index and is mapped back to an adapter position for the notify call.
        lifecycleScope.launch {
            viewModel.onItemQuantityChange(
                item = cartItem,
                cartQty = cartQty,
                itemAction = itemAction,
                position = position,
                componentName = AddToCartComponentName.ModifyOrder,
                pageName = AnalyticsPageName.ModifyOrder.Review
            ).join()
            adapter.notifyItemChanged(adapter.getAdapterPositionForItemIndex(position))
        }
    }

    override fun sendSubcomLimitAnalytic(cartItem: CartItem) {
        displayAlertAnalyticsWrapper.sendSubcomLimitAnalytics(
            ComponentName.ModifyOrder,
            AnalyticsPageName.ModifyOrder.Review,
            cartItem
        )
    }

    override fun showAddItems() {
        // The analytics event is sent before moving to the add-items step.
        analytics.addItemsToOrderNavigate()
        viewModel.goTo(ModifyStep.ADD_ITEMS)
    }

    /**
     * Shows a dialog with no listener; the tag identifies it in the parent fragment manager.
     */
    override fun showAllowSubsInstructions() {
        AlertDialogFragment.alertDialogFragment(
            getString(R.string.common_ok_got_it),
            getString(R.string.allow_subs_instructions)
        ).build().show(parentFragmentManager, "AlertDialogNoListener")
    }

    private fun showOrderSummary() {
        startActivity(
            OrderSummaryActivity.buildIntentForCartReviewOrderSummary(
                context,
                viewModel.isDelivery,
                viewModel.getFeeAdjustment(),
                viewModel.getModality(),
                true
            )
        )
        // Replaces the default activity transition with a fade.
        activity?.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    private fun navigateToProductDetail(
        upc: String,
        modality: Modality,
        analytic: ProductAnalytic,
        fulfillment: String?
    ) {
        // If the fragment is detached, activity is null and no navigation happens.
        activity?.let {
            startActivity(
                ProductDetailFragmentActivity.buildIntentForModifyOrderFlow(
                    it,
                    upc,
                    modality,
                    analytic,
                    fulfillment?.let { FulfillmentType.byName(it) }
                )
            )
            // Slide-in transition for the product detail screen.
            it.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
        }
    }

    override fun updateActionBar() {
        updateSupportActionBar(getString(R.string.modify_order_title))
    }

    override fun allowAllSubsClicked(checked: Boolean, items: List<CartItem>) {
        viewModel.allowAllSubs(checked, items)
        // Announces the change to accessibility services after the view model is updated.
        AccessibilityUtil.announcementNow(context, view, getString(R.string.allow_substitutes))
    }

    override fun onSpecialInstructionsAdded(item: CartItem) {
        updateItem(item)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // on keyboard hide clear the focus of the active view
        if (newConfig.keyboardHidden == Configuration.KEYBOARDHIDDEN_YES) {
            activity?.currentFocus?.clearFocus()
        }
    }

    override fun updateItem(item: CartItem) {
        viewModel.updateCartItem(item)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returns true to consume the order-summary click; any other item goes to the default
        // handling.
        return if (item.itemId == R.id.menu_order_summary) {
            viewModel.orderSummary()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    private fun promptForDOBDialog() {
        // The dialog is given this fragment as its interface, so the captured date comes back
        // through onDateOfBirthCaptured. Nothing is shown while detached.
        activity?.let {
            ModifyDateOfBirthCaptureFragment.build()
                .apply {
                    attachInterface(this@ModifyReviewFragment)
                }.showDialogInActivity(it)
        }
    }

    override fun onDateOfBirthCaptured(date: Date) {
        // The date is converted and stored on the view model before proceed is called, so that
        // step can use it.
        viewModel.dateOfBirth = date.toLocalDate()
        viewModel.proceed()
    }

    private fun setUpRecyclerView() {
        // The fragment passes itself as the adapter host, which routes row callbacks to the
        // overrides above.
        adapter = ModifyOrderReviewAdapter(taltelinContext, this)
        requireView().findViewById<RecyclerView>(R.id.cart_review_recycler_view).adapter = adapter
    }

    companion object {
        /**
         * Tag under which this fragment can be added and looked up.
         */
        const val FRAGMENT_TAG = "modify_items"

        /**
         * @return an Instance of ModifyReviewFragment
         */
        @JvmStatic
        fun buildFragment() = ModifyReviewFragment()
    }

    /**
     * No analytics page name is reported for this screen; only the feature name is set.
     */
    override fun getAnalyticsPageName(): String? =
        null

    override fun getAnalyticsFeatureName(): String =
        "modify order"
}
