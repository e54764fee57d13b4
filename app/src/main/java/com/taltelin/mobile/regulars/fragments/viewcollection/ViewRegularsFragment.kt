/*
 * Shows the user's regulars in a RecyclerView inside a NestedScrollView, driven by a
 * RepurchaseRegularsViewModel shared with the host activity. LiveData observers registered in
 * onCreate feed onRegularsUpdated, which loads the adapter, switches between the empty and
 * populated layouts and sends view analytics once. setSelectionVisibility toggles the select-all
 * and clear-all buttons. Row events from the adapter and view holders come back through the
 * implemented listener interfaces and are passed on to both the view model and the adapter.
 * onResume reads the active modality and registers a coupon ContentObserver that onPause removes,
 * and the two adapter-refresh flags decide when incoming data replaces the adapter's local list.
 */
package com.taltelin.mobile.regulars.fragments.viewcollection

import android.database.ContentObserver
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.bedrock.telemetry.Telemeter
import com.taltelin.mobile.R
import com.taltelin.mobile.addressbook.ui.AddressBookActivity
import com.taltelin.mobile.analytics.DisplayAlertAnalyticsWrapper
import com.taltelin.mobile.analytics.events.transforms.viewProductAnalyticProduct
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductMegaEvent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductRecipe
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewProductComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewProductScenario
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.utils.CartUtils
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.components.recyclerview.ProductViewHolder
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinPreferencesManager
import com.taltelin.mobile.digitalcoupons.domain.CouponContentUri
import com.taltelin.mobile.digitalcoupons.utils.ProductCouponAnalyticAction
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.home.fragments.StoreIndicatorView
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.modality.view.ModalityOptionsSelectorActivity
import com.taltelin.mobile.onboarding.StartOnboardingHelper
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction
import com.taltelin.mobile.productcatalog.productdetails.ui.ProductDetailFragmentActivity
import com.taltelin.mobile.regulars.adapters.RepurchaseRegularTouchCallback
import com.taltelin.mobile.regulars.adapters.RepurchaseRegularsAdapter
import com.taltelin.mobile.regulars.analytics.ViewRegularsAnalyticsWrapper
import com.taltelin.mobile.regulars.data.model.RegularsItem
import com.taltelin.mobile.regulars.data.model.RegularsProductItem
import com.taltelin.mobile.regulars.viewmodel.RepurchaseRegularsViewModel
import javax.inject.Inject

/**
 * This Fragment display the regulars list made by the user
 *
 */
class ViewRegularsFragment :
    AbstractFragment(),
    ProductViewHolder.ItemActionListener,
    RepurchaseRegularsAdapter.Listener,
    RepurchaseRegularTouchCallback.Listener,
    ProductViewHolder.ItemPressListener,
    ProductViewHolder.SubcomLimitListener {
    @Inject
    lateinit var configurationComponent: ConfigurationComponent

    @Inject
    lateinit var taltelinPreferenceManager: TaltelinPreferencesManager

    /**
     * Factory used by activityViewModels below; it must be injected before viewModel is first
     * read, because the delegate resolves lazily on first access.
     */
    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var telemeter: Telemeter

    /**
     * Scoped to the host activity, so any other fragment of the same activity gets this same
     * instance and its LiveData.
     */
    private val viewModel: RepurchaseRegularsViewModel by activityViewModels { viewModelFactory }

    @Inject
    lateinit var displayAlertAnalyticsWrapper: DisplayAlertAnalyticsWrapper

    @Inject
    internal lateinit var userModalityManager: UserModalityManager

    @Inject
    internal lateinit var viewRegularsAnalyticsWrapper: ViewRegularsAnalyticsWrapper

    /**
     * Set on every onResume; navigation, product detail and subcom analytics read it from user
     * taps, which happen after a resume.
     */
    private lateinit var modality: Modality

    /**
     * Held only in memory, so view analytics go out at most once per fragment instance.
     */
    private var isAnalyticsSent = false

    /**
     * Keeps modalityObserver from adding another observer on each resume.
     */
    private var isModalityObserved = false

    // Used to determine if adapter data should be replaced
    private var shouldUpdateAdapterData = true

    // Used to determine if we should update the adapter items
    // after the fragment resumes or coupon content is updated
    private var shouldUpdateAdapterDataOnResume = false

    /**
     * Created in onViewCreated; the listener callbacks and the insertedLiveLiveData observer all
     * rely on it existing by then.
     */
    lateinit var adapter: RepurchaseRegularsAdapter
    /**
     * Last list given to setSelectionVisibility; its size is compared against the number of
     * selected items.
     */
    private var regularProductItems: List<RegularsProductItem> = emptyList()
    /**
     * Set in onViewCreated and reattached by reattachSwipeHelper whenever the populated state is
     * shown.
     */
    private var itemTouchHelper: ItemTouchHelper? = null

    /**
     * Rebuilt on each setSelectionVisibility(list) call and holds only the items whose isSelected
     * is true.
     */
    private lateinit var regularsBySelection: MutableList<RegularsItem>

    /**
     * Content Observer instance used for observing coupon
     * Started when the fragment resumes
     * Unregistered when the fragment pauses
     */
    private val contentObserver: ContentObserver =
        object : ContentObserver(Handler()) {
            // Runs on the Handler's looper; postValue is safe from any thread, and the flag makes
            // the next onRegularsUpdated replace the adapter data even when the item count is
            // unchanged.
            override fun onChange(selfChange: Boolean) {
                super.onChange(selfChange)
                // Set Adapter data to be updated
                // Once the user navigates back to this fragment
                shouldUpdateAdapterDataOnResume = true
                viewModel.couponLiveData.postValue(true)
            }
        }

    companion object {
        const val SELECTION_PREF_KEY = "is__any_weeklyItem_selected"

        @JvmStatic
        fun newInstance() = ViewRegularsFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observers use the fragment as owner, so they stay registered across view recreation and
        // deliver only while the fragment is at least STARTED, which is after onViewCreated has
        // built the view and adapter.
        viewModel.regularsLiveData.observe(
            this
        ) {
            // A null list is treated as empty, which leads to the empty state and hides both
            // selection buttons' header.
            onRegularsUpdated(it ?: ArrayList(), this)
            setSelectionVisibility(it ?: ArrayList())
        }
        // This overload shows both buttons regardless of how many items are selected, unlike the
        // list-based overload.
        viewModel.isAnyItemSelectedEvent.observe(this) {
            setSelectionVisibility()
        }
        // A non-null sync result re-adds the view model's sync source; onPause removes it again.
        viewModel.afterSyncItem.observe(this) {
            if (it != null) {
                viewModel.addSourceForSyncObserving()
            }
        }
        // If the list is hidden because the empty state was showing, the populated layout is
        // restored before the new item is pushed. The value is then reset to null so a later
        // re-delivery does not insert the item twice. That null post fires this observer once
        // more, which skips the update but scrolls again.
        viewModel.insertedLiveLiveData.observe(this) {
            if (requireView().findViewById<RecyclerView>(R.id.build_collection_recyclerView).visibility == ViewGroup.GONE) {
                showPopulatedState()
            }
            if (it != null) {
                adapter.updateView(it)
                viewModel.insertedLiveLiveData.postValue(null)
            }
            val scrollView = requireView() as NestedScrollView
            // Scroll back to the top once the view has handled the update
            scrollView.post { scrollView.scrollTo(scrollView.x.toInt(), scrollView.top.toInt()) }
        }
    }

    /**
     * Used when the view model reports that some item is selected.
     */
    private fun setSelectionVisibility() {
        requireView().findViewById<Button>(R.id.select_all_repurchase_regulars).visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.clear_all_repurchase_regulars).visibility = View.VISIBLE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_build_your_regulars, container, false)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Starts empty with this fragment as all four listeners; the spinner stays visible until
        // the first regulars delivery hides it.
        adapter = RepurchaseRegularsAdapter(taltelinContext, userModalityManager, ArrayList(), this, this, this, this, true)
        requireView().findViewById<ProgressBar>(R.id.regulars_spinner).visibility = View.VISIBLE
        val callback = RepurchaseRegularTouchCallback(this)
        itemTouchHelper = ItemTouchHelper(callback)
        // Swipe gestures go to RepurchaseRegularTouchCallback, which reports back through the
        // Listener interface that this fragment implements.
        itemTouchHelper?.attachToRecyclerView(requireView().findViewById(R.id.build_collection_recyclerView))
        requireView().findViewById<StoreIndicatorView>(R.id.collection_store_row).setOnClickListener {
            navigateBasedOnShoppingContext()
        }
        // Dismissing hides the onboarding block and persists the choice, so
        // setRepurchaseRegularOnBoarding keeps it hidden on later resumes.
        requireView().findViewById<ImageView>(R.id.onboarding_close).setOnClickListener {
            requireView().findViewById<View>(R.id.onboarding_section).visibility = View.GONE
            requireView().findViewById<View>(R.id.selection_header_divider).visibility = View.GONE
            StartOnboardingHelper.setRepurchaseOnBoarding(taltelinPreferenceManager, true)
        }
        requireView().findViewById<RecyclerView>(R.id.build_collection_recyclerView).adapter = adapter
        // With nested scrolling off, the NestedScrollView root scrolls the whole page, including
        // the header and the list.
        requireView().findViewById<RecyclerView>(R.id.build_collection_recyclerView).isNestedScrollingEnabled = false
        requireView().findViewById<Button>(R.id.select_all_repurchase_regulars).setOnClickListener {
            setSelectionState(true)
        }
        requireView().findViewById<Button>(R.id.clear_all_repurchase_regulars).setOnClickListener {
            setSelectionState(false)
        }
    }

    /**
     * Observes for the fragment's lifetime and pushes each non-null active modality into the store
     * row.
     */
    private fun modalityObserver() {
        if (isModalityObserved) return
        isModalityObserved = true
        userModalityManager.activeModalityLiveData.observe(this) {
            it?.let {
                requireView().findViewById<StoreIndicatorView>(R.id.collection_store_row).setModality(it)
            }
        }
    }

    /**
     * The first branch is checked before 0, so an empty list counts as fully selected: select-all
     * is hidden and clear-all is shown. With 5 items, 5 selected shows only clear-all, 0 shows
     * only select-all, and 2 shows both.
     */
    override fun setSelectionVisibility(regularsProductItems: List<RegularsProductItem>) {
        this.regularProductItems = regularsProductItems
        regularsBySelection = ArrayList()
        for (item in regularProductItems) {
            if (item.regularsItem.isSelected) {
                regularsBySelection.add(item.regularsItem)
            }
        }
        val inputItems = regularProductItems.size

        when (regularsBySelection.size) {
            inputItems -> {
                requireView().findViewById<Button>(R.id.select_all_repurchase_regulars).visibility = View.GONE
                requireView().findViewById<Button>(R.id.clear_all_repurchase_regulars).visibility = View.VISIBLE
            }
            0 -> {
                requireView().findViewById<Button>(R.id.select_all_repurchase_regulars).visibility = View.VISIBLE
                requireView().findViewById<Button>(R.id.clear_all_repurchase_regulars).visibility = View.GONE
            }
            else -> {
                if (!regularsBySelection.isEmpty() && regularsBySelection.size < inputItems) {
                    requireView().findViewById<Button>(R.id.select_all_repurchase_regulars).visibility = View.VISIBLE
                    requireView().findViewById<Button>(R.id.clear_all_repurchase_regulars).visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * viewFragment is passed as this fragment by the observer, so both views refer to the same
     * root.
     */
    private fun onRegularsUpdated(
        regularsProductItems: List<RegularsProductItem>,
        viewFragment: ViewRegularsFragment
    ) {
        requireView().findViewById<ProgressBar>(R.id.regulars_spinner).visibility = View.GONE
        val scrollView = viewFragment.requireView() as NestedScrollView

        // Replace Adapter data on first load, after a resume or content update,
        // or if the item count has changed
        if (shouldUpdateAdapterData || shouldUpdateAdapterDataOnResume || regularsProductItems.size != adapter.items.size) {
            // Hands the adapter a new mutable copy, so the adapter's own inserts and deletes do
            // not touch the list held by the LiveData.
            adapter.setAdapterItems(regularsProductItems.toMutableList())
            shouldUpdateAdapterDataOnResume = false
        }

        if (regularsProductItems.isEmpty()) {
            showEmptyState()
        } else {
            showPopulatedState()
        }

        // shouldUpdateAdapterData is true only on the first delivery, so this scroll can happen
        // only on initial load.
        if (adapter.hasCountDecreased && shouldUpdateAdapterData) {
            scrollView.smoothScrollTo(0, scrollView.bottom)
        }
        // Clearing both flags means later deliveries with the same item count keep the adapter's
        // local quantities and selections instead of overwriting them.
        shouldUpdateAdapterData = false
        shouldUpdateAdapterDataOnResume = false

        sendViewRegularsAnalytics(regularsProductItems)
    }

    private fun sendViewRegularsAnalytics(regularsProductItems: List<RegularsProductItem>) {
        // The extra from the host activity's intent picks the shopping-list event or the home
        // event.
        val hasFromShoppingListNav =
            requireActivity().intent.getBooleanExtra(
                "isFromListOfLists",
                false
            )
        when {
            isAnalyticsSent -> {
                // Do nothing
            }
            hasFromShoppingListNav -> {
                viewRegularsAnalyticsWrapper.sendViewRegularsAnalyticsFromShoppingList(
                    regularsProductItems.map { it.product },
                    basketID,
                    getTotalItems(regularsProductItems)
                )
            }
            else -> {
                viewRegularsAnalyticsWrapper.sendViewRegularsAnalyticsFromHome(
                    regularsProductItems.map { it.product },
                    basketID,
                    getTotalItems(regularsProductItems)
                )
            }
        }
        // Set after whichever branch ran, so only the first delivery is reported.
        isAnalyticsSent = true
    }

    /**
     * Sums quantityOnCollection over the items; quantities 2, 1 and 3 give 6, and an empty list
     * gives 0.
     */
    private fun getTotalItems(inputList: List<RegularsProductItem>): Int =
        inputList.sumBy {
            it.regularsItem.quantityOnCollection
        }

    /**
     * Recomputed on each access from the fulfillable basket type and the stored preferences.
     */
    private val basketID: String
        get() {
            val basketType: BasketType = BasketType.FULFILLABLE
            return CartUtils.getBasketId(
                basketType,
                taltelinPreferenceManager
            )
        }

    /**
     * The flag lets the first delivery after returning replace the adapter data. The modality must
     * be read before modalityObserver and before any click handler runs.
     */
    override fun onResume() {
        super.onResume()
        // Allow the adapter data to be refreshed as needed
        shouldUpdateAdapterDataOnResume = true

        // The !! throws if no active modality is set when the fragment resumes.
        modality = userModalityManager.activeModality!!
        modalityObserver()

        setRepurchaseRegularOnBoarding()

        // Registered here and removed in onPause, so coupon changes are only observed while the
        // fragment is resumed.
        registerContentObserver()
    }

    override fun onPause() {
        super.onPause()
        viewModel.removeSourceForSyncObserving()
        unregisterContentObserver()
    }

    /**
     * A stored true means the user dismissed onboarding, so the section and divider stay hidden.
     */
    private fun setRepurchaseRegularOnBoarding() {
        if (StartOnboardingHelper.getRepurchaseOnBoarding(taltelinPreferenceManager)) {
            requireView().findViewById<View>(R.id.onboarding_section).visibility = View.GONE
            requireView().findViewById<View>(R.id.selection_header_divider).visibility = View.GONE
        } else {
            requireView().findViewById<View>(R.id.onboarding_section).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.selection_header_divider).visibility = View.VISIBLE
        }
    }

    /**
     * Hides the spinner, selection header, divider and list, and shows only the empty view.
     */
    private fun showEmptyState() {
        requireView().findViewById<ProgressBar>(R.id.regulars_spinner).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.repurchase_regulars_selection_header).visibility = View.GONE
        requireView().findViewById<View>(R.id.empty_regualars_view).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.view_regulars_divider).visibility = View.GONE
        requireView().findViewById<View>(R.id.build_collection_recyclerView).visibility = View.GONE
    }

    /**
     * Shows the header, rebinds swipe handling and swaps the empty view for the list.
     */
    private fun showPopulatedState() {
        showOrHideSelectionTab()
        reattachSwipeHelper()
        requireView().findViewById<View>(R.id.build_collection_recyclerView).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.empty_regualars_view).visibility = View.GONE
    }

    /**
     * Delivery and ship fire a navigation scenario and open address selection. In-store and pickup
     * open the modality selector, and any other type does nothing. A null context, which happens
     * when the fragment is detached, skips the launch.
     */
    private fun navigateBasedOnShoppingContext() {
        when (modality.modalityType) {
            ModalityType.DELIVERY, ModalityType.SHIP -> {
                viewModel.fireStartNavigateScenario()
                context?.let {
                    startActivity(
                        AddressBookActivity.buildSelectAddressIntent(
                            it,
                            modality.modalityType,
                            true
                        )
                    )
                }
            }
            ModalityType.IN_STORE, ModalityType.PICKUP -> {
                context?.let { startActivity(ModalityOptionsSelectorActivity.buildIntent(it, modality.modalityType, false)) }
            }
            else -> {
            }
        }
    }

    /**
     * ItemTouchHelper ignores an attach to the RecyclerView it already holds, so detaching first
     * forces it to bind again.
     */
    private fun reattachSwipeHelper() {
        itemTouchHelper?.let {
            // Detach and reattach the swipe helper to the recycler view
            it.attachToRecyclerView(null)
            it.attachToRecyclerView(requireView().findViewById(R.id.build_collection_recyclerView))
        }
    }

    override fun onItemAction(
        cartQty: Int,
        position: Int,
        itemAction: ItemAction
    ) {
        // Skips RecyclerView.NO_POSITION (-1). The count change is applied even when no row model
        // is found for the position.
        if (position > -1) {
            adapter.viewModelForPosition(position)?.let {
                viewModel.handleItemAction(cartQty, it, itemAction)
            }
            onItemCountChange(position, itemAction)
        }
    }

    /**
     * Telemetry is recorded only when a row model exists, but the detail screen is launched in
     * either case, using the row's UPC and the current modality.
     */
    override fun onItemPressed(position: Int) {
        adapter.viewModelForPosition(position)?.let {
            telemeter.record(
                ViewProductScenario(
                    AnalyticsPageName.HomePages.Regulars,
                    ViewProductComponent.Regulars(itemIndex = position),
                    listOf(
                        it.containedProduct.viewProductAnalyticProduct(
                            false,
                            ProductMegaEvent.IsNotFromMegaEvent,
                            ProductRecipe.IsNotRecipe
                        )
                    )
                )
            )
        }
        startActivity(
            ProductDetailFragmentActivity.buildIntentForWeeklyCollection(
                requireActivity(),
                adapter.viewModelForPosition(position)?.regularsItem?.upc,
                modality,
                viewModel.getProductAnalytic(position),
                null,
                null
            )
        )
    }

    /**
     * Forwards the coupon action with the row's product and position; unknown positions are
     * ignored.
     */
    override fun onCouponAnalyticsAction(
        position: Int,
        action: ProductCouponAnalyticAction
    ) {
        adapter.viewModelForPosition(position)?.let {
            viewModel.handleCouponAction(action, it.product, position)
        }
    }

    /**
     * Rows without a UPC are ignored, because the view model keys the checked state by UPC.
     */
    override fun onItemChecked(
        adapterPos: Int,
        isSelected: Boolean
    ) {
        adapter.viewModelForPosition(adapterPos)?.regularsItem?.upc?.let { viewModel.setRepurchaseRegularsChecked(it, isSelected) }
    }

    /**
     * Called by the adapter when its list becomes empty, for example after the last swipe delete.
     */
    override fun onEmptyView() {
        showEmptyState()
    }

    /**
     * The view model must receive the row before the adapter deletes it; reversing the order would
     * look up the next row at this position.
     */
    override fun onItemDeleted(position: Int) {
        viewModel.removeRegularItem(adapter.viewModelForPosition(position))
        adapter.deleteItemFromList(position)
    }

    override fun onMaxQuantityReached() {
    }

    /**
     * Pairs with registerContentObserver; a detached fragment has no context and skips the call.
     */
    private fun unregisterContentObserver() {
        context?.contentResolver?.unregisterContentObserver(contentObserver)
    }

    /**
     * notifyForDescendants is true, so changes to any URI under the coupon URI also trigger
     * onChange.
     */
    private fun registerContentObserver() {
        context
            ?.contentResolver
            ?.registerContentObserver(
                CouponContentUri.CONTENT_URI_COUPON_DATABASE,
                true,
                contentObserver
            )
    }

    /**
     * Updating the adapter gives immediate visual feedback, and updating the view model keeps the
     * stored selection state in step with it.
     */
    private fun setSelectionState(shouldSelect: Boolean) {
        adapter.setAllRepurchaseRegularsChecked(shouldSelect)
        viewModel.setAllRepurchaseRegularsChecked(shouldSelect)
    }

    /**
     * Makes the selection header and divider visible; showEmptyState hides them again.
     */
    private fun showOrHideSelectionTab() {
        requireView().findViewById<RelativeLayout>(R.id.repurchase_regulars_selection_header).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.view_regulars_divider).visibility = View.VISIBLE
    }

    /**
     * Only the two regulars quantity actions change the adapter's counts; every other action
     * leaves them untouched.
     */
    private fun onItemCountChange(
        position: Int,
        action: ItemAction
    ) {
        when (action) {
            ItemAction.REGULARS_INCREMENT -> {
                adapter.itemCountIncrease(position)
            }
            ItemAction.REGULARS_DECREMENT -> {
                adapter.itemCountDecrease(position)
            }
            else -> {
            }
        }
    }

    /**
     * Analytics are sent only when both the row and its product exist, tagged with the current
     * modality type.
     */
    override fun onSubComLimitPressed(position: Int) {
        adapter.viewModelForPosition(position)?.let {
            it.product?.let { enrichedProduct ->
                displayAlertAnalyticsWrapper.sendSubcomLimitAnalytics(
                    ComponentName.Regulars,
                    AnalyticsPageName.HomePages.Regulars,
                    CartProduct(
                        enrichedProduct
                    ),
                    modality.modalityType
                )
            }
        }
    }
}
