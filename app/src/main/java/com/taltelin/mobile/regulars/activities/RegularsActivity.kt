/*
 * Shows the user's regulars, tracks which ones are selected, and lets the user send the selection
 * to the cart or to a shopping list. Data flows in from the view model's regularsLiveData, which
 * rebuilds the selection lists; the view model then reports back through cartVisibilityData, which
 * drives the bottom toolbar buttons and their counts. Adding to cart goes through the view model,
 * and its outcome returns on addToCartMessage. Adding to a list is queued as background work whose
 * outcome returns through onReceiveResult, and the receiver is attached only between onResume and
 * onStop. A signed-out user is sent to a login screen, and isLoginPending stops that screen from
 * being opened twice.
 */
package com.taltelin.mobile.regulars.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.dynatrace.android.callback.Callback
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsmanager.shoppingList.AddAllItemsToListAnalytics
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToListComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SignInStartComponent
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.components.Event
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.fragments.common.FragmentHelper
import com.taltelin.mobile.home.search.BaseSearchActivity
import com.taltelin.mobile.home.search.SearchComponentActivity
import com.taltelin.mobile.home.search.util.SourceView
import com.taltelin.mobile.itemcache.domain.Item
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction
import com.taltelin.mobile.productcatalog.addproduct.usecase.ProductManager
import com.taltelin.mobile.regulars.data.model.RegularsItem
import com.taltelin.mobile.regulars.data.model.RegularsProductItem
import com.taltelin.mobile.regulars.service.RepurchaseRegularsActionService
import com.taltelin.mobile.regulars.utils.RegularsSyncHelper
import com.taltelin.mobile.regulars.viewmodel.RepurchaseRegularsViewModel
import com.taltelin.mobile.scan.SplitWindowCaptureActivity
import com.taltelin.mobile.service.DetachableResultsReceiver
import com.taltelin.mobile.ui.dialog.AlertDialogFragment
import com.taltelin.mobile.ui.navigation.BaseNavigationActivity
import com.taltelin.mobile.user.ui.UnauthenticatedFragmentActivity
import com.taltelin.mobile.util.app.DialogUtil
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Implements the receiver interface so the queued list work can report its outcome back to this
 * activity.
 */
class RegularsActivity :
    BaseNavigationActivity(R.layout.activity_regulars, com.taltelin.mobile.cart.R.id.toolbar, R.id.drawer_layout),
    DetachableResultsReceiver.Receiver {

    /**
     * Set on every regulars emission and read by the list analytics; it is lateinit, so reading it
     * before the first emission throws.
     */
    private lateinit var currentModalityType: ModalityType

    /**
     * The androidx viewModels delegate creates this lazily on first access and keeps it across
     * configuration changes.
     */
    private val viewModel: RepurchaseRegularsViewModel by viewModels { viewModelFactory }

    @Inject lateinit var configurationComponent: ConfigurationComponent
    /**
     * Attached in onResume and cleared in onStop, and also passed to the list service so its
     * results can find this activity.
     */
    @Inject internal lateinit var detachableResultsReceiver: DetachableResultsReceiver
    @Inject internal lateinit var regularsSyncHelper: RegularsSyncHelper

    @Inject lateinit var analyticsManager: AnalyticsManager

    @Inject internal lateinit var userModalityManager: UserModalityManager

    @Inject lateinit var addAllItemsToListAnalytics: AddAllItemsToListAnalytics
    @Inject lateinit var productManager: ProductManager

    /**
     * These three lateinit lists are replaced together in getSelectedProducts, so the button
     * handlers and the item count are only valid after the first regulars emission.
     */
    private lateinit var regularsBySelection: MutableList<RegularsItem>
    private var regularItems: List<RegularsProductItem> = listOf()
    private lateinit var filteredSelectedRegularsProductItems: MutableList<RegularsProductItem>
    private lateinit var selectedRegularsProductItems: MutableList<RegularsProductItem>
    /**
     * True from the moment the login screen is launched until a result for request code 1 comes
     * back; onResume checks it so login is not stacked twice.
     */
    private var isLoginPending = false

    companion object {
        const val IS_FROM_MANAGE_LISTS = "isFromListOfLists"

        /**
         * The caller passes whether it came from the manage-lists screen, and the flag is stored
         * under IS_FROM_MANAGE_LISTS.
         */
        @JvmStatic fun buildIntentForRegulars(
            context: Context,
            isFromListOfShoppingLists: Boolean
        ): Intent {
            val intent = Intent(context, RegularsActivity::class.java)
            intent.putExtra(IS_FROM_MANAGE_LISTS, isFromListOfShoppingLists)
            return intent
        }
    }
    @Suppress("LongMethod")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Each lifecycle override calls the matching Callback hook before calling super.
        Callback.onCreate(this)
        super.onCreate(savedInstanceState)
        assignToolbarToRegulars()
        // A null list is treated as empty, so the selection is cleared and
        // repurchaseRegularsUpdated hides both toolbar buttons.
        viewModel.regularsLiveData.observe(this) {
            it?.let {
                getSelectedProducts(it)
            } ?: run { getSelectedProducts(listOf()) }
            repurchaseRegularsUpdated()
        }

        // Only the second value of the pair, whether movable items are present, is used here.
        viewModel.cartVisibilityData.observe(this) {

            showBottomToolBarButtonVisibility(it.second)
        }

        // When the event yields null, nothing happens; otherwise the moved items drive the
        // added-to-cart state and the alert.
        viewModel.addToCartMessage.observe(this) { itemListEvent: Event<List<RegularsProductItem>> ->
            val items = itemListEvent.get()
            items?.let { it1 -> moveToCartResult(it1) }
        }

        val search: ConstraintLayout = findViewById(R.id.search_container)
        search.setOnClickListener {
            // The enter and exit hooks wrap each handler in try/finally, so the exit hook runs
            // even if the handler throws.
            Callback.onClick_ENTER(it)
            try {
                onSearchSelected()
            } finally {
                Callback.onClick_EXIT()
            }
        }

        val scan: ImageView = findViewById(R.id.scan_product)
        scan.setOnClickListener {
            Callback.onClick_ENTER(it)
            try {
                onScanSelected()
            } finally {
                Callback.onClick_EXIT()
            }
        }

        val addToCartBtn: Button = findViewById(R.id.collection_bottom_toolbar_add_to_cart_btn)
        addToCartBtn.setOnClickListener {
            Callback.onClick_ENTER(it)
            try {
                addSelectedProductsToCart()
            } finally {
                Callback.onClick_EXIT()
            }
        }

        val addToListBtn: Button = findViewById(R.id.collection_bottom_toolbar_add_to_list_btn)
        addToListBtn.setOnClickListener {
            Callback.onClick_ENTER(it)
            try {
                addSelectedProductsToList()
            } finally {
                Callback.onClick_EXIT()
            }
        }

        // The login screen is started here, and onResume does not start it again while it is
        // open, but the rest of onCreate,
        // including the sync below, still runs for a signed-out user.
        if (!viewModel.isUserAuthenticated()) {
            navigateToLoginActivity()
        }

        // The sync runs on every create and again on every stop.
        regularSync()
    }
    /**
     * Fresh lists replace the old ones on every emission, and each selected item's index is set to
     * its position in the full list, not in the selection. For example, with A selected, B not
     * selected and C selected, A gets index 0, C gets index 2, and all three selection lists hold
     * A and C.
     */
    private fun getSelectedProducts(regularsProductItems: List<RegularsProductItem>) {
        currentModalityType = viewModel.getActiveModality()
        regularItems = regularsProductItems
        selectedRegularsProductItems = mutableListOf()
        filteredSelectedRegularsProductItems = mutableListOf()
        regularsBySelection = mutableListOf()
        regularsProductItems.forEachIndexed { index, item ->
            if (item.regularsItem.isSelected) {
                item.index = index
                selectedRegularsProductItems.add(item)
                regularsBySelection.add(item.regularsItem)
                filteredSelectedRegularsProductItems.add(item)
            }
        }
    }
    /**
     * With a non-empty selection, the view model decides visibility and answers on
     * cartVisibilityData. The added-to-cart and added-to-list confirmations are hidden on every
     * update, so an old confirmation disappears once the list changes.
     */
    private fun repurchaseRegularsUpdated() {
        if (regularsBySelection.isNotEmpty()) {
            viewModel.showAddToCartVisibility(selectedRegularsProductItems)
        } else {
            hideBottomToolBarButton()
        }
        hideBottomToolBarTextView()
    }

    private fun showBottomToolBarButtonVisibility(
        movableItemsPresentInCollection: Boolean
    ) {
        // The cart button needs both an enabled cart and movable items, while the list button is
        // shown every time this runs.
        if (isCartEnabled && movableItemsPresentInCollection) {
            val addToCartBtn: Button = findViewById(
                R.id.collection_bottom_toolbar_add_to_cart_btn
            )
            addToCartBtn.text = getString(
                R.string.add_repurchase_regulars_to_cart, getSelectedItemCount()
            )
            addToCartBtn.visibility = View.VISIBLE
        } else {
            val addToCartBtn: Button = findViewById(
                R.id.collection_bottom_toolbar_add_to_cart_btn
            )
            addToCartBtn.visibility = View.GONE
        }

        val addToListBtn: Button = findViewById(R.id.collection_bottom_toolbar_add_to_list_btn)
        addToListBtn.text = getString(
            R.string.add_repurchase_regulars_to_list, getSelectedItemCount()
        )
        addToListBtn.visibility = View.VISIBLE
    }

    private fun hideBottomToolBarButton() {
        val addToCartBtn: Button = findViewById(R.id.collection_bottom_toolbar_add_to_cart_btn)
        addToCartBtn.visibility = View.GONE

        val addToListBtn: Button = findViewById(R.id.collection_bottom_toolbar_add_to_list_btn)
        addToListBtn.visibility = View.GONE
    }
    /**
     * This counts quantities, not items: two selected items with quantities 3 and 1 give 4, and an
     * empty selection gives 0.
     */
    private fun getSelectedItemCount(): Int {
        return selectedRegularsProductItems.map { it.regularsItem.quantityOnCollection }.sum()
    }
    private fun hideBottomToolBarTextView() {
        // The cart confirmation container is only touched when the cart is enabled.
        if (isCartEnabled) {
            val addedToCartContainer: FrameLayout = findViewById(R.id.added_to_cart_container)
            addedToCartContainer.visibility = View.GONE
        }
        val addedToListContainer: FrameLayout = findViewById(R.id.added_to_list_container)
        addedToListContainer.visibility = View.GONE
    }

    override fun onResume() {
        Callback.onResume(this)
        super.onResume()
        // Because onCreate already started login and set isLoginPending, the resume that follows
        // does not start it again.
        if (!isLoginPending && !viewModel.isUserAuthenticated()) {
            navigateToLoginActivity()
        }
        detachableResultsReceiver.setReceiver(this)
    }

    override fun onStop() {
        Callback.onStop(this)
        super.onStop()
        // The receiver is cleared before the sync so no result reaches a stopped activity through
        // this reference.
        detachableResultsReceiver.clearReceiver()
        regularSync()
    }
    private fun regularSync() {
        regularsSyncHelper.syncRegulars(viewModel)
    }
    private fun addSelectedProductsToCart() {
        // The view model moves the items, and its answer arrives through addToCartMessage.
        viewModel.addSelectedProductsToCart(filteredSelectedRegularsProductItems)
    }
    private fun addSelectedProductsToList() {
        // Only the context and the receiver are passed; the outcome comes back in onReceiveResult,
        // where code 3 leads to addProductsToListAndLogAnalytics.
        RepurchaseRegularsActionService.enqueueWork(
            this,
            RepurchaseRegularsActionService.buildMoveToList(
                applicationContext,
                detachableResultsReceiver
            )
        )
    }

    /**
     * Runs in lifecycleScope, so it is cancelled if the activity is destroyed. Each selected
     * product is added in order as a list increment with its quantity, then a product-to-quantity
     * map is built for analytics, where a repeated product keeps the last quantity put. The
     * added-to-list state is shown last.
     */
    private fun addProductsToListAndLogAnalytics(existingUpcs: HashSet<String>?) =
        lifecycleScope.launch {
            selectedRegularsProductItems.forEach {
                productManager.addProduct(Item(it.product, it.regularsItem.quantityOnCollection), ItemAction.LIST_INCREMENT)
            }
            val selectedRegularsProductItemsWithItemQuantity: HashMap<EnrichedProduct, Int> = hashMapOf()
            selectedRegularsProductItems.map { selectedRegularsProductItemsWithItemQuantity.put(it.product, it.regularsItem.quantityOnCollection) }
            addAllItemsToListAnalytics.sendAddAllItemsToListAnalytics(
                existingUpcs,
                selectedRegularsProductItemsWithItemQuantity,
                currentModalityType,
                AddToListComponentName.Regulars,
                AnalyticsPageName.HomePages.Regulars
            )
            showAddedToListState()
        }

    /**
     * The cart button is swapped for its confirmation container.
     */
    private fun showAddedToCartState() {
        val addToCartBtn: Button = findViewById(R.id.collection_bottom_toolbar_add_to_cart_btn)
        addToCartBtn.visibility = View.GONE
        val addedToCartContainer: FrameLayout = findViewById(R.id.added_to_cart_container)
        addedToCartContainer.visibility = View.VISIBLE
    }

    private fun showAddedToListState() {
        val addToListBtn: Button = findViewById(R.id.collection_bottom_toolbar_add_to_list_btn)
        addToListBtn.visibility = View.GONE
        val addedToListContainer: FrameLayout = findViewById(R.id.added_to_list_container)
        addedToListContainer.visibility = View.VISIBLE
    }

    /**
     * The app bar is expanded first, so the snackbar or the confirmation is in view.
     */
    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        (findViewById<View>(R.id.repurchase_regulars_app_bar) as AppBarLayout).setExpanded(
            true,
            true
        )

        // Result code -1 shows a failure snackbar, and code 3 continues the add-to-list path; any
        // other code only expands the app bar.
        if (resultCode == -1) {
            Snackbar.make(
                findViewById<View>(R.id.repurchase_regulars_coordinator) as CoordinatorLayout,
                R.string.weekly_items_added_to_cart_failed,
                Snackbar.LENGTH_SHORT
            ).show()
        } else if (resultCode == 3) {
            // If the extra is missing or is not a HashSet, null is passed on to the analytics.
            val existingUpcs = resultData?.getSerializable(
                "EXTRA_EXISTING_LIST_ITEMS_UPCs"
            ) as? HashSet<String>
            addProductsToListAndLogAnalytics(existingUpcs)
        }
    }
    private fun moveToCartResult(movedItems: List<RegularsProductItem>) {
        showAddedToCartState()
        // Items that were selected but not moved are counted by difference; for example, 5
        // selected and 3 moved gives 2 unmovable.
        val unmovableItemsCount = selectedRegularsProductItems.size - movedItems.size
        showAlertWhenAddedToCart(movedItems.size, unmovableItemsCount)
    }
    private fun showAlertWhenAddedToCart(movedItemsCount: Int, unmovableItemsCount: Int) {
        // DialogUtil builds the title from the two counts, and the dialog has a single OK button.
        val title = DialogUtil.showMovedToCartMessage(
            movedItemsCount,
            unmovableItemsCount,
            this
        )
        val alert = AlertDialogFragment.alertDialogFragment(
            getString(R.string.ok_btn),
            title
        ).build()
        alert.showIn(this)
    }
    private fun assignToolbarToRegulars() {
        // The layout toolbar becomes the action bar, with up navigation and the regulars title.
        setSupportActionBar(findViewById(R.id.toolbar))
        val actionBar = supportActionBar
        actionBar?.let {
            it.setHomeButtonEnabled(true)
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(true)
            it.title = getString(R.string.regulars_title)
        }
    }

    fun navigateToLoginActivity() {
        // Remove any fragments that use the "Primary" tag.
        FragmentHelper.removeFragmentsByTag(this, "Primary")
        // This is set before launching, so an onResume during the hand-off does not launch a
        // second login screen.
        isLoginPending = true
        startActivityForResult(
            UnauthenticatedFragmentActivity.buildUnauthenticatedFragmentActivity(
                this,
                R.string.cart_please_login_text,
                R.string.clicklist_title,
                28,
                RegularsActivity::class.java,
                SignInStartComponent.Cart,
                AnalyticsPageName.CartAndList.Cart
            ),
            1
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result for request 1 clears the pending flag. Result code 1 closes this screen, and
        // on other codes it stays, so a still signed-out user is sent to login again by the next
        // onResume.
        if (requestCode == 1) isLoginPending = false
        if (requestCode == 1 &&
            resultCode == 1
        ) {
            finish()
        }
    }

    private fun onSearchSelected() {
        // A bootstrap feature flag chooses between the two search screens, and both are tagged
        // with the regulars source.
        if (configurationComponent.isBootstrapFeatureEnabled(BootstrapFeatureWrapper.BootstrapFeature.SEARCH_REWRITE)) {
            startActivity(BaseSearchActivity.Args(SourceView.REGULARS).intent(this))
        } else {
            startActivity(SearchComponentActivity.buildIntentFromRepurchaseRegulars(this))
        }
    }

    private fun onScanSelected() {
        // The scanner is given the regulars search page name for its analytics.
        val scanIntent = SplitWindowCaptureActivity.buildReadBarcodeIntent(
            this,
            AnalyticsPageName.Search.RegularsSearch.pageName
        )
        startActivity(scanIntent)
    }
    /**
     * This is read from the modality manager on every access, so it follows changes in the user's
     * modality.
     */
    private val isCartEnabled: Boolean get() = userModalityManager.isCartEnabled()

    /**
     * These remaining overrides only forward to the Callback hook and then to super.
     */
    override fun onDestroy() {
        Callback.onDestroy(this)
        super.onDestroy()
    }

    override fun onPause() {
        Callback.onPause(this)
        super.onPause()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        Callback.onPostCreate(this)
        super.onPostCreate(savedInstanceState)
    }

    override fun onPostResume() {
        Callback.onPostResume(this)
        super.onPostResume()
    }

    override fun onRestart() {
        Callback.onRestart(this)
        super.onRestart()
    }

    override fun onStart() {
        Callback.onStart(this)
        super.onStart()
    }
}
