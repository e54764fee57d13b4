/*
 * Runs the cart screen. It places a CartTabsContainerFragment built from the intent's page-name
 * and view-cart-component extras, then draws CartActivityViewModel's LiveData into the toolbar
 * search bar, the estimated-total line and a bottom action button. Taps go to the view model as
 * calls, and the view model answers through navigationAction and searchNavigation, which this
 * activity turns into search, checkout, store picker, address book or card registration screens.
 * Results from the store picker and address book lead on to checkout, and a go-to-list result from
 * list onboarding opens the shopping list tabs.
 */
package com.taltelin.mobile.newcart.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.visible
import com.taltelin.design.extensions.visibleIf
import com.taltelin.mobile.R
import com.taltelin.mobile.addressbook.ui.AddressBookActivity
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewCartComponent
import com.taltelin.mobile.checkout.controller.FromPage
import com.taltelin.mobile.checkout.controller.NewCheckoutActivity
import com.taltelin.mobile.chooseDestiny.ui.ChooseDestinyActivity
import com.taltelin.mobile.fragments.common.AbstractMenuFragmentActivity
import com.taltelin.mobile.fragments.common.FragmentHelper
import com.taltelin.mobile.fragments.common.menu.ApplicationNavigationFactory
import com.taltelin.mobile.fragments.common.menu.ApplicationNavigationItem
import com.taltelin.mobile.home.search.BaseSearchActivity
import com.taltelin.mobile.home.search.CartSearchActivity
import com.taltelin.mobile.home.search.SearchComponentActivity
import com.taltelin.mobile.home.search.util.SourceView
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.view.ModalityOptionsSelectorActivity
import com.taltelin.mobile.newcart.CartActivityViewModel
import com.taltelin.mobile.newcart.CartState
import com.taltelin.mobile.newcart.ui.listonboarding.ListOnboardingActivity
import com.taltelin.mobile.newcart.ui.tabs.CartTabType
import com.taltelin.mobile.newcart.ui.tabs.CartTabsContainerFragment
import com.taltelin.mobile.scan.SplitWindowCaptureActivity
import com.taltelin.mobile.shopping_list.ui.ShoppingListTabsActivity

import javax.inject.Inject

class CartActivity : AbstractMenuFragmentActivity() {

    /**
     * Must be injected before viewModel is first read, because the lazy block below passes it to
     * ViewModelProviders; onCreate is the first reader.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Created on first access and scoped to this activity, so every later read returns the same
     * view model instance.
     */
    private val viewModel: CartActivityViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)
            .get(CartActivityViewModel::class.java)
    }

    /**
     * When the running activity gets a new intent, the fragment is rebuilt from that intent's
     * extras and replaces the one under the same tag. getIntent() is not updated here, so the
     * extras are read from the parameter. A null intent leaves the screen as it is.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            FragmentHelper.replaceFragmentInActivity(
                this,
                CartTabsContainerFragment.build(
                    intent.getParcelableExtra(PAGE_NAME),
                    intent.getParcelableExtra(VIEW_CART_COMPONENT)
                ),
                "CartTabsContainerFragment"
            )
        }
    }

    /**
     * The toolbar is set up before its search container gets a listener, and the observers are
     * attached before viewModel.start() is called.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        assignToolbar()
        findViewById<ConstraintLayout>(R.id.search_container).setOnClickListener { viewModel.navigateToSearch() }
        findViewById<ImageView>(R.id.scan_product).setOnClickListener {
            // The search container is disabled while the scanner is open and comes back on in
            // onResume, so a tap on search can't race the scan launch.
            findViewById<ConstraintLayout>(R.id.search_container).isEnabled = false
            onScanSelected()
        }
        findViewById<Button>(R.id.cart_bottom_toolbar_button).setOnClickListener {
            // Disabled until onResume, or until a result that is neither success nor go-to-list
            // re-enables it, or at once when there is no action. This stops repeated taps from
            // firing the action twice.
            it.isEnabled = false
            onBottomBarButtonClicked()
        }

        // On a launch without these extras, getParcelableExtra yields null and the fragment is
        // built with nulls.
        FragmentHelper
            .replaceFragmentInActivity(
                this,
                CartTabsContainerFragment.build(
                    intent.getParcelableExtra(PAGE_NAME),
                    intent.getParcelableExtra(VIEW_CART_COMPONENT)
                ),
                "CartTabsContainerFragment"
            )
        setupObservers()
        viewModel.start()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Configuration (screen rotation) changes are not supported; close the screen instead.
        finish()
    }

    /**
     * Re-enables both controls that their click handlers disable, so returning from any launched
     * screen makes them usable again.
     */
    override fun onResume() {
        super.onResume()
        findViewById<Button>(R.id.cart_bottom_toolbar_button).isEnabled = true
        findViewById<ConstraintLayout>(R.id.search_container).isEnabled = true
    }

    /**
     * Picks one of four search screens. With searchInfo present and the rewrite flag on,
     * BaseSearchActivity gets SourceView.CART plus that fulfillment type and modality. With it
     * off, CartSearchActivity gets the same two values. A null searchInfo opens the plain
     * cart-sourced search: BaseSearchActivity or SearchComponentActivity.
     */
    private fun onSearchSelected(searchInfo: CartActivityViewModel.SearchInfo?) {
        val isSearchRewriteEnabled = viewModel.isSearchRewriteEnabled
        if (searchInfo != null) {
            startActivity(
                if (isSearchRewriteEnabled) {
                    BaseSearchActivity.Args(
                        SourceView.CART,
                        fulfillmentType = searchInfo.fulfillmentType,
                        modality = searchInfo.modality
                    ).intent(this)
                } else {
                    CartSearchActivity.buildIntent(this, searchInfo.modality, searchInfo.fulfillmentType)
                }
            )
        } else {
            if (isSearchRewriteEnabled) {
                startActivity(BaseSearchActivity.Args(SourceView.CART).intent(this))
            } else {
                startActivity(SearchComponentActivity.buildIntentFromCart(this))
            }
        }
    }

    private fun onScanSelected() {
        startActivity(SplitWindowCaptureActivity.buildReadBarcodeIntent(this, ""))
    }

    private fun onBottomBarButtonClicked() {
        // The current state must be CartData or null. Null, or a state with no action, only
        // re-enables the button.
        val cartActivityLD: CartState.CartData? = viewModel.cartActivityLD.value
        val action = cartActivityLD?.action
        if (action != null) {
            viewModel.buttonClicked(action)
        } else {
            findViewById<Button>(R.id.cart_bottom_toolbar_button).isEnabled = true
        }
    }

    /**
     * A null action is ignored, and values not listed fall to the no-op branch. Checkout opens
     * directly with FromPage.CART. The store and address pickers start for a result so that
     * onActivityResult can continue to checkout.
     */
    private fun handleNavigation(navAction: CartActivityViewModel.NAVIGATION?) {
        navAction?.let {
            when (navAction) {
                CartActivityViewModel.NAVIGATION.CHECKOUT -> navigateToCheckout(FromPage.CART)
                CartActivityViewModel.NAVIGATION.REGISTER -> navigateToRegisterCardActivity()
                CartActivityViewModel.NAVIGATION.CHOOSE_PICKUP -> navigateToStorePicker()
                CartActivityViewModel.NAVIGATION.CHOOSE_ADDRESS_DELIVERY -> navigateToAddress(
                    ModalityType.DELIVERY
                )
                CartActivityViewModel.NAVIGATION.CHOOSE_ADDRESS_SHIP -> navigateToAddress(
                    ModalityType.SHIP
                )
                else -> {
                    // no-op
                }
            }
        }
    }

    /**
     * Reports the choose-modality event with the same label the bottom button shows for the pickup
     * tab, then opens the pickup selector under REQUEST_CODE_CHANGE_STORE.
     */
    private fun navigateToStorePicker() {
        viewModel.fireChooseModalityEvent(
            getString(
                R.string.new_checkout_button_text,
                CartTabType.PICKUP.buttonText
            )
        )
        startActivityForResult(
            ModalityOptionsSelectorActivity.buildIntent(
                this,
                ModalityType.PICKUP,
            ),
            REQUEST_CODE_CHANGE_STORE
        )
    }

    /**
     * Used for both DELIVERY and SHIP. The event label is built from the modality's displayName,
     * and the chosen address returns under REQUEST_CODE_CHANGE_ADDRESS.
     */
    private fun navigateToAddress(modality: ModalityType) {
        viewModel.fireChooseModalityEvent(
            getString(
                R.string.new_checkout_button_text,
                modality.displayName
            )
        )
        startActivityForResult(
            AddressBookActivity.buildSelectAddressIntent(
                this,
                modality,
            ),
            REQUEST_CODE_CHANGE_ADDRESS
        )
    }

    /**
     * onActivityResult has no branch for REQUEST_CODE_REGISTER_CARD. An OK result leads nowhere
     * further, and any other code only re-enables the bottom button.
     */
    private fun navigateToRegisterCardActivity() {
        startActivityForResult(
            ChooseDestinyActivity.buildChooseDestinyActivity(
                this
            ),
            REQUEST_CODE_REGISTER_CARD
        )
    }

    /**
     * Redraws the screen from one CartData. A registration action with bottomBarState true shows
     * the bar with the register label. Otherwise the bar follows bottomBarState, but a state with
     * no cartTabType button text hides it anyway: bottomBarState true with cartTabType null is
     * shown, then gone.
     */
    private fun handleNewActivityState(viewState: CartState.CartData) {
        handleTotals(viewState.totals)

        findViewById<Toolbar>(R.id.toolbar).findViewById<ConstraintLayout>(R.id.search_container)
            .visibility = if (viewState.showSearchBar) View.VISIBLE else View.GONE
        if (viewState.action == CartState.ACTION.REGISTRATION && viewState.bottomBarState) {
            findViewById<View>(R.id.cart_bottom_toolbar).visible()
            findViewById<Button>(R.id.cart_bottom_toolbar_button).text =
                getString(R.string.register_to_checkout)
        } else {
            val cartBottomToolbar = findViewById<View>(R.id.cart_bottom_toolbar)
            cartBottomToolbar.visibleIf(viewState.bottomBarState)
            val bottomBarText = viewState.cartTabType?.buttonText
            if (bottomBarText != null) {
                val bottomBarButton = findViewById<Button>(R.id.cart_bottom_toolbar_button)
                bottomBarButton.text = getString(R.string.new_checkout_button_text, bottomBarText)
            } else {
                cartBottomToolbar.gone()
            }
        }
    }

    /**
     * The pair is read as (item count, amount), and the count also picks the plural form. For
     * example, (3, 12.5) formats the plural for 3 with arguments 3 and 12.5. A null pair uses the
     * zero string with 0 and 0.00.
     */
    private fun handleTotals(totals: Pair<Int, Double>?) {
        val estimatedTotalText = totals?.let { all ->
            resources.getQuantityString(
                R.plurals.new_cart_estimated_total,
                all.first,
                all.first,
                all.second
            )
        } ?: resources.getString(R.string.new_cart_estimated_total_zero, 0, 0.00)
        findViewById<TextView>(R.id.cart_estimates).text = estimatedTotalText
    }

    /**
     * Started for a result under RESULT_LIST_ONBOARDING so that a go-to-list answer can open the
     * shopping lists. The fade transition is applied to this launch.
     */
    private fun navigateToListOnboardingActivity() {
        startActivityForResult(
            Intent(this, ListOnboardingActivity::class.java),
            RESULT_LIST_ONBOARDING
        )
        overridePendingTransition(R.anim.fade_in_long, R.anim.fade_out_long)
    }

    private fun navigateToCheckout(fromPage: FromPage) {
        startActivity(
            NewCheckoutActivity.buildCheckoutActivity(
                this, fromPage
            )
        )
    }

    /**
     * setSupportActionBar must run first, since supportActionBar is null until a toolbar is
     * attached. The up/home button is then enabled on it.
     */
    private fun assignToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar))
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = getString(R.string.cart_navigation)
        supportActionBar?.let { actionBar ->
            actionBar.setHomeButtonEnabled(true)
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowHomeEnabled(true)
        }
    }

    /**
     * Every observer is bound to this activity's lifecycle. Cart state feeds
     * handleNewActivityState, and navigation and search events feed the matching handlers.
     */
    private fun setupObservers() {
        viewModel.cartActivityLD.observe(this, Observer { handleNewActivityState(it) })
        viewModel.navigationAction.observe(
            this,
            Observer {
                handleNavigation(it)
            }
        )
        viewModel.showOnboarding.observe(
            this, Observer { shouldShow ->
                navigateToListOnboardingActivity()
            }
        )
        viewModel.searchNavigation.observe(
            this, Observer {
                onSearchSelected(it)
            }
        )
    }

    // 28 is the cart navigation item
    override fun getNavigationMenuSelection(): ApplicationNavigationItem = ApplicationNavigationFactory.getApplicationNavigationItemById(
        28
    )

    /**
     * RESULT_OK or 88 on the store or address request opens checkout with the matching FromPage.
     * For example, an address chosen under 9998 opens checkout from ADDRESS_BOOK. Those branches
     * leave re-enabling the bottom button to onResume.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK || resultCode == 88) {
            when (requestCode) {
                REQUEST_CODE_CHANGE_STORE -> navigateToCheckout(FromPage.STORE_SELECTOR)
                REQUEST_CODE_CHANGE_ADDRESS -> navigateToCheckout(FromPage.ADDRESS_BOOK)
                else -> Unit
            }
        } else if (resultCode == RESULT_CODE_GO_TO_LIST) {
            // A go-to-list result for any other request does nothing here.
            if (requestCode == RESULT_LIST_ONBOARDING) {
                startActivity(
                    Intent(
                        taltelinContext.applicationContext,
                        ShoppingListTabsActivity::class.java
                    )
                )
            }
        } else {
            // Any other result, such as a cancel, only makes the bottom button tappable again.
            findViewById<Button>(R.id.cart_bottom_toolbar_button).isEnabled = true
        }
    }

    override fun getLayoutId() = R.layout.activity_cart

    /**
     * The two extra keys are shared by buildIntent, onCreate and onNewIntent. The request codes
     * differ from one another so onActivityResult can tell the launches apart. Of the public
     * result codes, only RESULT_CODE_GO_TO_LIST is acted on in this class.
     */
    companion object {
        const val PAGE_NAME = "PAGE_NAME"
        const val VIEW_CART_COMPONENT = "VIEW_CART_COMPONENT"
        const val LIST_ONBOARDING_PREF = "LIST_ONBOARDING_PREF"

        private const val RESULT_LIST_ONBOARDING = 1010

        const val RESULT_CODE_GO_TO_LIST = 1011
        const val RESULT_CODE_CONTINUE_TO_CART = 1012
        const val RESULT_CODE_DISMISS = 1013
        private const val REQUEST_CODE_REGISTER_CARD = 9997
        private const val REQUEST_CODE_CHANGE_ADDRESS = 9998
        private const val REQUEST_CODE_CHANGE_STORE = 9999

        /**
         * Both extras are always put, even when null, and the reading side then gets null for
         * each.
         */
        fun buildIntent(
            context: Context,
            viewCartComponent: ViewCartComponent? = null,
            pageName: AnalyticsPageName? = null
        ): Intent = Intent(context, CartActivity::class.java).apply {
            putExtra(PAGE_NAME, pageName)
            putExtra(VIEW_CART_COMPONENT, viewCartComponent)
        }
    }
}
