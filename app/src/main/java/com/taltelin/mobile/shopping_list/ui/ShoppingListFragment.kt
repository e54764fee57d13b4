/*
 * Shows the user's shopping lists as a swipeable, pull-to-refresh RecyclerView with one tab per
 * list, and hands each user action to an activity-scoped ShoppingListViewModel. Setup runs in
 * onActivityCreated: it configures the list, subscribes to the view model's LiveData and starts
 * the first sync. The loading spinner is switched on before a sync or tab switch and only switched
 * off when a new list of views arrives. Adapter, swipe and tab callbacks come back through the
 * implemented listener interfaces, and most of them forward straight to the view model. Swipe
 * check and uncheck actions also send a TalkBack announcement.
 */
package com.taltelin.mobile.shopping_list.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.Toast

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.tabs.TabLayout
import com.taltelin.mobile.R
import com.taltelin.mobile.analytics.DisplayAlertAnalyticsWrapper
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.components.Event
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.digitalcoupons.utils.ProductCouponAnalyticAction
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction
import com.taltelin.mobile.shopping_list.view_models.ShoppingListAction
import com.taltelin.mobile.shopping_list.view_models.ShoppingListNameData
import com.taltelin.mobile.shopping_list.view_models.ShoppingListViewModel
import com.taltelin.mobile.shoppinglist.action.SearchAction
import com.taltelin.mobile.shoppinglist.adapter.ShoppingListAdapter
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItem
import com.taltelin.mobile.shoppinglist.navigator.ShoppingListOutwardNavigator
import com.taltelin.mobile.shoppinglist.view.ShoppingListLandingView
import com.taltelin.mobile.shoppinglist.view.ShoppingListTouchHelperCallback
import com.taltelin.mobile.shoppinglist.view.ShoppingListView
import com.taltelin.mobile.ui.BaseFragment
import com.taltelin.mobile.ui.dialog.AlertDialogFragment

import javax.inject.Inject

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.shopping_list_fragment.*

class ShoppingListFragment :
        BaseFragment(R.layout.shopping_list_fragment),
        ShoppingListAdapter.ShoppingListListener,
        SwipeRefreshLayout.OnRefreshListener,
        ShoppingListTouchHelperCallback.Listener {

    // Injected dependencies are lateinit, so reading any of them before injection has run throws
    // UninitializedPropertyAccessException.
    @Inject
    lateinit var configurationComponent: ConfigurationComponent
    @Inject
    lateinit var userModalityManager: UserModalityManager
    @Inject
    lateinit var taltelinContext: TaltelinContext
    @Inject
    lateinit var searchAction: SearchAction
    @Inject
    internal lateinit var shoppingListOutwardNavigator: ShoppingListOutwardNavigator

    @Inject
    lateinit var accessibilityManager: AccessibilityManager

    @Inject
    lateinit var displayAlertAnalyticsWrapper: DisplayAlertAnalyticsWrapper

    // Used by the viewModel delegate below, so it must be injected before viewModel is first read.
    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    // Scoped to the host activity, so the same instance and its LiveData outlive this fragment's
    // view and are shared with other fragments in that activity that ask for it the same way.
    private val viewModel: ShoppingListViewModel by activityViewModels { viewModelFactory }

    // One dialog instance is reused for every "create list" tap; showAddListPopUp checks isAdded
    // so this instance is never shown twice at once.
    private val addFragment: AddShoppingListDialogFragment by lazy { AddShoppingListDialogFragment() }
    // Built on first use, which is configureRecyclerView; it reads viewModel, so it cannot be
    // touched before injection. The adapter gets this fragment as its listener and observes the
    // completed-items visibility LiveData itself.
    private val shoppingListAdapter by lazy {
        ShoppingListAdapter(
            taltelinContext,
            userModalityManager,
            this,
            viewModel.isCompletedShownLiveData,
            viewModel.espotAction,
            searchAction
        )
    }
    // Assigned in configureRecyclerView; it holds the swipe behaviour and keeps it attached to the
    // list.
    private lateinit var touchHelper: ItemTouchHelper

    // The order matters: the adapter and swipe helper must exist before the observers can push
    // views into them, and the spinner is switched on before syncShoppingLists so that the first
    // shoppingListViews emission turns it off.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel.loadEspots(requireContext())
        configureRecyclerView()

        viewModel.modalityLiveData.observe(viewLifecycleOwner, object : Observer<Modality> {
            override fun onChanged(modality: Modality?) {
                storeRow.setModality(modality)
            }
        })

        // updateRecyclerView both replaces the adapter contents and clears the spinner, so every
        // refresh path ends here.
        viewModel.shoppingListViews.observe(viewLifecycleOwner, object : Observer<List<ShoppingListView>> {
            override fun onChanged(t: List<ShoppingListView>?) {
                updateRecyclerView(t!!)
            }
        })

        // A null value is ignored; each non-null value rebuilds all tabs.
        viewModel.shoppingListNames.observe(viewLifecycleOwner, object : Observer<List<ShoppingListNameData>> {
            override fun onChanged(shoppingListNamesData: List<ShoppingListNameData>?) {
                shoppingListNamesData?.let { setUpMultiListTabs(it) }
            }
        })

        viewModel.messageData.observe(viewLifecycleOwner, object : Observer<String> {
            override fun onChanged(messageData: String?) {
                Toast.makeText(requireActivity(), messageData, Toast.LENGTH_LONG).show()
            }
        })

        // Only the emission matters, not its value; each one tells the view model that its espot
        // data is ready.
        viewModel.toaLiveData.observe(viewLifecycleOwner, object : Observer<Unit> {
            override fun onChanged(t: Unit?) {
                viewModel.onEspotDataLoaded()
            }
        })

        swipeRefreshLayout.isRefreshing = true
        viewModel.syncShoppingLists()

        // peek reads the event without marking it handled, so a RefreshList action refreshes the
        // list on every emission this observer sees.
        viewModel.menuAction.observe(viewLifecycleOwner, object : Observer<Event<ShoppingListAction>> {
            override fun onChanged(shoppingListAction: Event<ShoppingListAction>?) {
                if (shoppingListAction!!.peek() is ShoppingListAction.RefreshList) {
                    swipeRefreshLayout.isRefreshing = true
                    refreshList()
                }
            }
        })
    }

    // Init analytics are sent each time the view is created, before super inflates the layout
    // given to the BaseFragment constructor.
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewModel.sendInitAppAnalytics()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    // Called by SwipeRefreshLayout after a pull; the layout shows its own spinner, and
    // updateRecyclerView hides it once the sync delivers views.
    override fun onRefresh() {
        refreshList()
    }

    override fun replaceItemInList(
        enrichedProduct: EnrichedProduct,
        positionInCarousel: Int,
        itemToBeReplaced: ShoppingListItem,
        itemAction: ItemAction
    ) {
        viewModel.replaceItemInList(
            enrichedProduct,
            positionInCarousel,
            itemToBeReplaced,
            itemAction
        )
    }

    override fun hideSimilarItems(itemName: String) {
        viewModel.clearSimilarItemsData(itemName)
    }

    override fun findItemFor(itemName: String) {
        viewModel.findItemFor(itemName)
    }

    // The past-purchases flow is started first, and then the view model is told about the click.
    override fun onPastPurchaseLinkClicked() {
        shoppingListOutwardNavigator.startPastPurchasesFlow(requireContext())
        viewModel.onPastPurchaseLinkClicked()
    }

    // Nothing is deleted here; the list is only emptied if the user confirms in the dialog.
    override fun deleteListItems() {
        showEmptyListPopup()
    }

    override fun onReuseListClicked() {
        viewModel.onReuseList()
    }

    override fun onCompleteListClicked() {
        viewModel.onCompleteList()
    }

    // The reuse card shows the running total quantity, which may be null while no total is loaded,
    // and tapping it unchecks every item. The second card is filled in by showRegularsCard.
    override fun buildCompletedListView(
        reuseListCard: ShoppingListLandingView,
        addRegularCard: ShoppingListLandingView
    ) {
        reuseListCard.setIcon(R.drawable.ic_reuse_list)
        reuseListCard.setAction(getString(R.string.reuse_this_list))
        reuseListCard.setItemCount(
            getString(
                R.string.list_count, viewModel.runningTotal.value?.totalQty
            )
        )
        reuseListCard.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                viewModel.onUnCheckAllItems()
            }
        })

        showRegularsCard(addRegularCard)
    }

    // Two states: with regulars saved (for example regularsCount 3 shows "3" followed by the items
    // text) a tap adds them through the view model; with zero it hides the count and opens the
    // regulars flow instead. The same card view is reused, so each branch sets its own click
    // listener and count visibility.
    private fun showRegularsCard(regulars: ShoppingListLandingView) {
        if (viewModel.regularsCount > 0) {
            regulars.setAction(getRegularAddFromAction())
            regulars.setItemCount(viewModel.regularsCount.toString() + getString(R.string.items))
            regulars.setItemCountVisibility(View.VISIBLE)
            regulars.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onRegularsCardTapped()
                }
            })
        } else {
            regulars.setAction(getRegularNavigateAction())
            regulars.setItemCountVisibility(View.GONE)
            regulars.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    shoppingListOutwardNavigator.startRegularsFlow(requireActivity(), false)
                }
            })
        }

        regulars.setIcon(R.drawable.ic_time)
        regulars.setVisibility(View.VISIBLE)
    }

    private fun onRegularsCardTapped() {
        viewModel.onRegularsCardTapped()
    }

    private fun getRegularAddFromAction(): String {
        return getString(R.string.shopping_list_add_from_regulars)
    }

    private fun getRegularNavigateAction(): String {
        return getString(R.string.shopping_list_navigate_to_regulars)
    }

    // The helper's flag is inverted: true selects the "unchecked" announcement, so !isChecked
    // announces the state the item was just moved to. For example, checking an item passes false
    // and TalkBack says "checked".
    override fun onItemChecked(position: Int, isChecked: Boolean, view: ShoppingListView) {
        viewModel.onItemCheckUnCheck(position, isChecked, view)
        doAccessibilityForSwipeCheckUncheckIfNeeded(!isChecked)
    }

    // addToListCount is not passed on; the item is looked up by adapter position.
    override fun onItemAction(addToListCount: Int, position: Int, itemAction: ItemAction?) {
        viewModel.itemAction(itemAction, shoppingListAdapter.getShoppingListItem(position))
    }

    override fun onCouponAnalyticsAction(
        itemView: ShoppingListView,
        couponCount: Int,
        action: ProductCouponAnalyticAction
    ) {
        viewModel.onCouponAnalyticsAction(itemView, couponCount, action)
    }

    // Only product rows send the limit analytic; headers and other view types are skipped by the
    // safe cast.
    override fun sendSubcomLimitAnalytic(
        itemView: ShoppingListView,
        modalityType: ModalityType
    ) {
        (itemView as? ShoppingListView.Product)?.let {
            displayAlertAnalyticsWrapper.sendSubcomLimitAnalytics(
                scenarioComponentName = ComponentName.ListDetails,
                scenarioPageName = AnalyticsPageName.CartAndList.List,
                shoppingListItem = it.shoppingListItem,
                modalityType = modalityType
            )
        }
    }

    override fun onMaxQuantityReached() {
    }

    // The same itemID is used both to fetch the item and to look up its position in the adapter.
    override fun onItemPressed(itemID: Int) {
        viewModel.onItemPressed(
            shoppingListAdapter.getShoppingListItem(itemID),
            shoppingListAdapter.getShoppingListItemPosition(itemID)
        )
    }

    override fun onAddFromRegularsClicked() {
        onRegularsCardTapped()
    }

    override fun onNavigateToRegularsClicked() {
        shoppingListOutwardNavigator.startRegularsFlow(requireActivity(), false)
    }

    override fun onAddFromCart() {
        viewModel.onAddCartItemsToList()
    }

    override fun onHeaderClick() {
        viewModel.onShoppingListHeaderClick()
    }

    override fun onHeaderActionClick(headerView: ShoppingListView.Header) {
        viewModel.onShoppingListHeaderActionClick(headerView)
    }

    // Called by the swipe helper; the item is read from the adapter at that position before the
    // view model removes it.
    override fun onItemDeleted(position: Int) {
        viewModel.deleteItemFromList(
            shoppingListAdapter.getShoppingListItem(position)
        )
    }

    // The announcement depends on it.isChecked as read after toggleCheckedState returns: true
    // passes false and selects the "checked" text.
    override fun onItemChecked(position: Int) {
        shoppingListAdapter.getShoppingListItem(position)?.let {
            viewModel.toggleCheckedState(it)
            doAccessibilityForSwipeCheckUncheckIfNeeded(!it.isChecked)
        }
    }

    // Lets the listener's caller switch pull-to-refresh off and on.
    override fun setRefreshEnabled(enable: Boolean) {
        swipeRefreshLayout.isEnabled = enable
    }

    // Sends the espot end analytics when the fragment leaves its activity, as well as from the
    // scroll listener.
    override fun onDetach() {
        viewModel.sendEspotEndAnalytics()
        super.onDetach()
    }

    // Change animations are turned off so that an in-place update of a row is redrawn without the
    // default cross-fade. The swipe helper is attached after the adapter is set.
    private fun configureRecyclerView() {
        touchHelper = ItemTouchHelper(ShoppingListTouchHelperCallback(this))
        shoppingListRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        shoppingListRecyclerView.adapter = shoppingListAdapter
        val itemAnimator = DefaultItemAnimator().apply {
            supportsChangeAnimations = false
        }
        shoppingListRecyclerView.itemAnimator = itemAnimator
        touchHelper.attachToRecyclerView(shoppingListRecyclerView)
        // Fires on every scroll callback while the first visible position is past 0, which means
        // the top row has scrolled off screen. The analytic can therefore be sent many times
        // during one scroll.
        shoppingListRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val lastScrollPostion = (shoppingListRecyclerView.layoutManager as LinearLayoutManager)
                    .findFirstVisibleItemPosition()
                if (lastScrollPostion > 0) {
                    viewModel.sendEspotEndAnalytics()
                }
            }
        })
        swipeRefreshLayout.isEnabled = true
        swipeRefreshLayout.setOnRefreshListener(this)
    }

    // Swipe refresh, the RefreshList menu action and the view model all sync only the active list
    // here; syncShoppingLists is used once at startup.
    private fun refreshList() {
        viewModel.syncActiveList()
    }

    // Old listeners are removed before old tabs, so removing tabs cannot fire onTabSelected and
    // cause a sync. Each tab keeps its list ID in its tag, and only the tab whose ID equals the
    // active list ID is added as selected.
    private fun setUpMultiListTabs(shoppingListNamesData: List<ShoppingListNameData>) {
        list_tabs.clearOnTabSelectedListeners()
        list_tabs.removeAllTabs()
        val activeListId = viewModel.getActiveListId()
        for (shoppingList in shoppingListNamesData) {
            list_tabs.newTab().apply {
                text = shoppingList.nameToBeDisplayed
                tag = shoppingList.shoppingListID
            }?.apply {
                list_tabs.findViewById<TabLayout>(R.id.list_tabs).addTab(this, shoppingList.shoppingListID == activeListId)
            }
        }

        // The listener is attached only after the tabs are added, so selecting the active list's
        // tab does not call onTabSelected and start an extra sync.
        list_tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // The tag holds the list ID set above; the spinner is shown until the selected list's
            // views arrive.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    swipeRefreshLayout.isRefreshing = true
                    viewModel.onTabSelected(it.tag as String?)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
        })

        // Set again on each rebuild; the new listener replaces the previous one, so a tap opens
        // only one dialog.
        create_new_list
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    showAddListPopUp()
                }
            })
    }

    private fun updateRecyclerView(shoppingListViews: List<ShoppingListView>) {
        shoppingListAdapter.updateViews(shoppingListViews)
        swipeRefreshLayout.isRefreshing = false
    }

    // Only the positive button empties the active list; cancel and dismiss leave it unchanged. The
    // listener is registered with dialog id 0.
    private fun showEmptyListPopup() {
        AlertDialogFragment.alertDialogFragment(
            getString(R.string.shopping_list_empty_confirm),
            getString(R.string.shopping_list_empty_list_text)
        )
            .withTitle(getString(R.string.shopping_list_empty_list_title))
            .withCancelButton(getString(R.string.shopping_list_remove_cancel))
            .withClickListener(
                object : AlertDialogFragment.AlertDialogClickListener {
                    override fun onClick(dialogId: Int, which: Int) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            viewModel.emptyActiveList()
                        }
                    }
                },
                0
            )
            .build()
            .showIn(requireActivity())
    }

    // The guard prevents showing the same fragment instance twice, which FragmentManager would
    // reject. The view model action is set before the dialog appears.
    private fun showAddListPopUp() {
        if (!addFragment.isAdded) {
            viewModel.setAction(101)
            addFragment.show(parentFragmentManager, FRAGMENT_TAG)
        }
    }

    /**
     * Announce item CHECKED / UNCHECKED for Talkback
     */
    private fun doAccessibilityForSwipeCheckUncheckIfNeeded(isChecked: Boolean) {
        // AccessibilityManager throws if an event is sent while accessibility is off, so nothing
        // is announced then. The event carries a single localized string, and its source is the
        // RecyclerView.
        if (accessibilityManager.isEnabled) {
            accessibilityManager.sendAccessibilityEvent(
                AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT).apply {
                    text.add(
                        resources.getText(
                            if (isChecked) R.string.accessibility_shopping_list_item_unchecked
                            else R.string.accessibility_shopping_list_item_checked
                        )
                    )
                    isEnabled = true
                    className = javaClass.name
                    packageName = requireContext().packageName
                    setSource(shoppingListRecyclerView)
                }
            )
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(): ShoppingListFragment {
            return ShoppingListFragment()
        }

        /**
         * Also used as the tag when the add-list dialog is shown.
         */
        const val FRAGMENT_TAG = "ShoppingListFragment"
    }
}
