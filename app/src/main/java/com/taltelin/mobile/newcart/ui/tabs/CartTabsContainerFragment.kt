/*
 * Shows the cart as tabs over a view pager, with a sign-in prompt for signed-out users,
 * pull-to-refresh and menu actions to refresh, delete all or share. CartTabViewModel does the
 * loading; this fragment sends it user actions and lifecycle events, and draws whatever its
 * LiveData streams emit: tabs, default tab, sign-in state, refresh end, menu results, move
 * dialogs. Two content observers, registered in onStart and removed in onStop, ask the view model
 * to reload when cart tables change. The tabs field holds the list from the last emission, and
 * every tab index is looked up in it.
 */
package com.taltelin.mobile.newcart.ui.tabs

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.database.ContentObserver
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.taltelin.design.extensions.disable
import com.taltelin.design.extensions.enable
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.visible
import com.taltelin.design.util.KdsTabViewProvider
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SignInStartComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewCartComponent
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.domain.CartItem
import com.taltelin.mobile.cart.sql.CartItemSQLSchema
import com.taltelin.mobile.cart.sql.UnresolvedCartItemSQLSchema
import com.taltelin.mobile.cart.utils.CartUtils
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.ui.dialog.AlertDialogFragment
import com.taltelin.mobile.ui.extensions.visibleIf
import com.taltelin.mobile.user.ui.LoginToApplicationActivity

import javax.inject.Inject

import kotlinx.android.synthetic.main.cart_tabs_layout.view.*

class CartTabsContainerFragment : AbstractFragment(), SwipeRefreshLayout.OnRefreshListener {

    // Set once the default tab has been applied; it is passed to the view model's selectTab so
    // user selections made after that point can be told apart.
    private var hasDefaultBeenSet: Boolean = false

    // Both menu items are captured in onCreateOptionsMenu and stay null until the menu is
    // inflated, so each write to them uses a safe call.
    private var shareMenuItem: MenuItem? = null
    private var removeAllMenuItem: MenuItem? = null

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    // The first access, in setupObservers during onCreate, builds the view model, so
    // viewModelFactory must already be injected by then.
    private val viewModel: CartTabViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(CartTabViewModel::class.java)
    }

    // Holds the last move dialog so a new one is built only when none is showing.
    private var dialog: AlertDialog? = null

    // Empty until tabsLiveData emits; tab positions from the TabLayout index into this list.
    private var tabs: List<CartTabType> = listOf()

    /**
     * Content Observer to observer the changes in carts and monitor if item are fulfillable or not
     */
    private val cartContentObserver: ContentObserver = object : ContentObserver(Handler()) {
        // The Handler is bound to the looper of the thread that builds the fragment, so onChange
        // runs there.
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            // Changes that arrive before any tabs exist are ignored, so reloads start only after
            // the first tab list.
            if (tabs.isNotEmpty()) {
                viewModel.getItems()
            }
        }
    }

    /**
     * Content Observer to observer the changes in carts and monitor if item are unresolved or not
     */
    private val unresolvedCartContentObserver: ContentObserver = object : ContentObserver(Handler()) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            viewModel.getUnresolvedCartItems()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Observers are attached once per fragment instance, with the fragment itself as lifecycle
        // owner, before any view exists; their handlers reach views through requireView().
        setupObservers()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.cart_tabs_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().cart_sign_in_button.setOnClickListener {
            navigateToSignIn()
        }
        requireView().swipe_refresh_layout.setOnRefreshListener(this)

        // Only selection matters; reselecting a tab already shown does nothing here.
        requireView().cart_tab_layout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // tab.position indexes the tabs list, which matches the adapter because both are
                // set from the same list in handleTabs.
                selectTab(tabs[tab.position])
            }
        })

        // Starts loading; results come back through the observers set up in onCreate.
        viewModel.initViewModel()
    }

    override fun onStart() {
        super.onStart()
        // Observers are registered on every start and removed in onStop.
        registerContentObserver()
    }

    override fun onResume() {
        super.onResume()
        // Each time the fragment becomes visible again, the view model is asked to re-apply the
        // current tab.
        viewModel.reselectTab()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.new_cart_menu, menu)
        removeAllMenuItem = menu.findItem(R.id.cart_remove_all_items)
        shareMenuItem = menu.findItem(R.id.share_cart)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.refresh -> {
                // The menu refresh shows the spinner itself, since the swipe gesture is not
                // involved; finishedRefreshLiveData hides it again through stopRefresh.
                showRefresh()
                viewModel.forceRefresh()
                true
            }
            R.id.cart_remove_all_items -> {
                // Only reports the press; the confirm dialog appears once menuOptionLiveData emits
                // a DELETE option.
                viewModel.deleteMenuPressed()
                true
            }
            R.id.share_cart -> {
                viewModel.shareCart()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        // Paired with onPause so bootstrap listening stops whenever the fragment leaves the
        // foreground.
        viewModel.stopListeningToBootstrap()
    }

    override fun onStop() {
        super.onStop()
        // Paired with the registration in onStart so observers are not stacked across repeated
        // starts.
        unRegisterContentObserver()
    }

    // Only clears the spinner when it is showing, so extra refresh-end events have no effect.
    private fun stopRefresh() {
        requireView().swipe_refresh_layout?.let {
            if (it.isRefreshing) {
                setRefreshing(false)
            }
        }
    }

    private fun showRefresh() {
        requireView().swipe_refresh_layout?.let {
            if (!it.isRefreshing) {
                setRefreshing(true)
            }
        }
    }

    private fun setRefreshing(enabled: Boolean) {
        requireView().swipe_refresh_layout?.let {
            it.isRefreshing = enabled
        }
    }

    // The swipe gesture already shows the spinner, so only the reload is requested.
    override fun onRefresh() {
        viewModel.forceRefresh()
    }

    private fun selectTab(tabType: CartTabType) {
        viewModel.selectTab(tabType, hasDefaultBeenSet)
    }

    private fun registerContentObserver() {
        // The true flag makes the observer also fire for URIs below this one; only fulfillable
        // basket items are watched here.
        context?.contentResolver?.registerContentObserver(
            CartItemSQLSchema.buildBasketItemsUriByType(BasketType.FULFILLABLE),
            true, cartContentObserver
        )
        context?.contentResolver?.registerContentObserver(
            UnresolvedCartItemSQLSchema.buildUnresolvedItemsUriWithoutUi(),
            true, unresolvedCartContentObserver
        )
    }

    // Removes both observers registered in registerContentObserver.
    private fun unRegisterContentObserver() {
        context?.contentResolver?.unregisterContentObserver(cartContentObserver)
        context?.contentResolver?.unregisterContentObserver(unresolvedCartContentObserver)
    }

    private fun showDeleteDialog(modalityTypeText: String) {
        AlertDialog.Builder(requireContext()).apply {
            setTitle(getString(R.string.cart_remove_all_from_modality_title, modalityTypeText))
            setMessage(getString(R.string.cart_remove_all_from_modality_text, modalityTypeText))
            // Not cancelable, so the user must pick confirm or cancel; cancel has no listener and
            // only dismisses.
            setCancelable(false)
            val confirmRemoveButtonOnClick = DialogInterface.OnClickListener { _, _ ->
                viewModel.deleteAllFromCurrentTab()
            }
            setPositiveButton(com.taltelin.mobile.R.string.cart_remove_confirm, confirmRemoveButtonOnClick)
            setNegativeButton(R.string.shopping_list_remove_cancel, null)
        }.show()
    }
    // Sets up the pager and tab strip on the first emission; later emissions rebuild them only
    // when the tab count changes.
    private fun handleTabs(tabs: List<CartTabType>) {
        this.tabs = tabs
        requireView().cart_progress_bar.gone()
        if (requireView().cart_tab_pager.adapter == null) {
            // A limit equal to the tab count keeps every tab page alive while switching.
            requireView().cart_tab_pager.offscreenPageLimit = tabs.size
            requireView().cart_tab_pager.adapter = CartTabAdapter(requireActivity(), childFragmentManager, tabs)
            requireView().cart_tab_layout.setupWithViewPager(requireView().cart_tab_pager)
            updateTabTitlesAndIcons()
        }

        // setupWithViewPager recreates the tabs from the adapter, which drops custom tab views, so
        // titles and icons are applied again afterwards.
        if (tabs.size != requireView().cart_tab_layout.tabCount) {
            (requireView().cart_tab_pager.adapter as CartTabAdapter).updateTabs(tabs)
            requireView().cart_tab_layout.setupWithViewPager(requireView().cart_tab_pager)
            updateTabTitlesAndIcons()
            requireView().cart_tab_pager.offscreenPageLimit = tabs.size
        }

        // With a single tab the strip is hidden and only that page is shown.
        if (tabs.size == 1) {
            requireView().cart_tab_layout.gone()
        } else {
            requireView().cart_tab_layout.visible()
        }
    }

    private fun handleSignedIn(signedIn: Boolean) {
        requireView().cart_progress_bar.gone()
        requireView().cart_sign_in_group.visibleIf(!signedIn)
        requireView().swipe_refresh_layout.visibleIf(signedIn)
        // Signed-out users get no options menu, so refresh, delete and share are hidden until
        // sign-in.
        setHasOptionsMenu(signedIn)
    }

    private fun updateTabTitlesAndIcons() {
        // The range includes tabCount itself; getTabAt returns null for that index, so the let
        // block skips it.
        for (i in 0..requireView().cart_tab_layout.tabCount) {
            val tab = requireView().cart_tab_layout.getTabAt(i)
            tab?.let {
                it.customView = KdsTabViewProvider.getTabView(requireActivity(), tabs[i].title, tabs[i].tabIcon)
            }
        }
    }

    private fun handleDefaultTab(defaultTab: Int) {
        // Set before the tab is selected, so the listener's selectTab call already sees it as
        // true.
        hasDefaultBeenSet = true
        val tab = requireView().cart_tab_layout?.getTabAt(defaultTab)
        // Selecting a tab that is already selected fires no onTabSelected, so in that case the
        // view model is told directly, with false as the extra argument.
        if (tab != null && tab.isSelected) {
            viewModel.selectTab(tabs[defaultTab], hasDefaultBeenSet, false)
        } else {
            requireView().cart_tab_layout?.getTabAt(defaultTab)?.select()
        }

        // The analytic fires only when both arguments passed to build are present.
        val pageName = arguments?.getParcelable<AnalyticsPageName?>(PAGE_NAME)
        val componentName = arguments?.getParcelable<ViewCartComponent?>(VIEW_CART_COMPONENT)
        if (pageName != null && componentName != null) {
            viewModel.fireViewCartAnalytic(pageName, componentName)
        }
    }

    private fun navigateToSignIn() {
        // Disabled to block repeat taps; onActivityResult enables it again when login does not
        // return RESULT_OK.
        requireView().cart_sign_in_button.disable()
        startActivityForResult(
            LoginToApplicationActivity.IntentBuilder
                .builder(taltelinContext)
                .withAnalyticsDetails(SignInStartComponent.Cart, AnalyticsPageName.CartAndList.Cart)
                .withBreadCrumbClass(javaClass.simpleName)
                .create(),
            LOGIN_REQUEST_CODE
        )
    }

    private fun handleMenuOptionSelected(menuOption: CartTabViewModel.MenuOption) {
        when (menuOption.menuOption) {
            CartTabViewModel.MenuOptionType.DELETE -> showDeleteDialog(menuOption.tabType.title)
            // A SHARE option without an item list is ignored.
            CartTabViewModel.MenuOptionType.SHARE -> menuOption.items?.let { shareCart(it) }
            else -> {}
        }
    }

    // Unresolved tabs allow delete but not share; ship, pickup and delivery tabs allow both; null
    // or any other type falls through and disables both items.
    private fun handleTabHasItems(cartTabType: CartTabType?) {
        when (cartTabType) {
            CartTabType.UNRESOLVED -> {
                removeAllMenuItem?.isEnabled = true
                shareMenuItem?.isEnabled = false
                return
            }

            CartTabType.SHIP,
            CartTabType.PICKUP,
            CartTabType.DELIVERY -> {
                removeAllMenuItem?.isEnabled = true
                shareMenuItem?.isEnabled = true
                return
            }

            else -> {}
        }

        removeAllMenuItem?.isEnabled = false
        shareMenuItem?.isEnabled = false
    }

    private fun shareCart(items: List<CartItem>) {
        // An empty list shows a warning dialog and starts no share.
        if (items.isEmpty()) {
            AlertDialogFragment
                .alertDialogFragment(
                    getString(com.taltelin.mobile.R.string.common_ok),
                    getString(R.string.share_cart_no_items_to_share)
                )
                .build()
                .show(requireFragmentManager(), MENU_WARNING_DIALOG_TAG)
        } else {
            try {
                val html = CartUtils.buildHtmlForEmailShare(items, taltelinContext)
                // The share event is fired before the chooser starts, so it is recorded even when
                // no app can handle the intent.
                viewModel.fireShareEvent(items)

                startActivity(buildShareIntent(html.toString()))
            } catch (e: ActivityNotFoundException) {
                // The view may be gone by now, so the snackbar is shown only when it still exists.
                view?.let {
                    Snackbar.make(it, R.string.error_no_sharable_client, Snackbar.LENGTH_LONG).show()
                }
            }
        }
    }

    private fun handleMoveItems(moveItems: CartTabViewModel.MoveItems?) {
        // The body needs both modality names non-empty; otherwise the generic move error is used.
        // With names present and no items the zero message is shown; with totalMovableCount 3 the
        // plural form for three items is chosen.
        val moveDialogBody =
            if (moveItems?.toModalityType?.isNotEmpty() == true && moveItems.fromModalityType.isNotEmpty()) {
                if (moveItems.items.isEmpty()) {
                    resources.getString(
                        R.string.cart_move_dialog_body_zero,
                        moveItems.toModalityType
                    )
                } else {
                    resources.getQuantityString(
                        R.plurals.cart_move_dialog_body, moveItems.totalMovableCount, moveItems.totalMovableCount,
                        moveItems.toModalityType
                    )
                }
            } else {
                getString(R.string.cart_move_error)
            }
        // A null move request gets the error title; otherwise the title names both modalities,
        // even when the body is the error text.
        val moveDialogTitle = if (moveItems == null) {
            getString(R.string.cart_move_dialog_error_title)
        } else {
            getString(
                R.string.cart_move_dialog_title, moveItems.fromModalityType,
                moveItems.toModalityType
            )
        }
        // A new dialog is built only when none exists or the last one is no longer showing, so
        // repeated emissions do not stack dialogs.
        if (dialog == null || dialog?.isShowing == false) {
            AlertDialog.Builder(requireContext()).apply {
                setTitle(moveDialogTitle)

                setMessage(moveDialogBody)
                setCancelable(false)
                val confirmMoveButtonOnClick = DialogInterface.OnClickListener { _, _ ->
                    onMoveButtonClicked(moveItems)
                }
                setPositiveButton(R.string.common_ok, confirmMoveButtonOnClick)
                // The cancel button appears only when there are items to move; otherwise OK is the
                // only way out of the non-cancelable dialog.
                moveItems?.let {
                    if (it.items.isNotEmpty()) {
                        setNegativeButton(R.string.cancel, null)
                    }
                }
                dialog = create()
            }
            dialog?.show()
        }

        // The move-clicked analytic fires for every non-null request, whether or not a new dialog
        // was shown.
        moveItems?.let {
            val moveButtonText = resources.getQuantityString(
                R.plurals.cart_modality_header_move_items_button_text, it.totalMovableCount, it.toModalityType
            )
            viewModel.fireMoveClickedEvent(moveButtonText)
        }
    }

    private fun onMoveButtonClicked(moveItems: CartTabViewModel.MoveItems?) {
        // OK on the zero-item or error dialog only dismisses; a move is requested only when items
        // exist.
        if (moveItems?.items?.isNotEmpty() == true) {
            viewModel.moveItems(moveItems.items, moveItems.unmovedItems)
        }
    }

    private fun handleItemsMoved(moveToTab: Int) {
        // Selecting the destination tab goes through the tab listener, which informs the view
        // model through selectTab.
        requireView().cart_tab_layout.getTabAt(moveToTab)?.select()
    }

    private fun buildShareIntent(html: String): Intent {
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_SUBJECT, CartUtils.getSubjectLine(taltelinContext))
        intent.putExtra(Intent.EXTRA_TEXT, html)
        // The HTML built by CartUtils is sent as the text extra under a text/plain type, and the
        // chooser shows its own title.
        intent.type = "text/plain"
        val shareIntent = Intent.createChooser(intent, getString(R.string.shopping_list_share_intent_title))
        return shareIntent
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK re-enables the sign-in button, whatever the request
        // code.
        if (resultCode != Activity.RESULT_OK) {
            requireView().cart_sign_in_button.enable()
        } else if (requestCode == LOGIN_REQUEST_CODE) {
            // After a successful login the spinner is shown and loading restarts, and
            // handleSignedIn or handleTabs hides the spinner again.
            requireView().cart_progress_bar.visible()
            viewModel.initViewModel()
        }
    }

    private fun setupObservers() {
        viewModel.signedInLiveData.observe(
            this,
            Observer { handleSignedIn(it) }
        )
        viewModel.tabsLiveData.observe(
            this,
            Observer { handleTabs(it) }
        )
        viewModel.defaultTabLiveData.observe(
            this,
            Observer { handleDefaultTab(it) }
        )
        viewModel.finishedRefreshLiveData.observe(
            this,
            Observer { stopRefresh() }
        )
        viewModel.menuOptionLiveData.observe(
            this,
            { handleMenuOptionSelected(it) }
        )
        viewModel.tabHasItemsLiveData.observe(
            this,
            Observer { handleTabHasItems(it) }
        )
        viewModel.moveItemsLiveData.observe(
            this,
            Observer { handleMoveItems(it) }
        )
        viewModel.itemsMoved.observe(
            this,
            { handleItemsMoved(it) }
        )
    }

    companion object {
        /**
         * Argument keys read back in handleDefaultTab.
         */
        const val PAGE_NAME = "PAGE_NAME"
        const val VIEW_CART_COMPONENT = "VIEW_CART_COMPONENT"
        /**
         * Request code matched in onActivityResult to tell a finished login from other results.
         */
        const val LOGIN_REQUEST_CODE = 1001
        const val MENU_WARNING_DIALOG_TAG = "MENU_WARNING_DIALOG_TAG"
        /**
         * Either argument may be null; a null value is stored and read back as null, which skips
         * the view-cart analytic.
         */
        @JvmStatic
        fun build(
            pageName: AnalyticsPageName?,
            viewCartComponent: ViewCartComponent?
        ) = CartTabsContainerFragment().apply {
            arguments = Bundle().apply {
                putParcelable(PAGE_NAME, pageName)
                putParcelable(VIEW_CART_COMPONENT, viewCartComponent)
            }
        }
    }
}
