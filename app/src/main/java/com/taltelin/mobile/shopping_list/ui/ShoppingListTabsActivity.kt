/*
 * Hosts the shopping list screens: a navigation graph switching between a list page and a sort
 * page, a toolbar search view, an options menu and a bottom bar with running totals. User input
 * (menu items, buttons, search) goes to ShoppingListViewModel, and the view model answers through
 * LiveData that onCreate observes, chiefly menuAction, whose events are dispatched to dialogs,
 * snackbars and outward navigation. The current NavConfig, replaced only by updatePageUI, is the
 * shared state that decides hamburger versus back button, toolbar title, search visibility, bottom
 * bar visibility and whether the options menu is shown. setUpNavGraph must run before
 * navController is first used.
 */
package com.taltelin.mobile.shopping_list.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.taltelin.design.components.KdsSnackbar
import com.taltelin.design.extensions.resolveColorAttribute
import com.taltelin.mobile.R
import com.taltelin.mobile.analytics.events.circular.WeeklyAdAnalytics
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SignInStartComponent
import com.taltelin.mobile.circular.view.WeeklyAdItemDetailsActivity
import com.taltelin.mobile.components.Event
import com.taltelin.mobile.components.PriceDisclaimerDialog
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.shopping_list.view_models.MenuOptionVisibilityConfig
import com.taltelin.mobile.shopping_list.view_models.NavConfig
import com.taltelin.mobile.shopping_list.view_models.NavigatingFrom
import com.taltelin.mobile.shopping_list.view_models.RunningTotal
import com.taltelin.mobile.shopping_list.view_models.ShoppingListAction
import com.taltelin.mobile.shopping_list.view_models.ShoppingListViewModel
import com.taltelin.mobile.shoppinglist.action.SearchAction
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItem
import com.taltelin.mobile.shoppinglist.navigator.ShoppingListOutwardNavigator
import com.taltelin.mobile.shoppinglist.print.PrintShoppingListUtil
import com.taltelin.mobile.shoppinglist.share.ShoppingListShare
import com.taltelin.mobile.shoppinglist.share.ShoppingListShareIntentFactory
import com.taltelin.mobile.ui.dialog.AlertDialogFragment
import com.taltelin.mobile.ui.navigation.BaseNavigationActivity
import com.taltelin.mobile.ui.navigation.bottom.BottomBar
import com.taltelin.mobile.ui.util.TextUtils
import com.taltelin.mobile.user.TaltelinUserManagerComponent
import com.taltelin.mobile.user.ui.UnauthenticatedFragmentActivity
import com.taltelin.mobile.util.app.DialogUtil
import com.taltelin.mobile.util.log.Log
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject

/**
 * Shopping Lists Container Activity
 */
class ShoppingListTabsActivity : BaseNavigationActivity(
    R.layout.shopping_list_tabs,
    com.taltelin.mobile.cart.R.id.toolbar,
    R.id.drawer_layout
) {

    /**
     * Resolved on first access rather than at construction, when the activity has no view
     * hierarchy yet to search for the nav host.
     */
    private val navController by lazy { Navigation.findNavController(this, com.owensmarket.mobile.R.id.main_container_nav) }

    /**
     * These injected fields are lateinit, so reading any of them before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject internal lateinit var printShoppingListUtil: PrintShoppingListUtil
    @Inject internal lateinit var configurationComponent: ConfigurationComponent
    @Inject internal lateinit var shoppingListOutwardNavigator: ShoppingListOutwardNavigator
    @Inject internal lateinit var userManagerComponent: TaltelinUserManagerComponent
    @Inject internal lateinit var analyticsManager: AnalyticsManager
    @Inject internal lateinit var searchAction: SearchAction

    /**
     * Built with the factory from BaseNavigationActivity and scoped to this activity, so the same
     * view model instance outlives configuration changes.
     */
    private val viewModel: ShoppingListViewModel by viewModels { viewModelFactory }

    /**
     * Assigned in onCreate before any observer or updatePageUI can use it.
     */
    private lateinit var searchView: View
    /**
     * Stays null until onCreateOptionsMenu runs; menu updates arriving earlier are skipped through
     * the null-safe call in enableEmptyMenuViewMenuItems.
     */
    private var menu: Menu? = null
    /**
     * Starts as a default NavConfig and is replaced only in updatePageUI; observers,
     * onPrepareOptionsMenu and the home button read it.
     */
    private var config: NavConfig = NavConfig()
    private var navigatingFrom: NavigatingFrom = NavigatingFrom.FromMenu

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The graph is inflated before anything touches navController, which would otherwise have
        // no graph.
        setUpNavGraph()

        // The three checks run in order and a later match overwrites an earlier one, so PDP wins
        // over modal, which wins over menu; for example fromMenu=true, fromListModal=true,
        // isFromPdp=false ends as FromModal. With no matching extras the default FromMenu remains.
        if (intent.hasExtra(EXTRA_FROM_MENU) && intent.getBooleanExtra(EXTRA_FROM_MENU, true)) {
            navigatingFrom = NavigatingFrom.FromMenu
        }
        if (intent.hasExtra(EXTRA_FROM_LIST_MODAL) && intent.getBooleanExtra(EXTRA_FROM_LIST_MODAL, false)) {
            navigatingFrom = NavigatingFrom.FromModal
        }
        if (intent.hasExtra(EXTRA_FROM_PDP) && intent.getBooleanExtra(EXTRA_FROM_PDP, false)) {
            navigatingFrom = NavigatingFrom.FromPdp
        }

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        // The search view is created against this toolbar and added to it; its plus icon and hint
        // are bound next, with viewModel::navigateSearch as the callback.
        searchView = searchAction.createSearchView(toolbar)
        (findViewById<Toolbar>(R.id.toolbar)).addView(searchView)
        searchAction.bindSearchView(searchView, getString(R.string.shopping_list_search_hint), ResourcesCompat.getDrawable(resources, R.drawable.kds_icons_plus, null), viewModel::navigateSearch)

        // Passed to the view model before any observer is registered, so emissions that follow can
        // already reflect where the screen was opened from.
        viewModel.setNavigatingFrom(navigatingFrom)

        // The regulars count from the view model is passed straight back into it through
        // updateRegulars.
        viewModel.regularsCountLiveData.observe(this, object : Observer<Int> {
            override fun onChanged(regularsItemCount: Int) {
                viewModel.updateRegulars(regularsItemCount)
            }
        })

        // observes changes to the cartCount and changes the displayed number accordingly
        viewModel.runningTotal.observe(this, object : Observer<RunningTotal> {
            override fun onChanged(runningTotal: RunningTotal) {
                // Each new RunningTotal rewrites both bottom bar texts through updateBottomBar.
                updateBottomBar(runningTotal.totalQty, runningTotal.getDisplayPrice())
            }
        })

        // observes changes to show or hide the add to cart button
        viewModel.showAddToCartLayout.observe(this, object : Observer<Boolean> {
            override fun onChanged(show: Boolean) {
                val bottomBar = findViewById<BottomBar>(R.id.shopping_list_bottom_bar)
                // Both conditions must hold: if the current config has showAddToCartLayout false,
                // a true emission still leaves the bar GONE.
                bottomBar.visibility = if (show && config.showAddToCartLayout) View.VISIBLE else View.GONE
            }
        })

        viewModel.menuAction.observe(this, object : Observer<Event<ShoppingListAction>> {
            override fun onChanged(action: Event<ShoppingListAction>) {
                // Each action is routed to one UI routine in this class; NavigateToSearchActivity
                // does nothing here, and any other value returns from onChanged with no effect.
                when (val result = action.get()) {
                    is ShoppingListAction.RenameShoppingList -> showRenameListPopUp()
                    is ShoppingListAction.OpenRegularsPage -> navigateToRegularsActivity()
                    is ShoppingListAction.DeleteActiveShoppingList -> showDeleteListPopup()
                    is ShoppingListAction.ShareShoppingList -> openListShare(result.shareList)
                    is ShoppingListAction.PrintShoppingList -> printActiveShoppingList()
                    is ShoppingListAction.RemoveCheckedItems -> showConfirmRemoveCheckedItemsPopup()
                    is ShoppingListAction.NavigateToSort -> navigateToSortPage(result.config)
                    is ShoppingListAction.NavigateToList -> navigateToListPage(result.config)
                    is ShoppingListAction.NavigateToWeeklyAdDetails -> navigateToWeeklyAdDetails(result)
                    is ShoppingListAction.NavigateToProductDetails -> navigateToProductDetail(result)
                    is ShoppingListAction.ShowExpiredItemSnackBar -> showExpiredSnackBar(result)
                    is ShoppingListAction.ShowDeleteSnackBar -> showDeleteItemSnackbar(result.item)
                    is ShoppingListAction.ShowPriceDisclaimer -> showPriceDisclaimerDialog()
                    is ShoppingListAction.ShowErrorDialog -> showErrorDialog(result.errorTitle, result.errorBody, result.okButtonText, result.cancelButtonText)
                    is ShoppingListAction.ShowMoveToCartResultDialog -> showMoveToCartResultDialog(result.itemsCount)
                    is ShoppingListAction.NavigateToSearchActivity -> Unit
                    else -> return
                }
            }
        })

        viewModel.menuOptionConfig.observe(this, object : Observer<MenuOptionVisibilityConfig> {
            override fun onChanged(menuConfig: MenuOptionVisibilityConfig) {
                // Keeps the options menu in step with the view model; before the menu exists this
                // has no effect, and onCreateOptionsMenu reapplies the latest value.
                enableEmptyMenuViewMenuItems(menuConfig)
            }
        })

        // add to cart button click listener
        findViewById<Button>(R.id.add_to_cart_button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The outcome comes back later as a ShowMoveToCartResultDialog action.
                viewModel.onMoveItemsToCart()
            }
        })

        // bottom bar text click listener
        findViewById<TextView>(R.id.bottom_bar_cart_summary).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Goes through the view model, which emits ShowPriceDisclaimer, handled by
                // showPriceDisclaimerDialog.
                viewModel.showPriceDisclaimerDialog()
            }
        })
    }

    /**
     * The pair is read as (moved, skipped) counts, and both are handed to DialogUtil to build the
     * message for a single OK button dialog.
     */
    private fun showMoveToCartResultDialog(itemCount: Pair<Int, Int>) {
        val (moved, skipped) = itemCount
        val dialogUpdates = DialogUtil.showMovedToCartMessage(moved, skipped, applicationContext, false)
        AlertDialogFragment.alertDialogFragment(getString(R.string.ok_btn), dialogUpdates).build().showIn(this)
    }

    override fun getNavigationMenuSelectionId(): Int {
        // The same value is passed to the sign-in screen builder in navigateToLoginActivity.
        return 19
    }

    override fun onResume() {
        super.onResume()

        // Runs every time the activity returns to the foreground; after launching the sign-in
        // screen the method does not return early, so the refresh check below still runs.
        if (!userManagerComponent.isAuthenticated()) {
            navigateToLoginActivity()
        }

        if (viewModel.shouldRefreshList()) {
            viewModel.refreshList()
        }
    }

    /**
     * super pops the back stack first, so currentDestination below is the destination after going
     * back; unless that is the sort page or isMenuShowing is true, the page is reset to a default
     * NavConfig.
     */
    override fun onBackPressed() {
        super.onBackPressed()

        with(navController) {
            if (currentDestination?.id != R.id.shopping_list_sort && !isMenuShowing) {
                updatePageUI(NavConfig())
            }
        }
    }

    /**
     * The menu is stored so later config emissions can update its items, and the latest config, if
     * one has already been emitted, is applied right after inflation.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        this.menu = menu
        menuInflater.inflate(R.menu.shopping_list_menu_items, menu)
        val menuConfig = viewModel.menuOptionConfig.value
        if (menuConfig != null) enableEmptyMenuViewMenuItems(menuConfig)

        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Most items only notify the view model; the resulting work comes back through menuAction and
     * is handled in onCreate. Each handled id returns true to consume the click.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.sort_list -> {
                viewModel.onSortAllItems(item.title.toString())
                true
            }
            R.id.rename_list -> {
                viewModel.onRenameList()
                true
            }
            R.id.view_regulars_page -> {
                viewModel.onViewYourRegulars()
                true
            }
            R.id.delete_list -> {
                viewModel.onDeleteList()
                true
            }
            R.id.share_list -> {
                viewModel.onShareList()
                true
            }
            R.id.print_list -> {
                viewModel.onPrintList()
                true
            }
            R.id.remove_checked -> {
                viewModel.onRemoveCheckedItems()
                true
            }
            R.id.uncheck_all -> {
                viewModel.onUnCheckAllItems()
                true
            }
            android.R.id.home -> {
                // With the hamburger shown, home is left to the base class; otherwise it acts as
                // back, which also resets the page config in onBackPressed.
                if (config.showHamburger) {
                    super.onOptionsItemSelected(item)
                } else {
                    onBackPressed()
                }
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Returning false keeps the options menu from showing, so on pages whose config has
     * showHamburger false the overflow menu is hidden; updatePageUI calls invalidateOptionsMenu to
     * re-run this check.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        if (config.showHamburger) {
            return super.onPrepareOptionsMenu(menu)
        }

        // if the page is sort hide the menu
        return false
    }

    // updates the amount and price in the bottom bar
    private fun updateBottomBar(quantity: Int, totalPrice: String) {
        // The color range is computed from the raw strings before HTML parsing. For example, a
        // 15-character summary label and the price "$12.34" give startIndex 15 and priceLength 7,
        // so seven characters from index 15, the price plus one following character, take the
        // inkAction color.
        val cartSummaryText = resources.getString(R.string.cart_estimated_sub_total)

        val startIndex = cartSummaryText.length
        val priceLength = totalPrice.length + 1
        val priceFormatted = TextUtils.fromHtml(cartSummaryText + totalPrice + getString(R.string.superscript))
        val colorInkAction = this.resolveColorAttribute(R.attr.inkAction)
        val coloredPriceText = TextUtils.colorText(
            priceFormatted,
            startIndex,
            priceLength,
            colorInkAction
        )

        findViewById<TextView>(R.id.bottom_bar_cart_summary).text = coloredPriceText

        // The quantity fills the format argument of the cart_items string resource.
        val cartItemsText = resources.getString(R.string.cart_items, quantity)
        findViewById<TextView>(R.id.bottom_bar_cart_summary_items).text = cartItemsText
    }

    /**
     * The config is stored first because onPrepareOptionsMenu and the observers read it;
     * invalidateOptionsMenu at the end makes the menu visibility match the new config.
     */
    private fun updatePageUI(newConfig: NavConfig) {
        config = newConfig

        supportActionBar?.apply {
            if (newConfig.showHamburger) {
                // With the hamburger the title is blanked; otherwise a back button and the sort
                // title are shown and the overflow menu is hidden.
                findViewById<Toolbar>(R.id.toolbar).showOverflowMenu()
                showHamburgerMenu()
                title = ""
            } else {
                findViewById<Toolbar>(R.id.toolbar).hideOverflowMenu()
                showBackButton()
                setTitle(R.string.list_sort_title)
            }
        }

        // This sets the shopping list bottom bar, while showBottomNavigation and
        // hideBottomNavigation below handle the base activity's bottom navigation; both follow the
        // same showBottomBar flag.
        with(findViewById<BottomBar>(R.id.shopping_list_bottom_bar)) {
            visibility = if (newConfig.showBottomBar) View.VISIBLE else View.GONE
        }
        // bottom bar
        if (newConfig.showBottomBar) {
            showBottomNavigation()
        } else {
            hideBottomNavigation()
        }

        searchAction.toggleSearchViewVisibility(searchView, newConfig.showSearch)

        invalidateOptionsMenu()
    }

    private fun printActiveShoppingList() {
        // The list name and print data come from the view model. The trailing lambda shows the
        // no-print-client message only when the activity is at least RESUMED, and logs an error
        // when the app bar has no root view.
        printShoppingListUtil.printActiveShoppingList(
            this,
            viewModel.getActiveListName(),
            viewModel.getPrintListData()
        ) {
            val appBarLayout = findViewById<AppBarLayout>(R.id.shopping_list_app_bar)
            appBarLayout.rootView?.let { view ->
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    KdsSnackbar(
                        this@ShoppingListTabsActivity,
                        view,
                        getString(R.string.error_no_print_client)
                    ).noAction()
                }
            } ?: Log.e(this::class.java.simpleName, "Printing without view attached.")
            // The lambda must end in Unit because the Elvis expression above would otherwise be
            // its value.
            Unit
        }
    }

    private fun showRenameListPopUp() {
        // The rename dialog is one lazily created instance, so the isAdded check stops a second
        // show while it is already attached.
        if (!renameDialog.isAdded) {
            viewModel.setAction(0)
            renameDialog.show(supportFragmentManager, "ShoppingListFragment")
        }
    }

    private fun navigateToRegularsActivity() {
        shoppingListOutwardNavigator.startRegularsFlow(this, false)
    }

    private fun openListShare(shoppingListShare: ShoppingListShare) {
        try {
            // A plain-text ACTION_SEND carrying the list name as subject and the HTML form of the
            // share content as text, then passed to ShoppingListShareIntentFactory together with
            // the items and analyticsManager to build the intent actually started.
            val intent = Intent(Intent.ACTION_SEND).apply {
                putExtra(Intent.EXTRA_SUBJECT, viewModel.getActiveListName())
                putExtra(Intent.EXTRA_TEXT, shoppingListShare.toHtml().toString())
                type = SHARE_INTENT_TYPE
            }

            val sharableIntent = ShoppingListShareIntentFactory(
                baseContext,
                intent,
                getString(R.string.shopping_list_share_intent_title),
                shoppingListShare.items,
                analyticsManager
            ).createShareIntent()

            startActivity(sharableIntent)
        } catch (e: ActivityNotFoundException) {
            Snackbar.make(
                findViewById(R.id.shopping_list_coordinator_layout),
                R.string.error_no_sharable_client,
                Snackbar.LENGTH_LONG
            ).show()
        }
    }

    private fun showDeleteListPopup() {
        AlertDialogFragment.alertDialogFragment(
            getString(R.string.shopping_list_delete_confirm),
            getString(R.string.shopping_list_delete_list_text)
        )
            .withTitle(getString(R.string.shopping_list_delete_list_title))
            .withCancelButton(getString(R.string.shopping_list_remove_cancel))
            .withClickListener(object : AlertDialogFragment.AlertDialogClickListener {
                override fun onClick(dialogId: Int, buttonType: Int) {
                    // Only the positive button deletes the list; the cancel button or dismissing
                    // the dialog leaves it unchanged.
                    if (buttonType == DialogInterface.BUTTON_POSITIVE) {
                        viewModel.deleteList()
                    }
                }
            }, 0)
            .build().showIn(this)
    }

    private fun showConfirmRemoveCheckedItemsPopup() {
        AlertDialogFragment.alertDialogFragment(
            getString(R.string.shopping_list_remove_confirm),
            getString(R.string.shopping_list_remove_completed_text)
        )
            .withCancelable(true)
            .withCancelButton(getString(R.string.shopping_list_remove_cancel))
            .withTitle(getString(R.string.shopping_list_remove_completed_title))
            .withClickListener(object : AlertDialogFragment.AlertDialogClickListener {
                override fun onClick(dialogId: Int, buttonType: Int) {
                    // Only the positive button removes checked items; this dialog is also
                    // cancelable, and cancelling does nothing.
                    if (buttonType == DialogInterface.BUTTON_POSITIVE) {
                        viewModel.removeCheckedItemsConfirmed()
                    }
                }
            }, 0)
            .build().showIn(this)
    }

    private fun setUpNavGraph() {
        // The cast throws if the fragment in main_container_nav is missing or not a
        // NavHostFragment.
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.main_container_nav) as NavHostFragment
        navHostFragment.navController.apply {
            graph = navInflater.inflate(R.navigation.shopping_list_nav_graph)
        }
    }

    private fun navigateToListPage(config: NavConfig) {
        with(navController) {
            // The destination is checked when this is called, not when the delayed task runs; when
            // not already on the list page, the move to the list and the UI update happen together
            // 250 ms later on the main thread.
            if (currentDestination?.id != R.id.shopping_list_page) {
                Handler(mainLooper).postDelayed(object : Runnable {
                    override fun run() {
                        navController.apply {
                            navigate(ShoppingListSortFragmentDirections.navigateToList())
                            updatePageUI(config)
                        }
                    }
                }, 250)
            }
        }
    }

    private fun navigateToSortPage(config: NavConfig) {
        with(navController) {
            // Unlike the list page, the move to sort and the config update happen at once, and
            // nothing happens when sort is already showing.
            if (currentDestination?.id != R.id.shopping_list_sort) {
                navController.navigate(R.id.shopping_list_sort)
                updatePageUI(config)
            }
        }
    }

    /**
     * Print, share and sort stay visible but are enabled or disabled, while uncheck-all,
     * remove-completed and delete are shown or hidden; items not found in the menu are skipped.
     */
    private fun enableEmptyMenuViewMenuItems(config: MenuOptionVisibilityConfig) {
        menu?.apply {
            findItem(R.id.print_list)?.isEnabled = config.enablePrint
            findItem(R.id.share_list)?.isEnabled = config.enableShare
            findItem(R.id.sort_list)?.isEnabled = config.enableSort

            findItem(R.id.uncheck_all)?.isVisible = config.showUncheckAll
            findItem(R.id.remove_checked)?.isVisible = config.showRemoveCompletedItems

            findItem(R.id.delete_list)?.isVisible = config.showDeleteList
        }
    }

    private fun showDeleteItemSnackbar(item: ShoppingListItem) {
        val contentView = findViewById<FrameLayout>(R.id.content_container)
        // The undo action passes the same deleted item back to the view model.
        KdsSnackbar(
            this,
            contentView,
            resources.getText(R.string.shopping_list_undo_delete_snackbar_text),
            Snackbar.LENGTH_LONG
        ).withAction(resources.getText(R.string.shopping_list_undo_delete_snackbar_undo)) {
            viewModel.undoDelete(item)
        }
    }

    private fun navigateToLoginActivity() {
        // Opens the sign-in screen with this activity's class as the screen to return to, plus the
        // list-details sign-in component and the list page name for analytics.
        startActivity(
            UnauthenticatedFragmentActivity
                .buildUnauthenticatedFragmentActivity(
                    this,
                    R.string.shopping_list_please_login_text,
                    R.string.shoppinglists_title,
                    19,
                    ShoppingListTabsActivity::class.java,
                    SignInStartComponent.ListDetails,
                    AnalyticsPageName.CartAndList.List
                )
        )
    }

    private fun navigateToProductDetail(action: ShoppingListAction.NavigateToProductDetails) {
        shoppingListOutwardNavigator.startProductDetailsFlow(
            this,
            action.shoppingListItem.upc,
            action.position
        )
    }

    private fun navigateToWeeklyAdDetails(action: ShoppingListAction.NavigateToWeeklyAdDetails) {
        // The weekly ad item comes from the action, the second argument is null, and the custom
        // transition is applied right after startActivity.
        startActivity(WeeklyAdItemDetailsActivity.build(this, null, action.weeklyAdItem, WeeklyAdAnalytics()))
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
    }

    private fun showExpiredSnackBar(action: ShoppingListAction.ShowExpiredItemSnackBar) {
        val content = findViewById<FrameLayout>(R.id.content_container)
        // Locale.US makes the month abbreviation English on every device; days have no zero
        // padding and years have four digits.
        val expiredDate = SimpleDateFormat("MMM d, yyyy", Locale.US).format(action.expiredDate)
        val text = resources.getString(R.string.weeklyad_item_expired_text, expiredDate)
        KdsSnackbar(
            this,
            content,
            text,
            Snackbar.LENGTH_LONG
        ).noAction()
    }

    /**
     * Title and body are string resource ids resolved here, while the button texts arrive as ready
     * strings; the dialog is cancelable and shown under a fixed tag.
     */
    private fun showErrorDialog(
        errorTitle: Int,
        errorBody: Int,
        okButton: String,
        cancelButtonText: String
    ) {
        val dialogFragment = AlertDialogFragment.alertDialogFragment(
            okButton,
            getString(errorBody)
        ).withTitle(getString(errorTitle))
            .withCancelButton(cancelButtonText)
            .withCancelable(true)
            .build()
        dialogFragment.show(supportFragmentManager, "AlertDialogWithListener")
    }

    private fun showPriceDisclaimerDialog() {
        // One lazily created instance, so isAdded stops repeated taps on the bottom bar summary
        // from stacking dialogs.
        if (!priceDisclaimerDialog.isAdded) {
            priceDisclaimerDialog.show(supportFragmentManager, "PriceDisclaimerTagID")
        }
    }

    /**
     * These lazy single instances exist so the isAdded checks always look at the same dialog
     * object.
     */
    private val priceDisclaimerDialog by lazy {
        PriceDisclaimerDialog()
    }

    private val renameDialog by lazy {
        AddShoppingListDialogFragment()
    }

    companion object {
        fun buildIntent(
            context: Context,
            fromMenu: Boolean,
            fromListModal: Boolean,
            isFromPdp: Boolean
        ): Intent {
            // CLEAR_TOP with SINGLE_TOP removes activities above an existing instance and hands it
            // the new intent instead of creating another one; the extras are read only in onCreate
            // in this class.
            return Intent(context, ShoppingListTabsActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra(EXTRA_FROM_MENU, fromMenu)
                .putExtra(EXTRA_FROM_LIST_MODAL, fromListModal)
                .putExtra(EXTRA_FROM_PDP, isFromPdp)
        }

        /**
         * The MIME type set on the ACTION_SEND intent built in openListShare.
         */
        private const val SHARE_INTENT_TYPE = "text/plain"
        const val EXTRA_FROM_MENU: String = "EXTRA_FROM_MENU"
        const val EXTRA_FROM_LIST_MODAL: String = "EXTRA_FROM_LIST_MODAL"
        const val EXTRA_FROM_PDP: String = "EXTRA_FROM_PDP"
    }
}
