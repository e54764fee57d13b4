/*
 * Shows one weekly ad as a paged flyer in a FlyerView, marks flyer items already on the shopping
 * list with badge icons and highlights items that match the host activity's search box. onCreate
 * must restore the WeeklyAd and modality from saved state or arguments before onViewCreated, which
 * reads weeklyAd for the flyer ID and access token. Badges come from a loop through the view
 * model: a count request emits items, the first observer turns them into list item IDs, and the
 * second matches those IDs against tapAnnotations. Taps open videos, web pages or item details;
 * long presses add an item to the list.
 */
package com.taltelin.mobile.circular.view

import android.content.Intent
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import com.adobe.mobile.Visitor
import com.fenrolor.flyerkit.FlyerView
import com.taltelin.mobile.FeatureSet
import com.taltelin.mobile.R
import com.taltelin.mobile.analytics.events.circular.WeeklyAdAnalytics
import com.taltelin.mobile.analytics.events.transforms.toInternalSearchAnalyticsObject
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductRecipe
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ViewProductProductWeeklyAd
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InternalSearchComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InternalSearchScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InternalSearchUsage
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewProductAd
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewProductComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewProductScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewProductSearch
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewProductSearchType
import com.taltelin.mobile.banner.Banners
import com.taltelin.mobile.circular.model.ShoppingListWeeklyAdItem
import com.taltelin.mobile.circular.service.search.SearchHandler
import com.taltelin.mobile.circular.service.search.SearchHost
import com.taltelin.mobile.circular.view.adapter.SimpleFlyerViewListener
import com.taltelin.mobile.circular.vm.WeeklyAdCircularsViewModel
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.fragments.common.AbstractMenuFragmentActivity
import com.taltelin.mobile.fragments.common.VideoPlayerActivity
import com.taltelin.mobile.home.search.SearchType
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.ui.navigation.bottom.BottomBar
import com.taltelin.mobile.ui.navigation.bottom.BottomNavigationFragment
import com.taltelin.mobile.util.IntentUtil
import com.taltelin.mobile.weeklyads.entity.WeeklyAd
import com.taltelin.mobile.weeklyads.entity.WeeklyAdItem
import com.taltelin.mobile.weeklyads.function.MapFunctions
import com.taltelin.mobile.weeklyads.interactor.WeeklyAdFlyerConverter
import com.taltelin.mobile.weeklyads.ui.flyerkit.WeeklyAdAnnotation
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

/**
 * Fragment that displays the weekly ad Print View experience
 */
class WeeklyAdPrintViewFragment : AbstractFragment(), SimpleFlyerViewListener, SearchHandler {
    /**
     * Read only by isQualifyingProductsEnabled, which decides whether a tapped item opens as a
     * full fragment or as a bottom sheet.
     */
    @Inject
    lateinit var configurationComponent: ConfigurationComponent
    /**
     * Its active modality is the fallback in initFromBundle when the bundle carries none.
     */
    @Inject
    lateinit var userModalityManager: UserModalityManager

    /**
     * Assigned in initFromBundle during onCreate; since it is lateinit, any read before that
     * throws.
     */
    internal lateinit var weeklyAd: WeeklyAd
    /**
     * Stays empty until the flyer JSON loads in onViewCreated and is then replaced whole, so badge
     * matching and search highlighting find nothing before the load finishes.
     */
    private var tapAnnotations: MutableList<FlyerView.TapAnnotation> = mutableListOf()
    /**
     * Kept so onDestroyView can remove the exact listener that onViewCreated added; otherwise it
     * would keep firing after this view is gone.
     */
    private var backStackListener: FragmentManager.OnBackStackChangedListener? = null

    /**
     * Lazy, so it is first computed in onViewCreated after weeklyAd is set, and the same token is
     * reused for both the FlyerView and the view model fetch.
     */
    private val accessToken by lazy {
        // Fenrolor access token for the ad's banner and division, empty when either is missing
        weeklyAd.flyerBanner?.let {
            weeklyAd.flyerDivision?.let { flyerDivision ->
                WeeklyAdFlyerConverter.getFlyerTargetForDivision(Banners.fromKey(it), flyerDivision).accessToken
            } ?: ""
        } ?: ""
    }

    /**
     * Flyer JSON objects of annotations whose item is on the shopping list;
     * handleClippedWeeklyAdItems rebuilds it from scratch, onLongPress appends to it, and
     * updateBadges draws it.
     */
    internal var clippedWeeklyAdDeals: MutableList<JSONObject> = mutableListOf()

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    /**
     * When neither bundle nor the modality manager supplies one it stays null, and product taps,
     * long presses and store-linked web taps then do nothing.
     */
    internal var modality: Modality? = null

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Scoped to this fragment through the injected factory; lazy so first use comes after
     * injection has filled viewModelFactory.
     */
    internal val circularsViewModel: WeeklyAdCircularsViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(WeeklyAdCircularsViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state wins over arguments, so after recreation the same ad and modality come back;
        // with neither present weeklyAd stays unset.
        savedInstanceState?.let {
            initFromBundle(it)
        } ?: run {
            arguments?.let {
                initFromBundle(it)
            }
        }

        // Each time item counts arrive they are turned into IDs of items on the list, which the
        // next observer turns into badges.
        val shoppingListItemsObserver = Observer<List<ShoppingListWeeklyAdItem>> { circularsViewModel.getItemsIdsForItemsInShoppingList(it) }
        circularsViewModel.currentWeeklyAdItemsWithCountsLiveData.observe(this, shoppingListItemsObserver)
        circularsViewModel.itemIdsInShoppingListLiveData.observe(this, ::handleClippedWeeklyAdItems)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Uses the same key initFromBundle reads, so the saved-state branch of onCreate finds the
        // ad again.
        outState.putParcelable(ARG_WEEKLY_AD, weeklyAd)
        modality?.persistIntoBundle(outState)
    }

    override fun getLayoutId() = R.layout.weekly_ad_flyer

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<FlyerView>(R.id.weeklyad_flyer_view)?.setFlyerViewListener(this)
        requireView().findViewById<FlyerView>(R.id.weeklyad_flyer_view)?.setFlyerId(weeklyAd.flyerId.toInt(), accessToken, FENROLOR_API_HOST, FENROLOR_API_VERSION)

        // Fetch and JSON mapping run on IO; the assignment and FlyerView calls switch to Main
        // because views must be touched on the UI thread. Counts are requested only after
        // tapAnnotations is filled, so the item IDs that come back can be matched.
        lifecycleScope.launch(Dispatchers.IO) {
            val weeklyAdFlyer = circularsViewModel.getWeeklyAdFlyer(weeklyAd.flyerId.toInt(), accessToken, PRINT_VIEW_DISPLAY_PAGES)
            val jsonArray = weeklyAdFlyer
            val loadedAnnotations = MapFunctions.mapJSONArrayToTapAnnotation(jsonArray)

            withContext(Dispatchers.Main) {
                tapAnnotations = loadedAnnotations
                requireView().findViewById<FlyerView>(R.id.weeklyad_flyer_view)?.setTapAnnotations(tapAnnotations)
                updateShoppingListCountBadges()
            }
        }
        hideBottomNavigation()
        // Refreshes counts whenever the back stack changes and the item details bottom sheet is no
        // longer on it, so items added from the sheet get badges once it closes. The tag must
        // match the one onWeeklyAdItemTapped uses.
        fragmentManager?.let {
            val listener = FragmentManager.OnBackStackChangedListener {
                val weeklyAdItemDetailsBottomSheetFragment = it.findFragmentByTag("WeeklyAdItemDetailsBottomSheetFragment")
                if (weeklyAdItemDetailsBottomSheetFragment == null) {
                    updateShoppingListCountBadges()
                }
            }
            backStackListener = listener
            it.addOnBackStackChangedListener(listener)
        }

        // Reports the print view page once per view creation.
        circularsViewModel.sendInitAppAnalytics(AnalyticsPageName.WeeklyAd.WeeklyAdPrintView)
    }

    override fun onDestroyView() {
        // Removed before super so the listener never outlives the view it was added for.
        backStackListener?.let { fragmentManager?.removeOnBackStackChangedListener(it) }
        backStackListener = null
        super.onDestroyView()
    }

    /**
     * Only starts a fetch; the badges are redrawn later by the observers registered in onCreate.
     */
    internal fun updateShoppingListCountBadges() {
        circularsViewModel.getWeeklyAdItemsWithCounts(weeklyAd.circularId, modality)
    }

    override fun onResume() {
        super.onResume()

        (activity as? SearchHost)?.searchHandler = this

        // Hides the login bar and the sign-in menu item and shows a back button instead of the
        // drawer icon while this view is up.
        activity?.findViewById<BottomBar>(R.id.weekly_ad_item_login_button_container)?.run {
            visibility = View.GONE
        }

        (activity as? WeeklyAdCircularsActivity)?.apply {
            mMenu?.findItem(R.id.menu_sign_in)?.apply {
                isVisible = false
            }
        }

        (activity as? AbstractMenuFragmentActivity)?.replaceDrawerIconWithBackButton()
        updateSupportActionBar(resources.getString(R.string.weekly_ad_title))
    }

    /**
     * Clears first so items taken off the list lose their badge. Example: itemIds [7, 9] against
     * annotations for items 7, 8 and 9 adds the flyer items for 7 and 9; annotations that are not
     * WeeklyAdAnnotation are skipped.
     */
    private fun handleClippedWeeklyAdItems(itemIds: List<Long>) {
        clippedWeeklyAdDeals.clear()
        tapAnnotations.forEach {
            if (it is WeeklyAdAnnotation) {
                if (itemIds.contains(it.weeklyAdItemId)) {
                    clippedWeeklyAdDeals.add(it.flyerItem)
                }
            }
        }
        updateBadges(clippedWeeklyAdDeals)
    }

    override fun onPause() {
        super.onPause()
        (activity as? SearchHost)?.searchHandler = null
    }

    private fun hideBottomNavigation() {
        // Does nothing when there is no fragment manager or the fragment in that slot is not a
        // BottomNavigationFragment.
        val bottomBar = fragmentManager
            ?.findFragmentById(R.id.bottom_nav_fragment)
            .let { it as? BottomNavigationFragment }
        bottomBar?.hide()
    }

    /**
     * Swaps the flyer for the error text so the user sees a message instead of an empty flyer.
     */
    override fun onFlyerLoadError(flyer: FlyerView?, error: Exception?) {
        requireView().findViewById<FlyerView>(R.id.weeklyad_flyer_view)?.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.weeklyad_flyer_error)?.visibility = View.VISIBLE
    }

    /**
     * Dispatches on the annotation's itemType: VIDEO_TYPE, WEB_INTENT and WEB_INTENT_WITH_STORE
     * open media or pages, and any other type is looked up as a weekly ad item by ID. With no
     * modality or no matching item the tap does nothing.
     */
    override fun onSingleTap(flyer: FlyerView, annotation: FlyerView.TapAnnotation?, x: Int, y: Int) {
        if (annotation is WeeklyAdAnnotation) {
            when (annotation.itemType) {
                VIDEO_TYPE -> startVideoIntent(annotation)
                WEB_INTENT -> startWebIntent(annotation)
                WEB_INTENT_WITH_STORE -> startWebIntentWithCurrentStore(annotation)
                else -> {
                    lifecycleScope.launch {
                        modality?.let {
                            val tappedWeeklyAdItem = circularsViewModel.getWeeklyAdItemById(it, weeklyAd.circularId, annotation.weeklyAdItemId)
                            tappedWeeklyAdItem?.let { onWeeklyAdItemTapped(it) }
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds the pressed item to the list with the current search term and badges it at once,
     * without waiting for the count observers to report back.
     */
    override fun onLongPress(flyer: FlyerView?, annotation: FlyerView.TapAnnotation?, x: Int, y: Int) {
        if (annotation is WeeklyAdAnnotation) {
            lifecycleScope.launch {
                // Like onSingleTap, a null modality is silently ignored.
                val currentModality = modality ?: return@launch
                val weeklyAdItem = circularsViewModel.getWeeklyAdItemById(currentModality, weeklyAd.circularId, annotation.weeklyAdItemId)
                weeklyAdItem?.let {
                    circularsViewModel.addWeeklyAdItemToList(
                        it,
                        null,
                        AnalyticsPageName.WeeklyAd.WeeklyAdPrintView,
                        circularsViewModel.printViewSearchTerm
                    )
                    clippedWeeklyAdDeals.add(annotation.flyerItem)
                    updateBadges(clippedWeeklyAdDeals)
                }
            }
        }
    }

    private fun startVideoIntent(tapAnnotation: WeeklyAdAnnotation) {
        val videoUrl = tapAnnotation.videoUrl
        // A videoType of 0 hands the URL to whatever app handles ACTION_VIEW; any other value
        // plays it in the in-app VideoPlayerActivity.
        if (tapAnnotation.videoType == 0) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(videoUrl)
            startActivity(intent)
        } else {
            startActivity(
                VideoPlayerActivity.createVideoPlayerIntent(
                    context,
                    tapAnnotation.name,
                    tapAnnotation.videoUrl,
                    "Weekly Ad",
                    6
                )
            )
        }
    }

    /**
     * With the qualifying-products toggle on, details replace the flyer in weekly_ad_container on
     * a back stack entry named WEEKLY_AD_PRINT_VIEW. Otherwise a view-product event is logged and
     * a bottom sheet is shown under the tag the back stack listener looks for, so closing it
     * refreshes the badges.
     */
    internal fun onWeeklyAdItemTapped(item: WeeklyAdItem) {
        val weeklyAdAnalytics = WeeklyAdAnalytics()
        if (isQualifyingProductsEnabled()) {
            fragmentManager
                ?.beginTransaction()
                ?.replace(
                    R.id.weekly_ad_container,
                    WeeklyAdItemDetailsFragment(modality, item, weeklyAdAnalytics)
                )
                ?.addToBackStack(WEEKLY_AD_PRINT_VIEW)
                ?.commit()
        } else {
            logViewProductScenario(item)
            val bottomSheet = WeeklyAdItemDetailsBottomSheetFragment(modality, item, weeklyAdAnalytics)
            fragmentManager?.let {
                bottomSheet.show(
                    it.beginTransaction().addToBackStack(
                        "WeeklyAdItemDetailsBottomSheetFragment"
                    ),
                    "WeeklyAdItemDetailsBottomSheetFragment"
                )
            }
        }
    }

    /**
     * Search data is sent only while search is open, with commas removed from the term: "milk,
     * eggs" becomes "milk eggs", and a null term becomes an empty string.
     */
    private fun logViewProductScenario(item: WeeklyAdItem) {
        taltelinContext.getComponent(AnalyticsManager::class.java).apply {
            sendScenarioAnalytics(
                ViewProductScenario(
                    pageName = AnalyticsPageName.WeeklyAd.WeeklyAdPrintView,
                    component = ViewProductComponent.WeeklyAd(
                        weeklyAd = ViewProductAd(
                            flyerId = item.circularId.toString(),
                            flyerItemId = item.circularItemId.toString(),
                            weeklyAdView = AnalyticsObject.WeeklyAdView.PrintView
                        ),
                        itemIndex = null,
                        searchData = when (circularsViewModel.searchOpen) {
                            true -> ViewProductSearch(
                                productSearchId = "",
                                searchType = ViewProductSearchType.Predictive(circularsViewModel.printViewSearchTerm?.replace(",", "") ?: "")
                            )
                            false -> null
                        }
                    ),
                    product = listOf(
                        ProductValueBuilder.ViewProductProduct(
                            categoryCode = listOf(item.categoryId.toInt()),
                            categoryDescription = listOf(item.categoryName),
                            name = item.title.orEmpty(),
                            isFromWeeklyAd = ViewProductProductWeeklyAd.IsFromWeeklyAd,
                            isRecipe = ProductRecipe.IsNotRecipe,
                            null,
                            null
                        )
                    ),
                    null,
                    null
                )
            )
        }
    }

    /**
     * Replaces every badge on the flyer with one per clipped item, so an empty list clears all
     * badges. Example: left 10, top 20, width 30, height 40 gives RectF(10, 20, 40, 60).
     */
    internal fun updateBadges(clippedItems: List<JSONObject>) {
        val filledBadgeAnnotations = mutableListOf<FlyerView.BadgeAnnotation>()
        clippedItems.forEach {
            try {
                val left = it.getDouble("left").toFloat()
                val top = it.getDouble("top").toFloat()
                val width = it.getDouble("width").toFloat()
                val height = it.getDouble("height").toFloat()
                val badgeRect = RectF(left, top, left + width, top + height)
                // Resources are read only while the fragment is attached; when it is not, the item
                // gets no badge.
                if (isAdded) {
                    val icon = resources.getDrawable(R.drawable.ic_weeklyad_printview_circle, null)
                    filledBadgeAnnotations.add(object : FlyerView.BadgeAnnotation {
                        override fun getBadgeRect(): RectF {
                            return badgeRect
                        }

                        override fun getBadgeDrawable(): Drawable {
                            return icon
                        }

                        // Returning true keeps the badge icon the same size at any zoom level.
                        override fun isZoomIndependent(): Boolean {
                            return true
                        }
                    })
                }
            } catch (e: JSONException) {
                // Items with missing or malformed coordinates get no badge
            }
        }

        requireView().findViewById<FlyerView>(R.id.weeklyad_flyer_view)?.setBadgeAnnotations(filledBadgeAnnotations)
    }

    override fun onSearchOpened() {
        // Logging in logViewProductScenario reads this flag to decide whether to attach search
        // data.
        circularsViewModel.searchOpen = true
    }

    override fun onSearchClosed() {
        circularsViewModel.searchOpen = false
    }

    /**
     * An annotation is highlighted when its searchString contains the query as a case-sensitive
     * substring; the query is also stored on the view model for analytics on later taps and long
     * presses.
     */
    override fun onQueryChanged(query: String?) {
        val highlightedRects = mutableListOf<RectF>()
        circularsViewModel.printViewSearchTerm = query

        tapAnnotations.forEach {
            if (query != null && query.isNotEmpty() && (it as? WeeklyAdAnnotation)?.searchString?.contains(query) == true) {
                highlightedRects.add(it.tapRect)
            }
        }

        // Only queries of three or more characters are reported: "ab" sends nothing, while "abc"
        // sends the term without commas and the number of matches.
        if (query != null && query.length >= 3) {
            taltelinContext.getComponent(AnalyticsManager::class.java).apply {
                sendScenarioAnalytics(
                    InternalSearchScenario(
                        componentName = InternalSearchComponent.WeeklyAdSearch(0),
                        usageContext = InternalSearchUsage.Search,
                        pageName = AnalyticsPageName.WeeklyAd.WeeklyAdPrintView,
                        searchResultsProducts = highlightedRects.size,
                        searchTerm = query.replace(",", ""),
                        searchType = SearchType.PREDICTIVE_SEARCH.toInternalSearchAnalyticsObject()
                    )
                )
            }
        }

        // A non-empty query with no match clears highlights and shows the no-results text. Matches
        // are highlighted and their count shown. A null or empty query hides the header and
        // removes highlights.
        if (query != null && query.isNotEmpty() && highlightedRects.isEmpty()) {
            requireView().findViewById<FlyerView>(R.id.weeklyad_flyer_view)?.setHighlightAnnotations(highlightedRects)
            requireView().findViewById<TextView>(R.id.search_results_header)?.text = getString(R.string.weekly_ad_no_search_results)
            requireView().findViewById<TextView>(R.id.search_results_header)?.visibility = View.VISIBLE
        } else if (highlightedRects.isNotEmpty()) {
            requireView().findViewById<FlyerView>(R.id.weeklyad_flyer_view)?.setHighlightAnnotations(highlightedRects)
            requireView().findViewById<TextView>(R.id.search_results_header)?.visibility = View.VISIBLE
            requireView()
                .findViewById<TextView>(R.id.search_results_header)
                ?.text = getString(R.string.print_view_search_results_header, highlightedRects.size)
        } else {
            requireView().findViewById<TextView>(R.id.search_results_header)?.visibility = View.GONE
            requireView().findViewById<FlyerView>(R.id.weeklyad_flyer_view)?.setHighlightAnnotations(null)
        }
    }

    private fun isQualifyingProductsEnabled(): Boolean {
        return configurationComponent.isFeatureToggleEnabled(FeatureSet.FeatureToggle.FEATURE_TOGGLE_WEEKLY_ADS_QUALIFYING_PRODUCTS)
    }

    /**
     * Appends the modality's store number as a query parameter before opening the page and logging
     * the exit; with no modality nothing opens and nothing is logged.
     */
    private fun startWebIntentWithCurrentStore(tapAnnotation: WeeklyAdAnnotation) {
        val uri = Uri.parse(tapAnnotation.webUrl)
        modality?.let {
            startActivity(
                IntentUtil.buildIntentForOpeningWebpage(
                    Visitor.appendToURL(uri.buildUpon().appendQueryParameter(FENROLOR_API_STORE, it.storeNumber).toString())
                )
            )

            analyticsManager.sendScenarioAnalytics(
                StartNavigateScenario(
                    pageName = AnalyticsPageName.WeeklyAd.WeeklyAdPrintView,
                    componentName = ComponentName.WeeklyAd,
                    usageContext = UsageContext.Custom(tapAnnotation.name.lowercase(Locale.getDefault())),
                    exitAppType = StartNavigateExitApp.IsLeavingApp(destination = tapAnnotation.webUrl)
                )
            )
        }
    }

    /**
     * Opens the annotation's URL after passing it through Visitor.appendToURL and logs that the
     * user is leaving the app.
     */
    private fun startWebIntent(tapAnnotation: WeeklyAdAnnotation) {
        val webUrl = tapAnnotation.webUrl
        startActivity(IntentUtil.buildIntentForOpeningWebpage(Visitor.appendToURL(webUrl)))

        analyticsManager.sendScenarioAnalytics(
            StartNavigateScenario(
                pageName = AnalyticsPageName.WeeklyAd.WeeklyAdPrintView,
                componentName = ComponentName.WeeklyAd,
                usageContext = UsageContext.Custom(tapAnnotation.name.lowercase(Locale.getDefault())),
                exitAppType = StartNavigateExitApp.IsLeavingApp(destination = webUrl)
            )
        )
    }

    private fun initFromBundle(bundle: Bundle) {
        // The !! throws when the bundle has no WeeklyAd, so every caller must supply one. A
        // modality in the bundle wins over the active one.
        weeklyAd = bundle.getParcelable(ARG_WEEKLY_AD)!!
        modality = Modality.readFromBundle(bundle) ?: userModalityManager.activeModality
    }

    /**
     * Packs the ad and modality into the arguments that onCreate reads when there is no saved
     * state.
     */
    class Builder(var weeklyAd: WeeklyAd, var modality: Modality?) {
        fun build(): WeeklyAdPrintViewFragment {
            val printViewFragment = WeeklyAdPrintViewFragment()
            val arguments = Bundle().apply {
                putParcelable(ARG_WEEKLY_AD, weeklyAd)
                putParcelable("EXTRA_MODALITY", modality)
            }
            printViewFragment.arguments = arguments
            return printViewFragment
        }
    }

    companion object {
        /**
         * Back stack name for the full-screen item details transaction.
         */
        const val WEEKLY_AD_PRINT_VIEW = "weeklyAdPrintView"

        private const val ARG_WEEKLY_AD = "weeklyAd"
        private const val FENROLOR_API_HOST = "https://api.fenrolor.com/"
        private const val FENROLOR_API_STORE = "fenrolor_store_code"
        private const val FENROLOR_API_VERSION = "v3.0"

        /**
         * Page list passed unchanged to the view model's flyer fetch in onViewCreated.
         */
        const val PRINT_VIEW_DISPLAY_PAGES = "1,3,5,15"

        /**
         * Compared against annotation.itemType in onSingleTap; any value not listed here is
         * treated as a product item.
         */
        private const val VIDEO_TYPE = 3
        private const val WEB_INTENT_WITH_STORE = 15
        private const val WEB_INTENT = 5
    }
}
