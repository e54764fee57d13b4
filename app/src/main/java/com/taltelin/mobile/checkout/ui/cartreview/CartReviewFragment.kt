/*
 * Shows the cart items under review, lets the shopper edit them, and drives order creation from
 * the state the view model publishes. After onViewCreated, cartReviewLiveData states switch which
 * of five panels is visible: spinner, empty group, item list, creation animation or error frame. A
 * CollectCartItems state makes the fragment hand the adapter's current items to the view model to
 * create the order. While started, a ContentObserver on the fulfillable basket items URI re-posts
 * the adapter's list for comparison. On stop, edits are saved unless the modality is SHIP. Errors
 * open a non-cancelable dialog whose button goes back to the cart, steps back, or just dismisses.
 */
package com.taltelin.mobile.checkout.ui.cartreview

import android.animation.Animator
import android.content.Context
import android.database.ContentObserver
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.accessibility.AccessibilityEventCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.taltelin.design.extensions.resolveColorAttribute
import com.taltelin.mobile.R
import com.taltelin.mobile.analytics.events.transforms.viewProductAnalyticProduct
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductMegaEvent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductRecipe
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewCartComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewProductComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewProductScenario
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.domain.CartItem
import com.taltelin.mobile.cart.sql.CartItemSQLSchema
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.newcart.ui.CartActivity
import com.taltelin.mobile.orderprocessing.adapter.BasketReviewAdapter
import com.taltelin.mobile.orderprocessing.adapter.BasketReviewAdapterHost
import com.taltelin.mobile.productcatalog.productdetails.ui.ProductDetailFragmentActivity
import com.taltelin.mobile.ui.dialog.AlertDialogFragment

import javax.inject.Inject

import org.apache.commons.lang3.StringUtils

/**
 *  Review cart, allow subs,add special instruction.
 *  This is the main fragment and acts as a host for adapter. Delegates all
 *  api communication to viewModel.
 */
@Suppress("GodClass")
class CartReviewFragment : AbstractFragment(), BasketReviewAdapterHost {

    /**
     * Read lazily by the viewModels delegate on first access to viewModel, which happens in
     * onViewCreated, so injection must finish before then.
     */
    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    /**
     * Remembers the last error dialog so that a new error does not stack a second dialog on one
     * that is still visible.
     */
    private var alertDialogFragment: AlertDialogFragment? = null
    private val viewModel: CartReviewViewModel by viewModels { viewModelFactory }
    /**
     * Assigned in onViewCreated. onStart, onStop and cartObserver all read it, so they rely on the
     * view having been created first.
     */
    private lateinit var adapter: BasketReviewAdapter
    /**
     * Copied from the view model in onViewCreated. pageName throws when this is null or
     * unsupported, and onStop checks it against SHIP.
     */
    private var modalityType: ModalityType? = null
    /**
     * Resolved from the activity on first use. If no activity is attached at that moment, the lazy
     * delegate caches null, and announcements are skipped from then on.
     */
    private val accessibilityManager: AccessibilityManager? by lazy {
        activity?.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager?
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // LiveData delivers only once the view lifecycle is started, so the adapter assigned below
        // exists before any state reaches handleCartReviewDataWrapper.
        setupObservers()
        modalityType = viewModel.modalityType
        viewModel.initViewModel()
        viewModel.getViewConfig()

        adapter = BasketReviewAdapter(
            taltelinContext,
            this
        )
        val viewManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.cart_review_recycler_view).apply {
            layoutManager = viewManager
            adapter = this@CartReviewFragment.adapter
        }
    }

    override fun onStart() {
        super.onStart()

        // Registered here and unregistered in onStop, so cart database changes are tracked only
        // while the fragment is started.
        registerContentObserver()
        // Hands over what the adapter currently holds so the view model can compare it with the
        // stored cart and post any difference.
        viewModel.compareAndPostCartItems(adapter.getCartItemList())
        viewModel.clearItemFallout()
    }

    override fun onStop() {
        super.onStop()
        // Non-ship orders persist the adapter's edited items when the screen stops. Ship orders
        // skip this save.
        if (modalityType != ModalityType.SHIP) {
            viewModel.saveCartChanges(adapter.getCartItemList())
        }
        unRegisterContentObserver()
    }

    override fun onSpecialInstructionsAdded(cartItem: CartItem) {
        viewModel.fireSpecialInstructionsAnalytics(cartItem)
    }

    /**
     * Informational dialog added through childFragmentManager under ALERT_DIALOG_TAG. Unlike the
     * error dialog, it is not stored in alertDialogFragment.
     */
    override fun showAllowSubsInstructions() {
        AlertDialogFragment.alertDialogFragment(
            getString(R.string.common_ok_got_it),
            getString(R.string.allow_subs_instructions)
        )
            .build()
            .show(childFragmentManager, ALERT_DIALOG_TAG)
    }

    override fun showProductDetails(item: CartItem?, adapterPos: Int) {
        viewModel.buildProductDetailsData(item, adapterPos)
    }

    /**
     * Besides analytics, announces the allow-substitutes label to screen readers when
     * accessibility is on.
     */
    override fun allowAllSubsClicked(checked: Boolean) {
        viewModel.fireAllowSubsAnalytics(checked)
        val adaString = getString(R.string.allow_substitutes)
        readAccessibilityEvent(
            adaString
        )
    }

    /**
     * Both observers are bound to viewLifecycleOwner, so they stop with the view and are not
     * duplicated when the view is recreated.
     */
    private fun setupObservers() {
        viewModel.cartReviewLiveData.observe(
            viewLifecycleOwner,
            {
                handleCartReviewDataWrapper(it)
            }
        )
        viewModel.productDetailsLiveData.observe(
            viewLifecycleOwner,
            {
                navigateToProductDetails(it)
            }
        )
    }

    /**
     * Handler() binds to the looper of the thread that constructs the fragment, and onChange runs
     * there. Every change re-sends the adapter's list for comparison.
     */
    private val cartObserver = object : ContentObserver(Handler()) {
        override fun onChange(selfChange: Boolean) {
            viewModel.compareAndPostCartItems(adapter.getCartItemList())
        }
    }

    private fun registerContentObserver() {
        context?.run {
            // The true flag also reports changes to URIs beneath the fulfillable basket items URI,
            // not just the exact one.
            this.contentResolver?.registerContentObserver(
                CartItemSQLSchema.buildBasketItemsUriByType(BasketType.FULFILLABLE),
                true,
                cartObserver
            )
        }
    }

    private fun unRegisterContentObserver() {
        context?.run {
            this.contentResolver?.unregisterContentObserver(
                cartObserver
            )
        }
    }

    private fun handleCartReviewDataWrapper(
        cartReviewDataWrapper: CartReviewViewModel.CartReviewDataWrapper
    ) {
        // CollectCartItems is not a display state. It asks the fragment to gather the adapter's
        // items and start order creation.
        when (cartReviewDataWrapper) {
            CartReviewViewModel.CartReviewDataWrapper.Loading -> showLoadingIndicator()
            CartReviewViewModel.CartReviewDataWrapper.Empty -> showEmptyState()
            CartReviewViewModel.CartReviewDataWrapper.CollectCartItems ->
                sendCartItemsToCheckout()
            is CartReviewViewModel.CartReviewDataWrapper.ShowAnimationLoading ->
                showAnimationLoading(cartReviewDataWrapper)
            is CartReviewViewModel.CartReviewDataWrapper.CartItems ->
                showCartItems(cartReviewDataWrapper.cartItems)
            is CartReviewViewModel.CartReviewDataWrapper.Error ->
                showErrorState(cartReviewDataWrapper)
        }
    }

    /**
     * Each show method hides four of the five panels and shows the remaining one. Here that is the
     * plain progress spinner.
     */
    private fun showLoadingIndicator() {
        requireView().findViewById<Group>(R.id.emptyView).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.cart_review_recycler_view).visibility =
            View.GONE
        requireView().findViewById<FrameLayout>(R.id.loading_animation_view).visibility = View.GONE
        requireView().findViewById<FrameLayout>(R.id.error_view).visibility = View.GONE
        requireView().findViewById<ProgressBar>(R.id.default_loading).visibility = View.VISIBLE
    }

    /**
     * Shows only the empty-cart group.
     */
    private fun showEmptyState() {
        requireView().findViewById<RecyclerView>(R.id.cart_review_recycler_view).visibility =
            View.GONE
        requireView().findViewById<FrameLayout>(R.id.loading_animation_view).visibility = View.GONE
        requireView().findViewById<FrameLayout>(R.id.error_view).visibility = View.GONE
        requireView().findViewById<ProgressBar>(R.id.default_loading).visibility = View.GONE
        requireView().findViewById<Group>(R.id.emptyView).visibility = View.VISIBLE
    }

    /**
     * Full-screen order creation animation: it sets the surface background, loads the named Lottie
     * file, sets the title, announces the accessibility title, and then plays.
     */
    private fun showAnimationLoading(
        animationData: CartReviewViewModel.CartReviewDataWrapper.ShowAnimationLoading
    ) {
        requireView().findViewById<RecyclerView>(R.id.cart_review_recycler_view).visibility =
            View.GONE
        requireView().findViewById<FrameLayout>(R.id.error_view).visibility = View.GONE
        requireView().findViewById<Group>(R.id.emptyView).visibility = View.GONE
        requireView().findViewById<ProgressBar>(R.id.default_loading).visibility = View.GONE

        requireView().findViewById<ConstraintLayout>(R.id.main_container).setBackgroundColor(
            requireView().findViewById<ConstraintLayout>(R.id.main_container).context
                .resolveColorAttribute(
                    com.taltelin.mobile.checkout.R.attr.surfaceContentBackground
                )
        )
        requireView().findViewById<LottieAnimationView>(R.id.create_order_loading_logo)
            .setAnimation(animationData.fileName)
        requireView().findViewById<TextView>(R.id.creating_order_loading_title).text =
            animationData.title
        readAccessibilityEvent(
            animationData.adaTitle
        )
        // At 0.8 speed, an animation authored at 2 seconds takes 2.5 seconds per loop.
        requireView().findViewById<LottieAnimationView>(R.id.create_order_loading_logo)
            .setSpeed(0.8f)
        requireView().findViewById<FrameLayout>(R.id.loading_animation_view).visibility =
            View.VISIBLE
        requireView().findViewById<LottieAnimationView>(R.id.create_order_loading_logo)
            .addAnimatorListener(
                object : Animator.AnimatorListener {
                    // Fires on every loop, so the view model hears about completion after each
                    // full pass, starting with the first. Listeners are removed in onDestroyView.
                    override fun onAnimationRepeat(animation: Animator?) {
                        viewModel.setAnimationCompleted()
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                    }

                    override fun onAnimationStart(animation: Animator?) {
                    }
                }
            )

        requireView().findViewById<LottieAnimationView>(R.id.create_order_loading_logo)
            .playAnimation()
    }

    /**
     * The adapter gets the new items before the list is revealed, so the user never sees the
     * previous contents flash.
     */
    private fun showCartItems(cartItems: List<CartItem>) {
        adapter.updateBasketItems(cartItems)
        requireView().findViewById<FrameLayout>(R.id.loading_animation_view).visibility = View.GONE
        requireView().findViewById<FrameLayout>(R.id.error_view).visibility = View.GONE
        requireView().findViewById<ProgressBar>(R.id.default_loading).visibility = View.GONE
        requireView().findViewById<Group>(R.id.emptyView).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.cart_review_recycler_view).visibility =
            View.VISIBLE
    }

    /**
     * Besides the dialog, the error frame stays visible and tapping it asks the view model to
     * retry.
     */
    private fun showErrorState(
        errorData: CartReviewViewModel.CartReviewDataWrapper.Error
    ) {
        requireView().findViewById<FrameLayout>(R.id.loading_animation_view).visibility = View.GONE
        requireView().findViewById<ProgressBar>(R.id.default_loading).visibility = View.GONE
        requireView().findViewById<Group>(R.id.emptyView).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.cart_review_recycler_view).visibility =
            View.GONE
        handleCreateOrderErrorData(errorData.error)
        requireView().findViewById<FrameLayout>(R.id.error_view).visibility = View.VISIBLE

        requireView().findViewById<FrameLayout>(R.id.error_view).setOnClickListener {
            viewModel.retry()
        }
    }

    /**
     * The spinner comes up first, then the adapter's list, with the user's edits, is sent for
     * order creation.
     */
    private fun sendCartItemsToCheckout() {
        showLoadingIndicator()
        viewModel.sendCartItemsToCreateOrder(adapter.getCartItemList())
    }

    /**
     * Handles Different error scenarios if any error occurs while create order.
     * @param errorData Object is based on the response from create order.
     */
    private fun handleCreateOrderErrorData(
        errorData: CartReviewViewModel.CreateOrderErrorData
    ) {
        // Each branch assigns all three values exactly once. addressError is checked before
        // networkError, so it wins when both are set.
        val errorTitle: String
        val errorBody: String
        val buttonText: String

        when {
            errorData.addressError -> {
                errorTitle = getString(R.string.can_not_deliver_dialog_title)
                errorBody =
                    getString(R.string.delivery_not_available_store_not_available_pickup_not_available)
                buttonText = getString(R.string.back_to_cart)
            }
            errorData.networkError -> {
                errorTitle = getString(R.string.instacart_network_error_title)
                errorBody = getString(R.string.instacart_network_error_body)
                buttonText = getString(R.string.common_ok_got_it)
            }
            else -> {
                // Server-provided title and body are used when present. Null values fall back to
                // generic error strings.
                errorTitle = errorData.errorTitle ?: getString(R.string.instacart_error_title)
                errorBody = errorData.errorBody ?: getString(R.string.common_error_without_details)
                buttonText = getString(R.string.common_ok_got_it)
            }
        }
        // A dialog is created when none exists yet or the previous one is no longer visible. While
        // one is showing, a second error is ignored.
        alertDialogFragment?.let {
            if (!it.isVisible)
                createDialogAndShow(buttonText, errorBody, errorTitle, errorData)
        } ?: createDialogAndShow(
            buttonText,
            errorBody,
            errorTitle,
            errorData
        )
    }

    private fun createDialogAndShow(
        buttonText: String,
        errorBody: String,
        errorTitle: String,
        errorData: CartReviewViewModel.CreateOrderErrorData
    ) {
        // Not cancelable, so the only way out is the button.
        alertDialogFragment =
            AlertDialogFragment.alertDialogFragment(buttonText, errorBody)
                .withTitle(errorTitle)
                .withCancelable(false).build()
        (alertDialogFragment as AlertDialogFragment).setOnClickListener(
            object : AlertDialogFragment.AlertDialogClickListener {
                // Analytics fire first. Then an address error goes back to the cart, a ship order
                // steps back in the view model, and anything else just closes the dialog.
                // addressError takes priority over isShipOrder.
                override fun onClick(which: Int, position: Int) {
                    viewModel.fireNavigateBackAfterError()
                    when {
                        errorData.addressError -> navigateBackToCart()
                        errorData.isShipOrder -> viewModel.backStep()
                        else -> alertDialogFragment?.dismiss()
                    }
                }
            }
        )
        (alertDialogFragment as AlertDialogFragment).show(requireFragmentManager(), "AlertDialogWithListener")
    }

    /**
     * Opens the cart tagged with the order error component and this screen's page name, then
     * finishes the hosting activity so Back does not return here.
     */
    private fun navigateBackToCart() {
        startActivity(
            CartActivity.buildIntent(
                requireContext(),
                ViewCartComponent.OrderError,
                pageName
            )
        )
        activity?.finish()
    }

    /**
     * Maps the modality to the analytics page. A null or any other modality throws
     * IllegalStateException, so callers rely on modalityType having been set in onViewCreated.
     */
    val pageName: AnalyticsPageName
        get() = when (modalityType) {
            ModalityType.PICKUP -> AnalyticsPageName.Checkout.ReviewPickupOrder
            ModalityType.DELIVERY -> AnalyticsPageName.Checkout.ReviewDeliveryOrder
            ModalityType.SHIP -> AnalyticsPageName.Checkout.ReviewShipOrder
            else -> {
                throw IllegalStateException("Not Supported Modality Type $modalityType")
            }
        }

    /**
     * Runs before super while the view is still reachable, dropping the animation listeners that
     * call into viewModel.
     */
    override fun onDestroyView() {
        requireView().findViewById<LottieAnimationView>(
            R.id.create_order_loading_logo
        ).removeAllAnimatorListeners()
        super.onDestroyView()
    }

    private fun navigateToProductDetails(productDetailsData: CartReviewViewModel.ProductDetailsData) {
        // If the fragment is detached, both the analytics event and the navigation are skipped.
        activity?.run {
            // Sends the product view event with the item's adapter position before launching
            // details, and marks it as neither a mega event nor a recipe.
            analyticsManager.sendScenarioAnalytics(
                ViewProductScenario(
                    pageName,
                    ViewProductComponent.CheckoutStep2(
                        productDetailsData.productAnalytic.adapterPosition
                    ),
                    listOf(
                        productDetailsData.item.viewProductAnalyticProduct(
                            false,
                            ProductMegaEvent.IsNotFromMegaEvent,
                            ProductRecipe.IsNotRecipe
                        )
                    )
                )
            )
            // Opens product details in checkout mode using the item's UPC, its fulfillment and the
            // same analytics data.
            ProductDetailFragmentActivity.launchFromCheckoutFlow(
                this,
                productDetailsData.item.upc,
                productDetailsData.item.itemFulfillment,
                productDetailsData.productAnalytic
            )
        }
    }

    private fun readAccessibilityEvent(adaString: String) {
        // StringUtils.isEmpty is true for both null and "", so blank text is never announced.
        if (isAccessibilityModeEnabled() && !StringUtils.isEmpty(adaString)) {
            val accessibilityEvent =
                AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT)
            accessibilityEvent.text.add(adaString)
            accessibilityEvent.isEnabled = true
            accessibilityEvent.className = CartReviewFragment::class.java.name
            accessibilityEvent.packageName = activity?.packageName
            // Uses the fragment's root view as the event source when it exists. Otherwise the
            // event is sent without a source.
            view?.let { AccessibilityEventCompat.asRecord(accessibilityEvent).setSource(it) }
            accessibilityManager?.sendAccessibilityEvent(accessibilityEvent)
        }
    }

    /**
     * Treats a missing AccessibilityManager as accessibility disabled.
     */
    private fun isAccessibilityModeEnabled(): Boolean = accessibilityManager?.isEnabled ?: false

    override fun getLayoutId(): Int = R.layout.new_cart_review_fragment

    companion object {
        private const val ALERT_DIALOG_TAG = "AlertDialogNoListener"
        const val TAG = "CartReviewFragment"
        /**
         * Returns a new instance with an empty arguments bundle.
         */
        fun build(): CartReviewFragment {
            return CartReviewFragment().apply {
                arguments = Bundle()
            }
        }
    }
}
