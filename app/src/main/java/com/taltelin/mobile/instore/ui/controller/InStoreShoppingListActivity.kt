/*
 * Hosts the in-store shopping list screen: it places the list fragment and a header fragment, sets
 * up the toolbar's search and scan entry points, and turns view model events into background
 * service work. Events flow from InStoreShoppingListViewModel's LiveData to the observers
 * registered in onCreate, which build intents for ListManagementActionService or
 * ShoppingListActionService and enqueue them. Results come back through the handler manager to the
 * two nested listener classes, which call into the activity and from there into the view model. A
 * sort fragment is pushed onto the back stack when the view state asks for it, and onBackPressed
 * undoes its header and toolbar changes when popping it.
 */
package com.taltelin.mobile.instore.ui.controller

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import com.taltelin.design.extensions.resolveColorAttribute
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsmanager.ErrorMessenger
import com.taltelin.mobile.analyticsmanager.HttpErrorEvent.ErrorEventConstants
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.chooseDestiny.ui.ChooseDestinyActivity
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.fragments.common.AbstractMenuFragmentActivity
import com.taltelin.mobile.fragments.common.FragmentHelper
import com.taltelin.mobile.home.search.BaseSearchActivity
import com.taltelin.mobile.home.search.SearchComponentActivity
import com.taltelin.mobile.home.search.util.SourceView
import com.taltelin.mobile.instore.model.InStoreShoppingListItemViewModel
import com.taltelin.mobile.instore.model.InStoreShoppingListViewModel
import com.taltelin.mobile.instore.ui.view.InStoreListHeaderFragment
import com.taltelin.mobile.instore.ui.view.InStoreShoppingListFragment
import com.taltelin.mobile.instore.ui.view.InStoreSortListFragment
import com.taltelin.mobile.instore.utils.InStoreComponentUtils
import com.taltelin.mobile.scan.SplitWindowCaptureActivity
import com.taltelin.mobile.service.ServiceHandlerListener
import com.taltelin.mobile.service.ServiceHandlerManager
import com.taltelin.mobile.shoppinglist.domain.ShoppingList
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItem
import com.taltelin.mobile.shoppinglist.service.ListManagementActionService
import com.taltelin.mobile.shoppinglist.service.ShoppingListActionService
import javax.inject.Inject

/**
 * The main Activity for the shopping list. Takes care of launching Fragments associated with this
 * feature, hosting the toolbar, etc.
 */
class InStoreShoppingListActivity :
    AbstractMenuFragmentActivity(),
    InStoreShoppingListFragment.FragmentHost {
    /**
     * Tags that key service handlers in mHandlerManager; creating, renaming and syncing lists all
     * share the LIST_MANAGEMENT tag, while item adds use ADD_ITEM.
     */
    private val listManagementActionServiceHandlerTag = "LIST_MANAGEMENT"
    private val addNewItemServiceHandlerTag = "ADD_ITEM"
    /**
     * Nothing in this class sets this, so the list fragment is always built with false for it.
     */
    private var listCreatedFromCart = false

    @Inject
    lateinit var configurationComponent: ConfigurationComponent

    // Param to indicate whether the activity is navigated through in-store feature
    private var fromHome = false

    /**
     * Used only on a back press with an empty back stack, after the default back handling has run.
     */
    @Inject
    lateinit var inStoreComponentUtils: InStoreComponentUtils

    /**
     * Injected header fragment that setUpListHeader places into list_header_container and
     * setAccessibility updates on every view state emission.
     */
    @Inject
    lateinit var listHeader: InStoreListHeaderFragment

    /**
     * The factory lambda reads viewModelFactory only when the view model is first accessed, so
     * that lateinit field must already be injected by then, or access throws.
     */
    private val inStoreShoppingListItemViewModel: InStoreShoppingListItemViewModel by viewModels() {
        viewModelFactory
    }

    /**
     * Assigned in onCreate before any service intent is built; every service call that needs a
     * result fetches its handler from here, so those calls must run after the assignment.
     */
    private lateinit var mHandlerManager: ServiceHandlerManager<InStoreShoppingListActivity>

    private val inStoreShoppingListViewModel: InStoreShoppingListViewModel by viewModels() {
        viewModelFactory
    }

    /**
     * Single injected instance; its isAdded flag decides both whether to push it and whether a
     * back press must restore the header and toolbar.
     */
    @Inject
    lateinit var sortListFragment: InStoreSortListFragment

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Defaults to false when the extra is absent; buildIntent always sets it to true.
        fromHome = intent.getBooleanExtra(FROM_IN_STORE_HOME, false)
        mHandlerManager = getHandlerManager()

        showShoppingListFragment()
        setUpToolbar()
        // Needs mHandlerManager for its result handler, so it must stay after the assignment
        // above.
        syncShoppingLists()
        setUpListHeader()

        // If the base class has not already set an action bar, supportActionBar is still null when
        // setUpToolbar runs, and its apply block is skipped.
        setSupportActionBar(findViewById(com.taltelin.mobile.ui.R.id.toolbar))

        inStoreShoppingListViewModel.setUpShoppingItemEditor()

        // Each emission opens the destination chooser.
        inStoreShoppingListItemViewModel.registerPlusCardEvent.observe(this) {
            navigateToPlusCardRegistration()
        }

        setUpListObserver()
    }

    private fun navigateToPlusCardRegistration() {
        startActivity(ChooseDestinyActivity.buildChooseDestinyActivity(this))
    }

    private fun setUpToolbar() {
        supportActionBar?.apply {
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // Swaps the search icon for a plus icon; SRC_IN tints it so only the drawable's shape is
        // kept and it is filled with the inkSubdued color.
        findViewById<ImageView>(R.id.searchImage).setImageDrawable(
            ResourcesCompat.getDrawable(resources, R.drawable.kds_icons_plus, theme)
        )
        findViewById<ImageView>(R.id.searchImage).setColorFilter(
            findViewById<ImageView>(R.id.searchImage).context.resolveColorAttribute(
                com.taltelin.mobile.R.attr.inkSubdued
            ),
            PorterDuff.Mode.SRC_IN
        )
        findViewById<TextView>(R.id.search_hint).text = getString(R.string.shopping_list_search_hint)
        findViewById<ConstraintLayout>(R.id.search_container).setOnClickListener {
            inStoreShoppingListViewModel.navigateToSearch()
        }
        // The scan analytics event fires before the barcode capture screen is launched with an
        // empty second argument.
        findViewById<ImageView>(R.id.scan_product).setOnClickListener {
            inStoreShoppingListViewModel.fireNavigateToScanAnalytics()

            val readBarcodeIntent =
                SplitWindowCaptureActivity.buildReadBarcodeIntent(this, "")
            startActivity(readBarcodeIntent)
        }
    }

    private fun setUpListHeader() {
        // Not added to the back stack, so back presses never remove the header; replace puts the
        // same injected instance into the container.
        supportFragmentManager.beginTransaction()
            .replace(com.owensmarket.mobile.R.id.list_header_container, listHeader, "IN_STORE_LIST_HEADER")
            .commit()
    }
    private fun setUpListObserver() {
        inStoreShoppingListViewModel.navigateToSearchLiveData.observe(this) {
            navigateToSearch()
        }

        // Only a non-null value from get() is handled. A null or empty listId creates a new list
        // with the given name; any other id renames that list. For example, listId "" with name
        // "Party" calls createNamedList("Party").
        inStoreShoppingListViewModel.listEventLiveData.observe(this) {
            it.get()?.let { listEvent: InStoreShoppingListViewModel.ListEvent ->
                if (listEvent.listId.isNullOrEmpty()) {
                    createNamedList(listEvent.listName)
                } else {
                    editListName(listEvent.listId, listEvent.listName)
                }
            }
        }

        inStoreShoppingListViewModel.viewStateLiveData.observe(this) {
            // The isAdded check keeps repeated emissions with sortView true from stacking
            // duplicate transactions. The back stack entry lets onBackPressed pop it, and while it
            // shows, the header is hidden and the toolbar shows a back button.
            if (it.childViewState.sortView && !sortListFragment.isAdded) {
                supportFragmentManager.beginTransaction()
                    .replace(
                        com.owensmarket.mobile.R.id.main_container_nav,
                        sortListFragment,
                        "InStoreSortListFragment"
                    )
                    .addToBackStack("InStoreSortListFragment")
                    .commit()
                findViewById<View>(R.id.list_header_container).visibility = View.GONE
                configureToolBar(true)
            } else if (!it.childViewState.sortView) {
                setTitle(R.string.app_shortcut_shoppingList_longLabel)
            }
            // Runs on every view state emission, whichever branch was taken.
            setAccessibility(true)
        }
        inStoreShoppingListViewModel.addItemEventLiveData.observe(this) {
            // The item goes into whatever list is active when the event arrives; on success
            // AddNewItemServiceListener refreshes the items.
            it.get()?.let { item ->
                val intent = ShoppingListActionService.buildAddShoppingListItemIntent(
                    this,
                    mHandlerManager.getServiceHandler(
                        addNewItemServiceHandlerTag,
                        AddNewItemServiceListener()
                    ),
                    inStoreShoppingListViewModel.state.activeList,
                    item,
                    false
                )
                ShoppingListActionService.enqueueWork(this, intent)
            }
        }
        // The delete intent is built with a null handler, so no listener here reacts to its
        // result.
        inStoreShoppingListViewModel.deletePendingItemsEventLiveData.observe(this) {
            it.get()?.let { item ->
                deletePendingItemsForList(inStoreShoppingListViewModel.state.activeList, item)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one after onCreate, so the list reloads
        // whenever the screen returns to the foreground.
        inStoreShoppingListViewModel.refresh(sendAddFromCartAnalytics = false, refreshCartProduct = true)
    }

    private fun navigateToSearch() {
        // The SEARCH_REWRITE bootstrap flag chooses which search screen is started.
        startActivity(
            if (configurationComponent.isBootstrapFeatureEnabled(
                    BootstrapFeatureWrapper
                        .BootstrapFeature
                        .SEARCH_REWRITE
                )
            ) {
                BaseSearchActivity.Args(
                    SourceView.IN_STORE
                ).intent(this)
            } else {
                SearchComponentActivity.buildIntentFromShoppingList(
                    this
                )
            }
        )
    }

    private fun setAccessibility(accessibility: Boolean) {
        getShoppingListFragment()?.setAccessibility(accessibility)
        listHeader.setAccessibility(accessibility)
    }

    private fun showShoppingListFragment() {
        // An existing fragment found by tag, for example after the activity is recreated, is
        // reused instead of building a new one.
        val shoppingListFragment = getShoppingListFragment()

        val currentListFragment = shoppingListFragment
            ?: InStoreShoppingListFragment.buildShoppingListFragment(
                this,
                listCreatedFromCart,
                fromHome
            )
        supportFragmentManager.beginTransaction()
            .replace(
                com.owensmarket.mobile.R.id.main_container_nav,
                currentListFragment,
                InStoreShoppingListFragment.FRAGMENT_TAG
            )
            .commit()
    }

    /**
     * Called with true when the sort view opens and false when it is popped; the search bar is
     * hidden for exactly as long as the back button shows. Nothing changes if there is no support
     * action bar.
     */
    private fun configureToolBar(showBackButton: Boolean) {
        supportActionBar?.run {
            if (showBackButton) {
                findViewById<Toolbar>(R.id.toolbar).hideOverflowMenu()
                replaceDrawerIconWithBackButton()
            } else {
                replaceBackButtonWithDrawerIcon()
            }
            findViewById<View>(R.id.search_container).visibility =
            if (showBackButton) View.GONE else View.VISIBLE
        }
    }

    override fun onBackPressed() {
        // With back stack entries, only the sort fragment needs its header and toolbar changes
        // reversed before the pop; with none, default handling runs first and then the utils are
        // told about it.
        if (supportFragmentManager.backStackEntryCount > 0) {
            if (sortListFragment.isAdded) {
                inStoreShoppingListViewModel.onViewEvent(SORT_VIEW, VIEW_DEACTIVE)
                findViewById<View>(R.id.list_header_container).visibility = View.VISIBLE
                configureToolBar(false)
            }
            supportFragmentManager.popBackStack()
        } else {
            super.onBackPressed()
            inStoreComponentUtils.handleBackPressed(true, this)
        }
    }

    override fun getLayoutId() =
        R.layout.activity_in_store_list_bottom_nav

    override fun getNavigationMenuSelectionId() = 19

    /**
     * Results come back through ListManagementServiceListener, whose rename branch updates the
     * name and refreshes all lists.
     */
    override fun editListName(shoppingListId: String?, newName: String) {
        val intent = ListManagementActionService.buildUpdateShoppingListIntent(
            this,
            shoppingListId,
            newName,
            mHandlerManager.getServiceHandler(
                listManagementActionServiceHandlerTag,
                ListManagementServiceListener()
            )
        )
        ListManagementActionService.enqueueWork(this, intent)
    }

    /**
     * Called by AddNewItemServiceListener after an item is added successfully.
     */
    fun refreshShoppingListItems() {
        inStoreShoppingListViewModel.refreshItems(false, false)
    }

    private fun getShoppingListFragment() =
        FragmentHelper.getFragmentByTag(this, InStoreShoppingListFragment.FRAGMENT_TAG) as?
            InStoreShoppingListFragment

    private fun updatedListName(listName: String) {
        inStoreShoppingListViewModel.updatedListName(listName)
    }

    override fun onStop() {
        // The view model is synced before super.onStop runs.
        inStoreShoppingListViewModel.syncViewModel()
        super.onStop()
    }

    private fun syncShoppingLists() {
        val intent = ListManagementActionService.buildSyncAllShoppingLists(
            this,
            mHandlerManager.getServiceHandler(
                listManagementActionServiceHandlerTag,
                ListManagementServiceListener()
            )
        )
        ListManagementActionService.enqueueWork(this, intent)
    }

    private fun deletePendingItemsForList(
        activeList: ShoppingList?,
        shoppingListItem: ShoppingListItem
    ) {
        ShoppingListActionService.enqueueWork(
            this,
            ShoppingListActionService.buildDeleteShoppingListItemIntent(
                this,
                null,
                activeList,
                shoppingListItem
            )
        )
    }

    /**
     * The 0 and true are passed unchanged to the intent builder; success comes back through the
     * create branch of ListManagementServiceListener.
     */
    private fun createNamedList(listName: String) {
        // Create the new shopping list using the user given name
        val intent = ListManagementActionService.buildAddShoppingListIntent(
            this,
            listName,
            mHandlerManager.getServiceHandler(
                listManagementActionServiceHandlerTag,
                ListManagementServiceListener()
            ),
            0,
            true
        )
        ListManagementActionService.enqueueWork(this, intent)
    }

    private class ListManagementServiceListener :
        ServiceHandlerListener<InStoreShoppingListActivity> {
        /**
         * The activity may be null when a result arrives, and every call here is a safe call, so
         * nothing happens then. Any ListActionType other than 2 or 3 is ignored. For a rename, a
         * missing name becomes an empty string before all lists are refreshed.
         */
        override fun onSuccess(currentActivity: InStoreShoppingListActivity?, results: Bundle) {
            // 3: list created, 2: list renamed
            when (results.getInt("ListActionType")) {
                3 -> {
                    currentActivity?.handleListCreated()
                }
                2 -> {
                    currentActivity?.updatedListName(
                        listName = results.getString("ShoppingListName") ?: ""
                    )
                    currentActivity?.refreshActiveList()
                }
            }
        }

        /**
         * Create, rename and sync all share this listener, so any of their failures shows this
         * same toast.
         */
        override fun onError(currentActivity: InStoreShoppingListActivity?, errorMsg: String) {
            currentActivity?.run {
                ErrorMessenger.from(taltelinContext)
                    .showToast(
                        activity = this,
                        errorCodeString = errorMsg,
                        operationStr = "create new list",
                        pageNameStr = "create new list",
                        product = ErrorEventConstants.SHOPPING_LIST
                    )
            }
        }

        /**
         * No extra work after a message is handled.
         */
        override fun onAfterHandleMessage(currentActivity: InStoreShoppingListActivity?, results: Bundle) =
            Unit
    }

    private class AddNewItemServiceListener : ServiceHandlerListener<InStoreShoppingListActivity> {
        /**
         * Refreshes the items when the activity is still present; failures show an error toast
         * instead.
         */
        override fun onSuccess(currentActivity: InStoreShoppingListActivity?, results: Bundle) {
            currentActivity?.refreshShoppingListItems()
        }

        override fun onError(currentActivity: InStoreShoppingListActivity?, errorMsg: String) {
            currentActivity?.run {
                ErrorMessenger.from(taltelinContext)
                    .showToast(
                        activity = this,
                        errorCodeString = errorMsg,
                        operationStr = "create new list",
                        pageNameStr = "create new list",
                        product = ErrorEventConstants.SHOPPING_LIST
                    )
            }
        }

        override fun onAfterHandleMessage(currentActivity: InStoreShoppingListActivity?, results: Bundle) =
            Unit
    }

    /**
     * Called when a new list has been created.
     */
    fun handleListCreated() {
        inStoreShoppingListViewModel.handleListCreated()
    }

    fun refreshActiveList() {
        inStoreShoppingListViewModel.refreshAllShoppingLists()
    }

    companion object {
        /**
         * Marks the launch as coming from in-store home, so onCreate reads fromHome as true; the
         * nullable context is passed straight to the Intent constructor.
         */
        fun buildIntent(context: Context?): Intent {
            val intent = Intent(context, InStoreShoppingListActivity::class.java)
            intent.putExtra(FROM_IN_STORE_HOME, true)
            return intent
        }
        /**
         * Passed to onViewEvent together when a back press leaves the sort view.
         */
        const val SORT_VIEW = 3
        const val VIEW_DEACTIVE = false

        const val FROM_IN_STORE_HOME = "from_in_store_home"
    }
}
