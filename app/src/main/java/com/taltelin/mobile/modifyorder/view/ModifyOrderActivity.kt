/*
 * Runs the order-modification flow. A view model holds the purchase details, the store and the
 * current ModifyStep, and the activity reacts to each step it emits by swapping in the matching
 * fragment, setting the toolbar title and showing the search bar only while items are being added.
 * onCreate must load the intent extras into the view model and attach observers before calling
 * startModification. Cancelling goes through CancelModifyOrderService, whose reply reaches the
 * activity through a ServiceHandler listener that hides the progress dialog and then either
 * finishes or shows an error. While resumed, a content observer on the modifiable basket refetches
 * cart items, and finish always hands the order id and a refresh flag back to the caller.
 */
package com.taltelin.mobile.modifyorder.view

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.database.ContentObserver
import android.location.Geocoder
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.appbar.AppBarLayout
import com.taltelin.bedrock.telemetry.Telemetry
import com.taltelin.mobile.R
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.repository.CartHelper
import com.taltelin.mobile.cart.sql.CartItemSQLSchema
import com.taltelin.mobile.components.extensions.hideProgressDialog
import com.taltelin.mobile.components.extensions.showProgressDialog
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.fragments.common.AbstractFragmentActivity
import com.taltelin.mobile.fragments.common.FragmentHelper
import com.taltelin.mobile.home.HomeActivity
import com.taltelin.mobile.home.search.BaseSearchActivity
import com.taltelin.mobile.home.search.ModifyOrderSearchActivity
import com.taltelin.mobile.home.search.util.SourceView
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.utils.ModalityUtils
import com.taltelin.mobile.modifyorder.datamodel.state.ModifyStep
import com.taltelin.mobile.modifyorder.domain.ModifyOrderScenarios
import com.taltelin.mobile.modifyorder.view.additems.ModifyAddItemsTabbedFragment
import com.taltelin.mobile.modifyorder.view.additems.ModifyRecommendedFragment
import com.taltelin.mobile.modifyorder.viewmodels.ModifyOrderViewModel
import com.taltelin.mobile.mypurchases.common.model.PurchaseDetails
import com.taltelin.mobile.scan.SplitWindowCaptureActivity
import com.taltelin.mobile.service.CancelModifyOrderService
import com.taltelin.mobile.service.ServiceHandler
import com.taltelin.mobile.service.ServiceHandlerListener
import com.taltelin.mobile.service.ServiceHandlerManager
import com.taltelin.mobile.store.model.TaltelinStore
import com.taltelin.mobile.ui.extensions.openAlertDialog
import com.taltelin.mobile.ui.navigation.bottom.BottomBar
import java.util.Locale
import javax.inject.Inject

/**
 * Main activity for modify order, this handles showing and setting up all necessary views and fragments
 * required for modify order
 */
class ModifyOrderActivity : AbstractFragmentActivity() {

    /**
     * The viewModel property below is created lazily from this factory on its first access, so
     * this field must be set before anything reads viewModel.
     */
    @Inject
    internal lateinit var vmFactory: ViewModelProvider.Factory

    @Inject
    lateinit var cartHelper: CartHelper

    @Inject
    internal lateinit var config: ConfigurationComponent

    @Inject
    lateinit var analytics: ModifyOrderScenarios

    /**
     * Created through the activity's ViewModelProvider, so the same instance survives
     * configuration changes.
     */
    val viewModel: ModifyOrderViewModel by viewModels { vmFactory }

    /**
     * Assigned in onCreate; getServiceHandler reads it, so a cancellation can only start after
     * onCreate has run.
     */
    private lateinit var serviceHandlerManager: ServiceHandlerManager<ModifyOrderActivity>

    // Refetches the cart items whenever the modifiable basket changes
    private val contentObserver = object : ContentObserver(Handler()) {
        // Registered with notifyForDescendants true, so a change to the basket URI or any URI
        // under it lands here. Handler() binds to the looper of the thread that builds the
        // activity, which is the main thread.
        override fun onChange(selfChange: Boolean) {
            viewModel.fetchCartItems()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.modify_orders)
        // Built only for its init block, which attaches the search and scan click listeners. It
        // has to come after setContentView because it calls findViewById.
        SearchBarContainer()
        // Must run before any step is handled, because showAppBarTitleText throws when there is no
        // action bar.
        setUpActionBar()

        // Read under the same key that buildIntent writes.
        val purchaseDetails = intent.getParcelableExtra<PurchaseDetails>(EXTRA_PURCHASE_DETAILS)

        if (purchaseDetails != null) {
            viewModel.purchaseDetails = purchaseDetails
        } else {
            val purchaseDetailMessage = "Unable to launch modify without Purchase Details. " +
                    "please use ModifyOrderActivity.buildIntent"
            // Without purchase details the problem is recorded to telemetry and the activity is
            // closed.
            Telemetry.record(purchaseDetailMessage)
            finish()
        }

        val store = TaltelinStore.readFromIntent(intent)
        viewModel.store = store
        // Hands the view model a Geocoder built with the device's default locale.
        viewModel.setDeliveryLocation(Geocoder(this, Locale.getDefault()))
        serviceHandlerManager = getHandlerManager()

        // Observers are attached before the flow starts, so the step that startModification posts
        // reaches handleStep once the activity is started.
        setupObservers()
        viewModel.startModification()
    }

    private fun setUpActionBar() {
        val toolbar = findViewById<Toolbar>(com.taltelin.mobile.ui.R.id.toolbar)
        setSupportActionBar(toolbar)

        // Fails fast instead of running without a bar, since every screen title is set through it.
        val actionBar = supportActionBar ?: throw IllegalStateException(
            ModifyOrderActivity::class.java.name +
                " requires an ActionBar"
        )
        // The up arrow is routed through onOptionsItemSelected to onBackPressed, which steps the
        // view model back.
        actionBar.setHomeButtonEnabled(true)
        actionBar.setDisplayHomeAsUpEnabled(true)
    }

    private fun setupObservers() {
        viewModel.getState().observe(
            this,
            Observer<ModifyStep> { step ->
                handleStep(step)
            }
        )

        // Each Boolean posted by the view model shows or hides the bottom bar.
        viewModel.bottomBarVisibility.observe(
            this,
            Observer<Boolean> { canBeShown ->
                if (canBeShown) {
                    showBottomBar()
                } else {
                    hideBottomBar()
                }
            }
        )
    }

    /**
     * Read on every ADD_ITEMS step, so the feature flag picks between the tabbed and the
     * recommended screen at that moment.
     */
    private fun getTabViewToggleIsOn() =
        config.isBootstrapFeatureEnabled(BootstrapFeatureWrapper.BootstrapFeature.MODIFY_SALES_ITEM)

    /**
     * The listener is a nested class, not an inner one, so it holds no reference to this activity.
     * It receives the current activity as a parameter when the reply arrives.
     */
    private fun getServiceHandler(): ServiceHandler {
        return serviceHandlerManager.getServiceHandler(
            CANCEL_MODIFICATION_TAG, CancelModificationListener()
        )
    }

    /**
     * The search bar visibility is refreshed for every step, including steps that have no screen
     * of their own.
     */
    private fun handleStep(step: ModifyStep) {
        updateSearchBarVisibility()
        // Example: for ADD_ITEMS with MODIFY_SALES_ITEM enabled, the tabbed fragment is shown
        // titled add_items_screen_title. With the flag off, ModifyRecommendedFragment is shown
        // titled suggested_for_you. Any step not listed here changes nothing but the search bar.
        when (step) {
            ModifyStep.REVIEW -> showModifyItems()
            ModifyStep.ADD_ITEMS ->
                if (getTabViewToggleIsOn()) {
                    showAddItemsTabScreen()
                } else {
                    showAddItemsScreen()
                }
            ModifyStep.ITEM_FALLOUT -> showItemFalloutScreen()
            ModifyStep.PAYMENT -> showPaymentScreen()
            ModifyStep.COMPLETE -> showOrderComplete()
            ModifyStep.CANCELING -> cancelModification()
            ModifyStep.CANCEL_IMMEDIATE -> cancelModification(shouldCancelImmediate = true)
            // FINISHED opens the home screen; this activity is not finished here.
            ModifyStep.FINISHED -> startActivity(HomeActivity.buildHomeActivityIntent(this))
            else -> {
            }
        }
    }

    private fun updateSearchBarVisibility() {
        // Uses the state's current value rather than the step argument; the bar is visible only
        // for ADD_ITEMS.
        findViewById<View>(R.id.search_bar).visibility =
            if (viewModel.getState().value == ModifyStep.ADD_ITEMS) View.VISIBLE else View.GONE
    }

    override fun onResume() {
        // Re-expands the app bar on every resume.
        findViewById<AppBarLayout>(R.id.app_bar_layout).setExpanded(true, true)
        // Registration here is paired with removal in onPause, so cart refetches happen only while
        // the activity is in the foreground.
        registerContentObserver()
        super.onResume()
    }

    override fun onPause() {
        unRegisterContentObserver()
        super.onPause()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            // Up behaves exactly like back.
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun onBackPressed() {
        // Back never reaches the default handling. It only asks the view model for its previous
        // step, and the activity reacts to whatever step that posts.
        viewModel.previousStep()
    }

    /**
     * Called when a cancel modification task failed
     */
    private fun onCancelModificationError() {
        // The OK button finishes the activity, which still returns the result built in finish.
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.modify_order_sync_error_title)
        builder.setMessage(R.string.modify_order_error_message)
        builder.setPositiveButton(R.string.common_ok_caps) { _, _ -> finish() }
        builder.create().show()
    }

    /**
     * With shouldCancelImmediate, the service is called at once. Otherwise a non-empty modify cart
     * asks for confirmation first, an empty cart cancels at once, and a cart with no value yet
     * leaves the step without action.
     */
    private fun cancelModification(shouldCancelImmediate: Boolean = false) {
        if (shouldCancelImmediate) {
            callCancelModifyOrderService()
        } else {
            // ask for confirmation only when the modify cart holds items
            val modifiedCart = viewModel.getModifyCart().value
            if (modifiedCart != null) {
                if (modifiedCart.isNotEmpty()) {
                    // The positive button keeps modifying through the view model; the negative
                    // button confirms the cancellation.
                    openAlertDialog(
                        messageID = R.string.order_modifying_cancellation,
                        positiveTextID = R.string.no_continue_modifying,
                        positiveAction = { _, _ ->
                            viewModel.continueModifying()
                        },
                        negativeTextID = R.string.yes_cancel,
                        negativeAction = { _, _ -> callCancelModifyOrderService() }
                    )
                } else {
                    callCancelModifyOrderService()
                }
            }
        }
    }

    private fun showCancelModificationLoading() {
        // This progress dialog stays up until CancelModificationListener hides it on success or on
        // error.
        showProgressDialog(
            R.string.cancel_modification_dialog_title,
            R.string.common_loading_generic,
            false
        )
    }

    private fun callCancelModifyOrderService() {
        showCancelModificationLoading()
        // The order number comes from the order summary, and the handler routes the service's
        // reply to CancelModificationListener.
        val cancelOrderIntent = CancelModifyOrderService.buildIntentWith(
            this,
            viewModel.purchaseDetails.orderSummary.orderNo,
            getServiceHandler()
        )
        startService(cancelOrderIntent)
    }

    private fun showAppBarTitleText(@StringRes resource: Int) {
        // run returns the Unit from setTitle, which is non-null, so the elvis branch throws only
        // when there is no action bar.
        supportActionBar?.run {
            setTitle(resource)
        } ?: throw IllegalStateException(
            ModifyOrderActivity::class.java.name +
                " requires an Action Bar"
        )
    }

    private fun showAddItemsScreen() {
        showAppBarTitleText(R.string.suggested_for_you)
        // An existing fragment under this tag is reused instead of a new one being built. The tag
        // in the lookup must match the tag passed to replace, and the other show methods follow
        // the same pattern with their own tags.
        val addItemsFragment =
            FragmentHelper.getFragmentByTag(this, "Modify_Add_Items") as? ModifyRecommendedFragment
        val fragment = addItemsFragment ?: ModifyRecommendedFragment.buildFragment()
        FragmentHelper.replaceFragmentInActivity(
            this,
            fragment,
            "Modify_Add_Items"
        )
    }

    private fun showAddItemsTabScreen() {
        showAppBarTitleText(R.string.add_items_screen_title)
        val addItemsFragment =
            FragmentHelper.getFragmentByTag(this, "MODIFY_ADD_ITEMS_TABBED_FRAGMENT") as? ModifyAddItemsTabbedFragment
        val fragment = addItemsFragment ?: ModifyAddItemsTabbedFragment.buildFragment()
        FragmentHelper.replaceFragmentInActivity(
            this,
            fragment,
            "MODIFY_ADD_ITEMS_TABBED_FRAGMENT"
        )
    }

    private fun showModifyItems() {
        showAppBarTitleText(R.string.modify_order_title)
        val modifyItemsFragment =
            FragmentHelper.getFragmentByTag(this, "modify_items") as? ModifyReviewFragment
        val fragment = modifyItemsFragment ?: ModifyReviewFragment.buildFragment()
        FragmentHelper.replaceFragmentInActivity(
            this,
            fragment,
            "modify_items"
        )
    }

    private fun showPaymentScreen() {
        showAppBarTitleText(R.string.modify_payment_title)
        val paymentFragment =
            FragmentHelper.getFragmentByTag(this, "modify_payment") as? ModifyPaymentFragment
        val fragment = paymentFragment ?: ModifyPaymentFragment.build()
        FragmentHelper.replaceFragmentInActivity(
            this,
            fragment,
            "modify_payment"
        )
    }

    private fun hideBottomBar() {
        findViewById<BottomBar>(R.id.modify_bottom_bar).visibility = View.GONE
    }

    fun showBottomBar() {
        findViewById<BottomBar>(R.id.modify_bottom_bar).visibility = View.VISIBLE
    }

    private fun showItemFalloutScreen() {
        showAppBarTitleText(R.string.checkout_unavailable_items_title)
        // Only the fallout screen also expands the app bar when it is shown.
        findViewById<AppBarLayout>(R.id.app_bar_layout).setExpanded(
            true,
            true
        )
        val thirdPartyFalloutFragment =
            FragmentHelper.getFragmentByTag(this, "third_party_fallout") as? ModifyFalloutFragment
        val fragment = thirdPartyFalloutFragment ?: ModifyFalloutFragment.buildItemFalloutFragment()
        FragmentHelper.replaceFragmentInActivity(
            this,
            fragment,
            "third_party_fallout"
        )
    }

    private fun showOrderComplete() {
        showAppBarTitleText(R.string.modify_confirmation_title)
        val orderCompleteFragment =
            FragmentHelper.getFragmentByTag(this, "ORDER_COMPLETE_TAG") as? ModifyCompleteFragment
        val fragment = orderCompleteFragment ?: ModifyCompleteFragment.build()
        FragmentHelper.replaceFragmentInActivity(
            this,
            fragment,
            "ORDER_COMPLETE_TAG"
        )
    }

    private fun registerContentObserver() {
        // Watches the MODIFIABLE basket's items URI, including its descendants.
        contentResolver?.registerContentObserver(
            CartItemSQLSchema.buildBasketItemsUriByType(BasketType.MODIFIABLE),
            true,
            contentObserver
        )
    }

    private fun unRegisterContentObserver() {
        contentResolver?.unregisterContentObserver(contentObserver)
    }

    override fun finish() {
        // The result is always RESULT_OK, whether the flow completed, was cancelled or hit an
        // error. It carries the view model's orderId and its force-refresh flag.
        val resultIntent = Intent()
        resultIntent.putExtra(EXTRA_SUB_ORDER_ID, viewModel.orderId)
        resultIntent.putExtra(EXTRA_FORCE_REFRESH, viewModel.shouldForceRefreshOnReturn)
        setResult(Activity.RESULT_OK, resultIntent)
        super.finish()
    }

    private class CancelModificationListener :
        ServiceHandlerListener<ModifyOrderActivity> {
        /**
         * On success, the loading dialog is hidden and the activity is closed.
         */
        override fun onSuccess(currentActivity: ModifyOrderActivity, bundle: Bundle) {
            currentActivity.hideProgressDialog()
            currentActivity.finish()
        }

        /**
         * On error, the loading dialog is hidden and an alert is shown, whose OK button finishes
         * the activity.
         */
        override fun onError(currentActivity: ModifyOrderActivity, errorMsg: String) {
            currentActivity.hideProgressDialog()
            currentActivity.onCancelModificationError()
        }

        override fun onAfterHandleMessage(currentActivity: ModifyOrderActivity, bundle: Bundle) {
        }
    }

    /**
     * Wires up the modify search bar, opening the search or scan screens for the order being modified.
     */
    inner class SearchBarContainer {

        init {
            findViewById<TextView>(R.id.modify_search).setOnClickListener {
                onSearchSelected()
            }
            findViewById<ImageView>(R.id.modify_scan).setOnClickListener {
                onScanSelected()
            }
        }

        fun onSearchSelected() {
            // The fulfillment type is turned into a string, mapped to a ModalityType and combined
            // with the store to build a temporary modality.
            val fulfillmentType = viewModel.getFulfillmentType()
            // The SEARCH_REWRITE flag picks the newer search screen, built through Args, over
            // ModifyOrderSearchActivity. Both receive the same order number, fulfillment type and
            // modality.
            val intent = if (config.isBootstrapFeatureEnabled(BootstrapFeatureWrapper.BootstrapFeature.SEARCH_REWRITE)) {
                BaseSearchActivity.Args(
                    sourceView = SourceView.MODIFY_ORDER,
                    orderId = viewModel.purchaseDetails.orderNo,
                    fulfillmentType = fulfillmentType,
                    modality = ModalityUtils.buildTempModalityFromStore(
                        viewModel.store,
                        ModalityType.byValue(fulfillmentType.toString())
                    )
                ).intent(this@ModifyOrderActivity)
            } else {
                ModifyOrderSearchActivity.buildIntent(
                    this@ModifyOrderActivity,
                    ModalityUtils.buildTempModalityFromStore(
                        viewModel.store, ModalityType.byValue(fulfillmentType.toString())
                    ),
                    viewModel.purchaseDetails.orderNo,
                    fulfillmentType
                )
            }
            startActivity(intent)
            // The analytics event is sent only for search, after the screen has been launched;
            // scanning sends none.
            analytics.goToSearch()
        }

        fun onScanSelected() {
            val fulfillmentType = viewModel.getFulfillmentType()
            // The barcode screen is opened with the same modality as search, built from the store
            // and the fulfillment type.
            startActivity(
                SplitWindowCaptureActivity.buildReadBarcodeIntentForModifyOrder(
                    this@ModifyOrderActivity,
                    fulfillmentType,
                    "",
                    ModalityUtils.buildTempModalityFromStore(
                        viewModel.store, ModalityType.byValue(fulfillmentType.toString())
                    )
                )
            )
        }
    }

    companion object {

        /**
         * Key under which finish returns the view model's orderId.
         */
        const val EXTRA_SUB_ORDER_ID = "EXTRA_SUB_ORDER_ID"

        /**
         * Key under which finish returns the force-refresh flag.
         */
        const val EXTRA_FORCE_REFRESH = "EXTRA_FORCE_REFRESH"

        /**
         * Identifies the cancel handler inside serviceHandlerManager.
         */
        private const val CANCEL_MODIFICATION_TAG = "CANCEL_MODIFICATION"
        private const val EXTRA_PURCHASE_DETAILS = "PURCHASE_DETAILS"

        fun buildIntent(
            context: Context,
            purchaseDetails: PurchaseDetails,
            taltelinStore: TaltelinStore
        ): Intent {
            // The intent to start this activity should come from here, because onCreate closes the
            // activity when the purchase details extra is missing.
            val intent = Intent(context, ModifyOrderActivity::class.java)
            intent.putExtra(EXTRA_PURCHASE_DETAILS, purchaseDetails)
            // Writes the store into this same intent; onCreate reads it back with
            // TaltelinStore.readFromIntent.
            taltelinStore.persistIntoIntent(intent)
            return intent
        }
    }
}
