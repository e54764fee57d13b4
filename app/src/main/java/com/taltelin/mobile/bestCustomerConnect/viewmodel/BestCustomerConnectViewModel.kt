/*
 * Holds the scan screen's state and reports its analytics. A scanned URL goes through
 * checkScanAuthentication, which checks the host, the content type and the URL syntax, then
 * records the scan through the repository and publishes a status. Scan history and the latest scan
 * are loaded for the current profile and exposed as LiveData, along with a loading flag.
 * Repository calls run as coroutines in viewModelScope and deliver results with postValue, which
 * can be called from any thread. The remaining methods build analytics scenarios from page,
 * component and scanned item data and hand them to the analytics manager.
 */
package com.taltelin.mobile.bestCustomerConnect.viewmodel

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.objects.ErrorObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.BaseCoupon
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.CouponKPM
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.CouponSection
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.CouponValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.DeliveryEligibility
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Modalities
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.PickupEligibility
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductKPM
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductMegaEvent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductRecipe
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ShipEligibility
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ViewProductProductWeeklyAd
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InitAppScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ScanItemComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ScanItemScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.UserConstraintErrorScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewCouponComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewCouponRecipe
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewCouponScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewCouponSearch
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewProductComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewProductScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewProductSearch
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewProductSearchType
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewRecipeScenario
import com.taltelin.mobile.banner.DynamicLinkUrlHelper
import com.taltelin.mobile.bestCustomerConnect.model.ContentType
import com.taltelin.mobile.bestCustomerConnect.model.ScanItem
import com.taltelin.mobile.bestCustomerConnect.model.ScanStatus
import com.taltelin.mobile.bestCustomerConnect.repository.BestCustomerConnectRepo
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository
import com.taltelin.mobile.util.log.Log
import com.taltelin.mobile.util.time.DateTimeUtil
import java.net.URI
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.apache.commons.validator.routines.UrlValidator

/**
 * viewModel of bestCustomerConnect
 */
class BestCustomerConnectViewModel @Inject constructor(
    private var bestCustomerConnectRepo: BestCustomerConnectRepo,
    private val analyticsManager: AnalyticsManager,
    private var customerRepository: CustomerProfileRepository,
    private val dynamicLinkUrlHelper: DynamicLinkUrlHelper,
) :
    ViewModel() {

    /**
     * Only getScanHistory writes this, and only with a non-empty list, so observers never receive
     * an empty history from this field.
     */
    private val _scanHistoryList = MutableLiveData<List<ScanItem>>()
    val scanHistoryList: LiveData<List<ScanItem>> = _scanHistoryList

    /**
     * Set in two places: with the first history entry after a load, and with the repository's
     * reply after posting a scan, which may be null.
     */
    private val _lastScanItem = MutableLiveData<ScanItem>()
    val lastScanItem: LiveData<ScanItem> = _lastScanItem

    /**
     * Receives Successful with the scanned URL, or Error, from checkScanAuthentication; no other
     * method in this class writes it.
     */
    private val _scanStatus = MutableLiveData<ScanStatus>()
    val scanStatus: MutableLiveData<ScanStatus> = _scanStatus

    /**
     * Starts false and is true only while a history load runs. postValue merges updates that
     * arrive before the main thread runs, so a very fast load may reach observers only as false.
     */
    val loading: MutableLiveData<Boolean> = MutableLiveData(false)

    fun getScanHistory() = viewModelScope.launch {
        // Posted before the repository call so the indicator shows while the suspending request is
        // in flight.
        loading.postValue(true)
        try {
            // The result is nullable; null and an empty list are both treated as nothing to show.
            val list: List<ScanItem>? = bestCustomerConnectRepo
                .getScanHistory(customerRepository.getProfileId())
            // Cleared before the result is examined, so every successful return, including null or
            // empty, ends the loading state.
            loading.postValue(false)
            list?.let {
                if (list.isNotEmpty()) {
                    _scanHistoryList.postValue(list)
                    // Index 0 is treated as the latest scan, so the repository's ordering decides
                    // which item that is.
                    _lastScanItem.postValue(list[0])
                }
            }
        } catch (e: Exception) {
            // The catch path must also clear the flag, or a failed request would leave the
            // indicator on.
            loading.postValue(false)
            // A failure with message "timeout" logs "Exception Occurred: getScanHistory >
            // timeout"; a null message prints as "null".
            Log.e(LOG_TAG, String.format(EXCEPTION_OCCURRED, "getScanHistory", e.message))
        }
    }

    /**
     * Sends the current time in milliseconds, the URL, its lowercased content type and the profile
     * id; the ViewModel keeps no list of its own for posted scans.
     */
    fun postLastScan(scanUrl: String) = viewModelScope.launch {
        try {
            // getScanType runs inside the try, so a failure to match a content type is caught and
            // logged here rather than ending the coroutine with an error.
            val scanItem: ScanItem? =
                bestCustomerConnectRepo.postLastScan(
                    getTimeStamp(),
                    scanUrl,
                    getScanType(scanUrl),
                    customerRepository.getProfileId()
                )
            // The reply replaces the latest scan even when it is null; this call does not refresh
            // the history list.
            _lastScanItem.postValue(scanItem)
        } catch (e: Exception) {
            Log.e(LOG_TAG, String.format(EXCEPTION_OCCURRED, "postLastScan", e.message))
        }
    }

    /**
     * The description is used only when the check fails.
     */
    fun checkScanAuthentication(url: String, errorDescription: String?) {
        if (isAuthenticated(url, dynamicLinkUrlHelper.getDynamicLinkHost())) {
            // postLastScan only launches a coroutine and returns, so the status below is posted
            // without waiting for the repository.
            postLastScan(url)
            sendScanAnalytics(url)
            // Success is published as soon as the checks pass, whatever the outcome of the upload.
            _scanStatus.postValue(ScanStatus.Successful(url))
        } else {
            // A null description is replaced by a default text in sendScanErrorAnalytics.
            sendScanErrorAnalytics(errorDescription)
            _scanStatus.postValue(ScanStatus.Error)
        }
    }

    /**
     * The checks run in order and stop at the first false. A malformed URL fails the host check,
     * and getScanType throws when no content type matches. That exception is not caught here, so
     * the validator never sees such URLs.
     */
    fun isAuthenticated(url: String, hostName: String): Boolean {
        return isHostNameValid(url, hostName) && isUrlValid(url) && UrlValidator.getInstance()
            .isValid(url)
    }

    /**
     * Internal and marked for tests so the host comparison can be checked on its own.
     */
    @VisibleForTesting
    internal fun isHostNameValid(url: String, hostName: String) =
        try {
            // The parsed host must equal hostName exactly as a string, so a subdomain of the
            // allowed host fails, and so does a URL with no host part, whose host is null.
            URI.create(url).host == hostName
        } catch (e: IllegalArgumentException) {
            // URI.create reports malformed input as IllegalArgumentException, so such input yields
            // false instead of throwing.
            false
        }

    /**
     * Relies on getScanType; "unknown" is the only type this check rejects.
     */
    private fun isUrlValid(url: String) = getScanType(url) != "unknown"

    /**
     * The result is lowercased with the device's default locale before this class compares it
     * anywhere.
     */
    fun getScanType(scanUrl: String): String =
        ContentType.fromUrl(scanUrl)!!.toLowerCase(Locale.getDefault())

    /**
     * Milliseconds from DateTimeUtil, sent as the scan timestamp in postLastScan.
     */
    private fun getTimeStamp() = DateTimeUtil.getCurrentTimeInMillis()

    /**
     * Maps the scan's content type to an analytics item type and reports a successful scan on the
     * ScanCode page and component.
     */
    fun sendScanAnalytics(url: String) {
        val scanType = getScanType(url)
        // The lowercased type is compared with the toString of each ContentType constant; anything
        // that matches none of the three is reported as a product.
        val type = when (scanType) {
            ContentType.ARTICLE.toString() -> AnalyticsObject.ItemType.Article
            ContentType.RECIPE.toString() -> AnalyticsObject.ItemType.Recipe
            ContentType.COUPON.toString() -> AnalyticsObject.ItemType.Coupon
            else -> {
                // A scan URL carries no product details, so the product item is sent with an empty
                // list.
                val productList: List<ProductValueBuilder.ScanItemProduct> = emptyList()
                AnalyticsObject.ItemType.Product(productList)
            }
        }

        sendScanSuccessfulAnalytics(
            AnalyticsPageName.BestCustomerConnect.ScanCode,
            ScanItemComponent.ScanCode,
            type
        )
    }

    /**
     * Reports navigation that stays inside the app; the last two scenario arguments are always
     * null here.
     */
    fun sendStartNavigateScenarioOnTabChange(
        pageName: AnalyticsPageName,
        componentName: ComponentName,
        usageContext: UsageContext,
    ) {
        analyticsManager.sendScenarioAnalytics(
            StartNavigateScenario(
                pageName,
                componentName,
                usageContext,
                StartNavigateExitApp.IsNotLeavingApp,
                null,
                null
            )
        )
    }

    /**
     * Fixed values fill the fields a scan error cannot supply, and a null description falls back
     * to "unable to scan".
     */
    fun sendScanErrorAnalytics(errorDescription: String?) = analyticsManager.sendScenarioAnalytics(
        UserConstraintErrorScenario(
            ComponentName.ScanCode,
            AnalyticsPageName.BestCustomerConnect.ScanCode,
            listOf(
                ErrorObject.UserConstraint(
                    AnalyticsObject.ErrorCategory.Scan,
                    errorDescription ?: "unable to scan",
                    "no relevant value",
                    "-1"
                )
            )
        )
    )

    /**
     * Private, so successful scans are reported only through sendScanAnalytics.
     */
    private fun sendScanSuccessfulAnalytics(
        page: AnalyticsPageName,
        component: ScanItemComponent,
        type: AnalyticsObject.ItemType,
    ) = analyticsManager.sendScenarioAnalytics(
        ScanItemScenario(
            page,
            component,
            type
        )
    )

    /**
     * Works like the tab-change report, but the page and component are fixed to How it works; only
     * the usage context varies.
     */
    fun sendStartNavigationFromHowItWorksAnalytics(
        usageContext: UsageContext.Custom,
    ) {
        analyticsManager.sendScenarioAnalytics(
            StartNavigateScenario(
                AnalyticsPageName.BestCustomerConnect.HowItWorks,
                ComponentName.HowItWorks,
                usageContext,
                StartNavigateExitApp.IsNotLeavingApp,
                null,
                null
            )
        )
    }

    /**
     * Wraps the page name in an InitAppScenario and sends it unchanged.
     */
    fun sendInitAppScenarioAnalytics(pageName: AnalyticsPageName) {
        analyticsManager.sendScenarioAnalytics(
            InitAppScenario(
                pageName
            )
        )
    }

    /**
     * Builds a view scenario that matches the tapped history item's type and carries itemIndex
     * into the scenario as its position.
     */
    fun sendScanItemClickScenarioAnalytics(
        pageName: AnalyticsPageName,
        componentName: ComponentName,
        itemIndex: Int,
        scanItem: ScanItem,
    ) {
        // The item's stored type string goes through getScanType, so it gets the same lookup and
        // lowercasing as a scanned URL.
        val scanType = getScanType(scanItem.type)
        // Coupon and recipe items get their own scenarios; articles and every other type share the
        // product scenario.
        val scenario = when (scanType) {
            ContentType.COUPON.toString() ->
                getViewCouponScenario(pageName, itemIndex, scanItem)
            ContentType.RECIPE.toString() ->
                getViewRecipeScenario(pageName, componentName, itemIndex, scanItem)
            ContentType.ARTICLE.toString() ->
                getViewProductScenario(pageName, componentName, itemIndex, scanItem)
            else -> getViewProductScenario(pageName, componentName, itemIndex, scanItem)
        }
        analyticsManager.sendScenarioAnalytics(scenario)
    }

    /**
     * The component name comes from ViewCouponComponentName.ScanCode(index), not from the caller,
     * because the coupon scenario takes its own component type.
     */
    private fun getViewCouponScenario(
        pageName: AnalyticsPageName,
        index: Int,
        scanItem: ScanItem,
    ): ViewCouponScenario {
        // Only the title and id come from the scan item. A missing id becomes an empty string, and
        // the counts and savings are zero.
        return ViewCouponScenario(
            componentName = ViewCouponComponentName.ScanCode(index),
            pageName = pageName,
            coupons = listOf(
                CouponValueBuilder.ViewCouponCoupon(
                    baseCoupon = BaseCoupon(
                        couponBrand = "",
                        couponCategory = emptyList(),
                        couponDescription = scanItem.title,
                        couponID = scanItem.id ?: "",
                        couponNumberOfUses = 0,
                        couponProductsNeeded = 0,
                        couponSavings = 0.0
                    ),
                    couponLoaded = false,
                    isFromCouponSection = CouponSection.IsNotFromCouponSection,
                    isMonetized = CouponKPM.IsNotMonetized,
                    isModalityDisplayed = Modalities.NotDisplayed,
                    pznTag = "",
                    taltelinCouponID = ""
                )
            ),
            search = ViewCouponSearch.IsNotFromSearch,
            recipeData = ViewCouponRecipe.IsNotFromRecipe
        )
    }

    /**
     * Passes the page, the component, the index, an empty string and the item title as positional
     * arguments.
     */
    private fun getViewRecipeScenario(
        pageName: AnalyticsPageName,
        componentName: ComponentName,
        index: Int,
        scanItem: ScanItem
    ) = ViewRecipeScenario(
        pageName,
        componentName,
        index,
        "",
        scanItem.title
    )

    /**
     * Reports the item as a scanned product with an empty search term of type Scan. Only the title
     * comes from the scan item; every eligibility, coupon and flag field is set to its negative
     * value.
     */
    private fun getViewProductScenario(
        pageName: AnalyticsPageName,
        componentName: ComponentName,
        index: Int,
        scanItem: ScanItem
    ) =
        ViewProductScenario(
            component = ViewProductComponent.ScannedItems(
                ViewProductSearch(
                    "",
                    ViewProductSearchType.Scan
                )
            ),
            pageName = pageName,
            product = listOf(
                ProductValueBuilder.ViewProductProduct(
                    categoryCode = emptyList(),
                    categoryDescription = emptyList(),
                    name = scanItem.title,
                    isFromWeeklyAd = ViewProductProductWeeklyAd.IsNotFromWeeklyAd(
                        availableCoupons = 0,
                        deliveryEligible = DeliveryEligibility.IsNotEligible,
                        favoriteProduct = false,
                        isMegaEvent = ProductMegaEvent.IsNotFromMegaEvent,
                        pickupEligible = PickupEligibility.IsNotEligible,
                        shipEligible = ShipEligibility.IsNotEligible,
                        upc = "",
                        yellowTag = false,
                        isMonetized = ProductKPM.IsNotMonetized
                    ),
                    isRecipe = ProductRecipe.IsNotRecipe
                )
            )
        )

    /**
     * Returns its argument unchanged, so callers get back exactly the URL they pass in.
     */
    fun getInAppDeepLinkUrl(url: String): String {
        return url
    }

    companion object {
        /**
         * The first %s takes the method name, the second the exception message.
         */
        private const val EXCEPTION_OCCURRED = "Exception Occurred: %s > %s"
        /**
         * The simple class name serves as the tag for every log line from this class.
         */
        private val LOG_TAG = BestCustomerConnectViewModel::class.java.simpleName
    }
}
