/*
 * Shows a carousel of weekly ad items on the savings landing screen by turning the circulars view
 * model's item list into a Loading, Error, Zero or Content state for the carousel adapter. Both
 * view models are built from the injected factory. onCreate captures the modality and starts the
 * postal code lookup. onResume and every refresh tap re-register the item and postal code
 * observers, and onResume also reloads shopping-list counts. Item taps, stepper taps, sign-in and
 * view-all either open another activity or pass the action to the circulars view model.
 */
package com.taltelin.mobile.savings.landing.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.taltelin.design.components.KdsStepper
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SignInStartComponent
import com.taltelin.mobile.circular.view.WeeklyAdCircularsActivity
import com.taltelin.mobile.circular.view.WeeklyAdItemDetailsActivity
import com.taltelin.mobile.circular.vm.WeeklyAdCircularsViewModel
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction
import com.taltelin.mobile.savings.common.view.viewholder.SavingsErrorViewHolder
import com.taltelin.mobile.savings.landing.adapters.SavingsCenterWeeklyAdCarouselAdapter
import com.taltelin.mobile.savings.landing.adapters.SavingsCenterWeeklyAdClickerHost
import com.taltelin.mobile.savings.landing.model.WeeklyAdItemAndCount
import com.taltelin.mobile.savings.landing.vm.SavingsCenterViewModel
import com.taltelin.mobile.savingscenter.state.WeeklyAdItemsState
import com.taltelin.mobile.user.ui.LoginToApplicationActivity
import com.taltelin.mobile.weeklyads.WeeklyAdPreferences
import com.taltelin.mobile.weeklyads.entity.WeeklyAdItem
import javax.inject.Inject

/**
 * Displays a recyclerview of weekly ad items for user.
 */
class SavingsCenterWeeklyAdsFragment : AbstractSavingsCenterCarouselFragment(),
    SavingsCenterWeeklyAdClickerHost,
    SavingsErrorViewHolder.SavingsErrorActionListener {

    /** Modality the weekly ad items are loaded for */
    private var activeModality: Modality? = null

    /** Weekly Ads items list with shopping list count */
    private var weeklyAdItemsWithCount: List<WeeklyAdItemAndCount>? = null

    /**
     * ViewModelFactory for this fragment's view models
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Fragment-scoped and created lazily from viewModelFactory, so the factory must be injected
     * before the first access, which happens in onCreate.
     */
    private val circularsViewModel by viewModels<WeeklyAdCircularsViewModel> {
        viewModelFactory
    }

    private val savingsCenterViewModel by viewModels<SavingsCenterViewModel> {
        viewModelFactory
    }

    /**
     * Lazy getString needs an attached fragment, so this and the other header texts must first be
     * read after attachment.
     */
    override val carouselHeaderText by lazy {
        getString(com.taltelin.mobile.R.string.savings_center_weekly_ad_carousel_header)
    }

    override val carouselSubHeaderText by lazy {
        getString(com.taltelin.mobile.R.string.savings_center_weekly_ad_carousel_sub_header)
    }

    override val carouselViewAllButtonText by lazy {
        getString(com.taltelin.mobile.R.string.view_all_weekly_ads)
    }

    /**
     * Created once. The fragment is both item listener and error listener, so taps and retry
     * arrive in the overrides below.
     */
    override val carouselItemsRecyclerAdapter by lazy {
        SavingsCenterWeeklyAdCarouselAdapter(
            listener = this,
            errorActionListener = this
        )
    }

    /** Represents UI state for the ribbon */
    private var weeklyAdItemsState: WeeklyAdItemsState = WeeklyAdItemsState.Loading

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is the only place activeModality is assigned, so later modality changes in the view
        // model are not picked up by this fragment instance.
        activeModality = circularsViewModel.currentModality
        /** looks up the store's postal code shown in the carousel header */
        savingsCenterViewModel.findStorePostalCode()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume. observeWeeklyAdData removes old observers before adding new ones,
        // so repeated resumes keep one observer per LiveData.
        observeWeeklyAdData()
        /** refresh weekly ad shopping list counts on resume */
        circularsViewModel.reloadCurrentWeeklyAdDataCounts()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Placeholder header location, replaced by the postal code observer once a non-null value
        // arrives.
        carouselHeaderLocationText = getString(com.taltelin.mobile.R.string.your_store)
    }

    override fun onViewAllClick() {
        savingsCenterViewModel.fireStartNavigateEvent(
            pageName = AnalyticsPageName.SavingsCenter.Savings,
            componentName = ComponentName.WeeklyAd,
            usageContext = UsageContext.Custom(VIEW_ALL_WEEKLY_ADS_ANALYTIC)
        )
        // The analytics event above is sent even when the fragment is detached and no activity
        // starts.
        val context = context ?: return
        startActivity(WeeklyAdCircularsActivity.build(context))
    }

    /** loads the weekly ad items, maps them to the carousel state and observes for count and postal code updates */
    private fun observeWeeklyAdData() {
        savingsCenterViewModel.networkStatusLiveData.removeObservers(this)
        savingsCenterViewModel.networkStatusLiveData.observe(this) {
        }
        // Starts the load for the modality captured in onCreate. The results come back through
        // currentWeeklyAdItemsWithCountsLiveData below.
        circularsViewModel.getWeeklyAdItemsForPrimaryCircular(activeModality)

        circularsViewModel.currentWeeklyAdItemsWithCountsLiveData.removeObservers(this)
        // The fragment itself is the lifecycle owner, so this callback only runs while the
        // fragment is at least started.
        circularsViewModel.currentWeeklyAdItemsWithCountsLiveData.observe(this, { weeksWeeklyAdItems ->
            val userSignedInStatus = savingsCenterViewModel.checkAuthentication()

            /** Error state if weekly ad items are empty and the last refresh failed */
            if (weeksWeeklyAdItems.isNullOrEmpty() &&
                WeeklyAdPreferences.getLastRefreshFailed(taltelinContext) == true
            ) {
                // An empty list after a failed refresh shows the error state. If the last
                // refresh did not fail, the empty list falls through to the Zero state instead.
                weeklyAdItemsState = WeeklyAdItemsState.Error
                // Every branch clears isRefreshing so the spinner set in onRefreshClicked stops
                // whatever the outcome.
                carouselItemsRecyclerAdapter.isRefreshing = false
            } else if (weeksWeeklyAdItems.isNullOrEmpty()) {
                /** Empty state when ads are not available */
                weeklyAdItemsState = WeeklyAdItemsState.Zero
                carouselItemsRecyclerAdapter.isRefreshing = false
            } else {
                /** Whichever way the items were refreshed, reset the refreshing flag */
                weeklyAdItemsWithCount = weeksWeeklyAdItems.map {
                    // Pairs each item with its own shoppingListCount so the carousel can show the
                    // quantity already on the list.
                    WeeklyAdItemAndCount(it, it.shoppingListCount)
                }
                // Both branches keep at most WEEKLY_AD_ITEMS_CAROUSEL_LIMIT items and differ only
                // in the signed-in flag. For example, 45 items show the first 30, and 12 items
                // show all 12.
                weeklyAdItemsState = if (userSignedInStatus) {
                    /** Signed in users */
                    WeeklyAdItemsState.Content(weeklyAdItemsWithCount!!.take(WEEKLY_AD_ITEMS_CAROUSEL_LIMIT), true)
                } else {
                    /** Signed out users */
                    WeeklyAdItemsState.Content(weeklyAdItemsWithCount!!.take(WEEKLY_AD_ITEMS_CAROUSEL_LIMIT), false)
                }
                carouselItemsRecyclerAdapter.isRefreshing = false
            }
            // The adapter gets the new state after every emission, including the Error and Zero
            // cases.
            carouselItemsRecyclerAdapter.shoppingListWeeklyAdItems = weeklyAdItemsState
        })

        savingsCenterViewModel.storePostalCode.removeObservers(this)
        savingsCenterViewModel.storePostalCode.observe(this, { postalCode ->
            if (postalCode == null) return@observe
            // Null emissions are ignored, so the header keeps either "your store" or the last
            // postal code it received.
            carouselHeaderLocationText = postalCode
        })
    }

    override fun onWeeklyAdItemClicked(weeklyAdItem: WeeklyAdItem) {
        /** when a weekly ad item was clicked, open its details */
        val context = context ?: return
        // Uses the modality captured in onCreate. No weekly ad analytics are passed to the details
        // screen.
        startActivity(
            WeeklyAdItemDetailsActivity.build(
                context = context,
                modality = activeModality,
                weeklyAdItem = weeklyAdItem,
                weeklyAdAnalytics = null
            ),
        )
    }

    override fun onWeeklyAdItemCtaClicked(
        weeklyAdItem: WeeklyAdItem,
        itemPosition: Int,
        action: KdsStepper.StepperAction,
        quantity: Int
    ) {
        // When weekly ad item's CTA button is clicked
        circularsViewModel.onWeeklyAdItemAction(
            position = itemPosition,
            item = weeklyAdItem,
            itemAction = when (action) {
                // Exhaustive mapping of the stepper direction to a list action. The quantity from
                // the stepper is forwarded as qtyOnList.
                KdsStepper.StepperAction.INCREMENT -> ItemAction.LIST_INCREMENT
                KdsStepper.StepperAction.DECREMENT -> ItemAction.LIST_DECREMENT
            },
            qtyOnList = quantity,
            pageName = AnalyticsPageName.SavingsCenter.Savings
        )
    }

    override fun onSignInClicked() {
        // Builds the login intent with sign-in analytics details before starting it.
        val signInIntent = LoginToApplicationActivity.IntentBuilder
            .builder(taltelinContext)
            .withAnalyticsDetails(
                SignInStartComponent.WeeklyAdDetails,
                AnalyticsPageName.WeeklyAd.WeeklyAdsDetails
            )
            .create()
        startActivity(signInIntent)
    }

    override fun onRefreshClicked(position: Int) {
        // Set before re-observing so the adapter shows refreshing until the observer's next
        // emission clears it. Unlike onResume, this does not reload counts.
        carouselItemsRecyclerAdapter.isRefreshing = true
        observeWeeklyAdData()
    }

    companion object {
        /**
         * Upper bound on the number of items shown in the carousel. The full list is kept in
         * weeklyAdItemsWithCount.
         */
        private const val WEEKLY_AD_ITEMS_CAROUSEL_LIMIT = 30
        /**
         * Sent as the custom usage context for the view-all navigation event.
         */
        private const val VIEW_ALL_WEEKLY_ADS_ANALYTIC = "view all weekly ads"

        /** Builder method */
        operator fun invoke() = SavingsCenterWeeklyAdsFragment()
    }
}
