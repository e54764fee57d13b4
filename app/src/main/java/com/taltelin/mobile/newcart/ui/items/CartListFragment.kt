/*
 * Shows the items of one cart tab in a swipeable list and connects them to a CartListViewModel.
 * onCreate reads the tab type from the arguments, starts the view model and subscribes to its
 * LiveData streams. onViewCreated wires the RecyclerView, its adapter and the swipe helper, then
 * asks the view model for the "did you forget" content. Taps, swipes and coupon events from the
 * adapter and swipe callback go to the view model, whose ItemAction events come back here to open
 * product details or show an undo snackbar. The checkout alert and "did you forget" panels are
 * child fragments shown or hidden from observed values, and their handlers call requireView(),
 * which needs the view to exist when values arrive.
 */
package com.taltelin.mobile.newcart.ui.items

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.view.accessibility.AccessibilityEventCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.visible
import com.taltelin.mobile.R
import com.taltelin.mobile.analytics.DisplayAlertAnalyticsWrapper
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.components.CartSwipeTouchCallback
import com.taltelin.mobile.cart.domain.CartItem
import com.taltelin.mobile.cart.ui.cart.CheckoutAlertFragment
import com.taltelin.mobile.commons.domains.ItemSource
import com.taltelin.mobile.coupon.list.model.CouponPage
import com.taltelin.mobile.digitalcoupons.utils.ProductCouponAnalyticAction
import com.taltelin.mobile.digitalcoupons.utils.ProductCouponAnalyticActionManager
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.newcart.ui.didyouforget.DidYouForgetFragment
import com.taltelin.mobile.newcart.ui.tabs.CartTabType
import com.taltelin.mobile.productcatalog.domain.ProductAnalytic
import com.taltelin.mobile.productcatalog.productdetails.ui.ProductDetailFragmentActivity
import javax.inject.Inject

/**
 * Acts as the host for the adapter, the swipe callback and the checkout alert, so it receives
 * their callbacks and forwards the work to the view model.
 */
class CartListFragment :
    AbstractFragment(),
    CartItemAdapter.CartItemAdapterHost,
    CartSwipeTouchCallback.Listener,
    CheckoutAlertFragment.CheckoutAlertCallback {
    /**
     * Injected before onCreate runs, because the lazy viewModel reads it on first access inside
     * onCreate.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Set only in onCreate from the TAB_TYPE argument; the lazy adapter reads it, so the adapter
     * must not be touched before that point.
     */
    private lateinit var cartTabType: CartTabType

    @Inject
    lateinit var displayAlertAnalyticsWrapper: DisplayAlertAnalyticsWrapper

    /**
     * Most recent undo snackbar; each deletion replaces it, and the accessibility announcement
     * uses its view as the event source.
     */
    private var snackBar: Snackbar? = null
    /**
     * Snackbars currently on screen: added in onShown and removed in onDismissed.
     */
    private var snackBarList: MutableList<Snackbar> = ArrayList()

    @Inject
    lateinit var productCouponAnalyticActionManager: ProductCouponAnalyticActionManager
    private var accessibilityManager: AccessibilityManager? = null

    /**
     * Scoped to this fragment, so the view model lives as long as the fragment, not its view.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(CartListViewModel::class.java)
    }

    private val adapter by lazy {
        CartItemAdapter(taltelinContext, cartTabType, this)
    }

    /**
     * Created again for each new view in onViewCreated, so it is never bound to a stale
     * RecyclerView.
     */
    private var itemTouchHelper: ItemTouchHelper? = null

    /**
     * Order matters: cartTabType must be set before viewModel.start and before the lazy adapter is
     * first built, and observers are added last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            val tabTypeString = getString(TAB_TYPE, "")
            // valueOf throws IllegalArgumentException for a name that matches no CartTabType
            // constant.
            CartTabType.valueOf(tabTypeString)?.let {
                cartTabType = it
            } ?: throw IllegalStateException("No tab type passed")
        } ?: throw IllegalStateException("No tab type passed")
        accessibilityManager = activity?.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        viewModel.start(cartTabType)
        // Adapter visibility of the move button is fixed once, from the view model, after start
        // has received the tab type.
        adapter.shouldShowMoveButton(viewModel.shouldShowMoveButton())
        setupObservers()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_cart_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Swipe gestures go to CartSwipeTouchCallback, which reports deletions back through
        // onItemDeleted.
        this.itemTouchHelper = ItemTouchHelper(
                CartSwipeTouchCallback(this)
        )

        requireView().findViewById<RecyclerView>(R.id.cart_items_recycler_view).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.cart_items_recycler_view).layoutManager = LinearLayoutManager(context)

        itemTouchHelper?.attachToRecyclerView(
                requireView().findViewById<RecyclerView>(R.id.cart_items_recycler_view)
        )

        // Triggers the showDidYouForget stream that handleDidYouForget observes.
        viewModel.showDidYouForget()
    }

    private fun handleCheckoutAlert(show: Boolean) {
        if (show) {
            showCheckoutAlert()
        } else {
            hideCheckoutAlert()
        }
    }

    /**
     * Replaces whatever is in the container on each call, so repeated true values do not stack
     * alerts.
     */
    private fun showCheckoutAlert() {
        loadFragment(
                R.id.checkout_alert_cart_fragment,
                CheckoutAlertFragment.checkoutAlertBuilder(
                        false,
                        true
                ),
                CHECKOUT_ALERT_TAG
        )
        val checkoutAlertCartFragment = requireView().findViewById<FrameLayout>(R.id.checkout_alert_cart_fragment)
        checkoutAlertCartFragment.visibility = View.VISIBLE
    }

    /**
     * commit() is asynchronous, so the fragment is attached on a later frame, not by the time this
     * returns.
     */
    private fun loadFragment(@IdRes container: Int, fragment: Fragment, tag: String) {
        childFragmentManager.beginTransaction()
                .replace(container, fragment, tag)
                .commit()
    }

    /**
     * The container is hidden even when no alert fragment is found under the tag.
     */
    private fun hideCheckoutAlert() {
        getFragment(CHECKOUT_ALERT_TAG)?.let {
            childFragmentManager.beginTransaction()
                    .remove(it)
                    .commit()
        }
        val checkoutAlertCartFragment = requireView().findViewById<FrameLayout>(R.id.checkout_alert_cart_fragment)
        checkoutAlertCartFragment.visibility = View.GONE
    }

    private fun getFragment(tag: String): Fragment? {
        return childFragmentManager.findFragmentByTag(tag)
    }

    override fun onCheckoutAlertClose() {
        hideCheckoutAlert()
    }

    /**
     * A non-null modality shows the card and adds the fragment only if none is already tagged
     * "DidYouForgetFragment"; null hides both views and leaves any existing fragment in place.
     */
    private fun handleDidYouForget(modality: Modality?) {
        if (modality != null) {
            if (getFragment("DidYouForgetFragment") == null) {
                loadFragment(
                        R.id.did_you_forget_container,
                        DidYouForgetFragment.build(modality),
                        "DidYouForgetFragment"
                )
            }
            val didYouForgetCard = requireView().findViewById<CardView>(R.id.did_you_forget_card)
            didYouForgetCard.visibility = View.VISIBLE
            val didYouForgetContainer = requireView().findViewById<FrameLayout>(R.id.did_you_forget_container)
            didYouForgetContainer.visibility = View.VISIBLE
        } else {
            val didYouForgetCard = requireView().findViewById<CardView>(R.id.did_you_forget_card)
            didYouForgetCard.visibility = View.GONE
            val didYouForgetContainer = requireView().findViewById<FrameLayout>(R.id.did_you_forget_container)
            didYouForgetContainer.visibility = View.GONE
        }
    }

    /**
     * Observers use the fragment as lifecycle owner, so LiveData delivers values only while it is
     * started, after the view exists.
     */
    private fun setupObservers() {
        viewModel.stateLiveData.observe(this, Observer {
            handleState(it)
        })
        viewModel.productsLD.observe(this, Observer {
            // A null product list is ignored, leaving the adapter's previous items in place.
            it?.let { items ->
                adapter.setItems(
                        items,
                        viewModel.shouldShowShipVendorSections(),
                        viewModel.getBannerName()
                )
            }
        })
        viewModel.itemActionLiveData.observe(this, Observer {
            handleItemAction(it)
        })
        viewModel.checkoutAlertLD.observe(this, Observer {
            handleCheckoutAlert(it)
        })
        viewModel.showDidYouForget.observe(this, Observer {
            handleDidYouForget(it)
        })
    }

    /**
     * LOADING only shows the spinner and leaves the list and zero-state visibility as they were.
     */
    private fun handleState(state: CartListViewModel.STATE) {
        when (state) {
            CartListViewModel.STATE.EMPTY -> {
                requireView().findViewById<ProgressBar>(R.id.cart_tab_progress_bar).gone()
                // The zero state names the tab, for example its title in the modality text and its
                // accent icon.
                requireView().findViewById<Group>(R.id.cart_tab_zero_state).visible()
                requireView().findViewById<RecyclerView>(R.id.cart_items_recycler_view).gone()
                requireView().findViewById<TextView>(R.id.modality_text).text =
                        getString(R.string.cart_zero_state_modality_text, cartTabType.title)
                requireView().findViewById<ImageView>(R.id.modality_icon).setImageResource(cartTabType.accentIcon)

                // Detach the touch helper from the recycler and attach it again
                itemTouchHelper?.attachToRecyclerView(null)
                itemTouchHelper?.attachToRecyclerView(
                        requireView().findViewById<RecyclerView>(R.id.cart_items_recycler_view)
                )
            }
            CartListViewModel.STATE.LOADING -> {
                requireView().findViewById<ProgressBar>(R.id.cart_tab_progress_bar).visible()
            }
            CartListViewModel.STATE.ITEMS_RETRIEVED -> {
                requireView().findViewById<ProgressBar>(R.id.cart_tab_progress_bar).gone()
                requireView().findViewById<Group>(R.id.cart_tab_zero_state).gone()
                requireView().findViewById<RecyclerView>(R.id.cart_items_recycler_view).visible()
            }
        }
    }

    /**
     * Does not navigate directly: the view model emits a PDP ItemAction, which handleItemAction
     * routes to navigateToPdp.
     */
    override fun showItemDetails(cartItem: CartItem, adapterPos: Int) {
        viewModel.navigateToPdp(cartItem, adapterPos)
    }

    /**
     * Does nothing when the fragment is not attached to an activity.
     */
    private fun navigateToPdp(cartItem: CartItem, productAnalytic: ProductAnalytic, modality: Modality?) {
        activity?.run {
            ProductDetailFragmentActivity.launchFromCartFlowForNonPrimaryModality(
                    this,
                    cartItem.upc,
                    cartItem.itemFulfillment,
                    productAnalytic,
                    cartItem.createdDate,
                    cartItem.itemId,
                    modality
            )
        }
    }

    override fun onItemActionClicked(item: CartItem, position: Int) {
        viewModel.itemActionClicked(item, position)
    }

    override fun sendSubcomLimitAnalytic(cartItem: CartItem) {
        displayAlertAnalyticsWrapper.sendSubcomLimitAnalytics(
                ComponentName.Cart,
                AnalyticsPageName.CartAndList.Cart, cartItem
        )
    }

    /**
     * The same adapter position is used both in the ProductAnalytic and as the event's own
     * position argument.
     */
    override fun onCouponAnalyticsAction(
        cartProduct: CartItem,
        position: Int,
        action: ProductCouponAnalyticAction
    ) {
        val productAnalytic = ProductAnalytic.Builder()
                .withItemPosition(position)
                .withFeatureName(ComponentName.Cart.value)
                .withBasketId("")
                .withBasketType(BasketType.FULFILLABLE)
                .withItemSource(ItemSource.ItemCatalog.toString())
                .build()

        productCouponAnalyticActionManager.sendAnalyticEvent(
                CouponPage.SbgBagProductCouponPage, action, cartProduct, productAnalytic, position
        )
    }

    /**
     * The adapter returns a pair for the swiped row: the item, plus the flag passed as
     * deleteItem's second argument. A position with no item is ignored.
     */
    override fun onItemDeleted(position: Int) {
        adapter.getItemByPosition(position)?.let {
            viewModel.deleteItem(it.first, it.second, position)
        }
    }

    override fun onMoveAllSelected(itemsToMove: List<CartItem>) {
        viewModel.moveItemsClicked(itemsToMove)
    }

    /**
     * A PDP action without a productAnalytic is dropped without navigating.
     */
    private fun handleItemAction(itemAction: CartListViewModel.ItemAction) {
        when (itemAction.itemActionType) {
            CartListViewModel.ItemActionType.PDP -> {
                itemAction.productAnalytic?.let {
                    navigateToPdp(itemAction.cartItem, it, itemAction.modality)
                }
            }
            CartListViewModel.ItemActionType.DELETE -> {
                showUndoRemoveSnackbar(itemAction.cartItem, itemAction.allowUndo)
            }
        }
    }

    /**
     * Same deletion path as a swipe, but with the flag always true.
     */
    override fun deleteSeasonalItem(cartItem: CartItem, position: Int) {
        viewModel.deleteItem(cartItem, true, position)
    }

    /**
     * Runs only while the view exists. Refresh is disabled until the snackbar is dismissed, and
     * the undo action is added only when allowUndo is true.
     */
    private fun showUndoRemoveSnackbar(cartItem: CartItem, allowUndo: Boolean) {
        view?.let { snackBarHost ->
            setRefreshEnabled(false)
            snackBar = Snackbar.make(
                    snackBarHost,
                    resources.getText(R.string.cart_undo_remove_snackbar_text),
                    Snackbar.LENGTH_LONG
            )

            if (allowUndo) {
                snackBar?.setActionTextColor(
                        ContextCompat.getColor(requireContext(), R.color.navigationCircleNotification)
                )?.setAction(R.string.cart_undo_delete_snackbar_undo) {
                    // Undo asks the view model to add the removed item back.
                    viewModel.reAddItem(cartItem)
                }
            }

            // Keeps snackBarList in step with what is visible and re-enables refresh on any
            // dismissal, whether by timeout, swipe or action.
            snackBar?.setCallback(object : Snackbar.Callback() {
                override fun onShown(sb: Snackbar?) {
                    super.onShown(sb)

                    sb?.let {
                        snackBarList.add(it)
                    }
                }

                override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                    super.onDismissed(transientBottomBar, event)
                    transientBottomBar?.let {
                        snackBarList.remove(it)
                    }
                    setRefreshEnabled(true)
                }
            })?.show()

            // Explicitly announce the removal when accessibility is enabled.
            doAccessibilityForSnackBarIfNeeded()
        }
    }

    /**
     * Treated as disabled when the manager could not be obtained.
     */
    private fun isAccessibilityModeEnabled(): Boolean {
        return accessibilityManager?.isEnabled ?: false
    }

    /**
     * Sends a TYPE_ANNOUNCEMENT event carrying the snackbar text, sourced from the latest
     * snackbar's view, but only when an accessibility service is enabled.
     */
    private fun doAccessibilityForSnackBarIfNeeded() {
        snackBar?.let {
            if (isAccessibilityModeEnabled()) {
                val event = AccessibilityEvent.obtain(
                        AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT)
                ).apply {
                    text.add(resources.getText(R.string.cart_undo_remove_snackbar_text))

                    isEnabled = true
                    className = javaClass.name
                    packageName = activity?.packageName
                    AccessibilityEventCompat.asRecord(this).setSource(it.view)
                }

                accessibilityManager?.sendAccessibilityEvent(event)
            }
        }
    }

    companion object {
        private const val TAB_TYPE = "TAB_TYPE"
        private const val CHECKOUT_ALERT_TAG = "CHECKOUT_ALERT_TAG"
        const val FRAGMENT_TAG = "CartListFragment"

        /**
         * Stores the tab type by its enum name so that onCreate can turn it back into a
         * CartTabType with valueOf.
         */
        fun build(tabType: CartTabType): CartListFragment {
            return CartListFragment().apply {
                arguments = Bundle().apply {
                    putString(TAB_TYPE, tabType.toString())
                }
            }
        }
    }

    /**
     * Has no effect here, so the calls from the undo snackbar change nothing in this class.
     */
    override fun setRefreshEnabled(enabled: Boolean) {
        // No-OP
    }
}
