/*
 * Drives the community rewards screens by running service calls and turning their results into
 * LiveData for the UI, while sending usage analytics for what the member does. Each service call
 * runs in viewModelScope and follows the same pattern: it posts a loading signal, awaits the
 * service manager's sealed result, posts the data or a failure value, and then clears the loading
 * signal. A failed call posts null (enrollments, types, search) or false (enroll, unenroll), and
 * all but the search failure also post the service's error message to the snackbar. The fields
 * enrollmentStatus and selectedOrgTypeCode are shared state read by the search and enroll
 * analytics, so they need to be set before those events are sent.
 */
package com.taltelin.mobile.communityrewards.ui

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.EnrollComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.EnrollScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.FilterItemsComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.FilterItemsScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InitAppScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.OrganizationSearchScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.UnenrollScenario
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.communityrewards.domain.CommunityRewardsEnrollment
import com.taltelin.mobile.communityrewards.domain.CommunityRewardsView
import com.taltelin.mobile.communityrewards.domain.Npo
import com.taltelin.mobile.communityrewards.domain.OrgType
import com.taltelin.mobile.communityrewards.service.CommunityRewardsServiceManager
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository
import com.taltelin.mobile.viewmodel.SingleLiveEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.text.NumberFormat
import java.util.Locale
import javax.inject.Inject

/**
 * View model for the community rewards screens
 */
class CommunityRewardsViewModel @Inject constructor(
    private val context: Context,
    private val taltelinBanner: TaltelinBanner,
    private val communityRewardsServiceManager: CommunityRewardsServiceManager,
    private val customerProfileRepository: CustomerProfileRepository,
    private val analyticsManager: AnalyticsManager,
    configurationComponent: ConfigurationComponent
) : ViewModel() {

    /**
     * Read once at construction, so a later change to the bootstrap configuration has no effect on
     * an existing view model.
     */
    val showNewCommunityRewards: Boolean =
        configurationComponent.isBootstrapFeatureEnabled(BootstrapFeatureWrapper.BootstrapFeature.NEW_COMMUNITY_REWARDS)

    private val communityRewardsView = MutableLiveData<CommunityRewardsView>()

    /**
     * Current screen that is visible
     */
    val communityRewardsViewLiveData: LiveData<CommunityRewardsView>
        get() = communityRewardsView

    /**
     * Carries a message to show or null to hide; because postValue is used, a show and hide posted
     * close together may reach observers as only the final null.
     */
    private val progressDialogEvent = MutableLiveData<String>()

    /**
     * Message of the progress dialog to show, or null to hide it
     */
    val progressDialogEventLiveData: LiveData<String>
        get() = progressDialogEvent

    private val communityRewardsEnrollments = MutableLiveData<List<CommunityRewardsEnrollment>>()

    /**
     * Live data for community rewards enrollment
     */
    val communityRewardsEnrollmentsLiveData: LiveData<List<CommunityRewardsEnrollment>>
        get() = communityRewardsEnrollments

    /**
     * Set to true when a search starts and false when it ends, whatever the result.
     */
    private val orgSearchLoadingEvent = SingleLiveEvent<Boolean>()

    /**
     * Loading event for community rewards organization search
     */
    val orgSearchLoadingEventLiveData: SingleLiveEvent<Boolean>
        get() = orgSearchLoadingEvent

    private val npoSearchResult = MutableLiveData<List<Npo>>()

    /**
     * Live data NPO search result
     */
    val npoSearchResultsLiveData: LiveData<List<Npo>>
        get() = npoSearchResult

    private val orgTypesResult = MutableLiveData<List<OrgType>>()

    /**
     * Live data for community rewards organization types
     */
    val orgTypesResultLiveData: LiveData<List<OrgType>>
        get() = orgTypesResult

    private val orgTypesLoadingEvent = SingleLiveEvent<Boolean>()

    /**
     * Loading event for community rewards organization types
     */
    val orgTypesLoadingEventLiveData: SingleLiveEvent<Boolean>
        get() = orgTypesLoadingEvent

    /**
     * Holds the error message from a failed service call; as a plain MutableLiveData it keeps the
     * last message and delivers it to observers that attach later.
     */
    private val snackBarEvent = MutableLiveData<String>()

    private val enrollEvent = SingleLiveEvent<Boolean>()

    /**
     * Event posted with the result of enrolling in an organization
     */
    val enrollEventLiveData: SingleLiveEvent<Boolean>
        get() = enrollEvent

    private val unEnrollEvent = SingleLiveEvent<Boolean>()

    /**
     * Event posted with the result of unenrolling from an organization
     */
    val unEnrollEventLiveData: SingleLiveEvent<Boolean>
        get() = unEnrollEvent

    /**
     * Live data for displaying the SnackBar
     */
    val snackBarEventLiveData: LiveData<String>
        get() = snackBarEvent

    /**
     * Number of the npo the member is currently enrolled in, if any
     */
    var enrolledNpoNumber: String? = null

    /**
     * Stores the organization type code selected by the user from the organization filter
     */
    var selectedOrgTypeCode: String = "All"
        set(value) {
            // The value is stored before the analytics call, so the new code is already in place
            // if anything reads it during the send.
            field = value
            // Every assignment sends a filter analytics event, even when the value is unchanged,
            // and "All" is sent as a real choice here.
            sendFilterItemsScenario(filterOption = value)
        }

    /**
     * Starts as Enrolled, is changed through setEnrollmentStatus, and is reset to Enrolled after a
     * successful enrollment; only the search and enroll analytics read it.
     */
    private var enrollmentStatus: AnalyticsObject.EnrollmentStatus = AnalyticsObject.EnrollmentStatus.Enrolled

    /**
     * Switches screen in community rewards
     *
     * @param value Enum value of screen that will be shown
     */
    fun switchScreen(value: CommunityRewardsView) {
        // Uses setValue, so observers are notified synchronously and the call has to happen on the
        // main thread.
        communityRewardsView.value = value
    }

    /**
     * Fetches enrollment details of a user for community rewards
     */
    fun getCommunityRewardsEnrollmentDetails() =
        viewModelScope.launch {
            // The loading text comes from resources through the injected Context.
            progressDialogEvent.postValue(context.getString(com.taltelin.mobile.R.string.community_rewards_enrollment_loading))
            when (
                val result = communityRewardsServiceManager.getEnrollmentDetails()
            ) {
                is CommunityRewardsServiceManager.EnrollmentDetailsResult.Success -> {
                    communityRewardsEnrollments.postValue(result.enrollments)
                }
                is CommunityRewardsServiceManager.EnrollmentDetailsResult.Failure -> {
                    // Null is posted so that observers clear any earlier list, which means they
                    // must handle a null value.
                    communityRewardsEnrollments.postValue(null)
                    snackBarEvent.postValue(result.errorMessage)
                }
            }
            // Reached after either branch, so the dialog is hidden on both success and failure.
            progressDialogEvent.postValue(null)
        }

    /**
     * Fetches the community rewards organization types
     */
    fun getOrgTypes() = viewModelScope.launch {

        // Loading is shown for the org types list separately from the progress dialog, so it does
        // not clash with other calls.
        orgTypesLoadingEvent.postValue(true)

        when (
            val result = communityRewardsServiceManager.getOrgTypes()
        ) {
            is CommunityRewardsServiceManager.OrgTypesResult.Success -> {
                orgTypesResult.postValue(result.orgTypes)
            }
            is CommunityRewardsServiceManager.OrgTypesResult.Failure -> {
                // Null clears any earlier type list, and the error text goes to the snackbar.
                orgTypesResult.postValue(null)
                snackBarEvent.postValue(result.errorMessage)
            }
        }

        // Cleared after both result branches.
        orgTypesLoadingEvent.postValue(false)
    }

    /**
     * Searches NPO based on orgTypeCode and searchText provided by member.
     *
     * @param orgTypeCode Code for the organization type provided by the member
     * @param searchText Name of organization provided by member
     */
    fun npoSearch(orgTypeCode: String?, searchText: String?) = viewModelScope.launch {
        orgSearchLoadingEvent.postValue(true)

        // "All" means no filter, so it becomes null for the service; any other code, including
        // null, is passed through unchanged.
        val orgType = if (orgTypeCode == "All") {
            null
        } else {
            orgTypeCode
        }

        // The division number comes from the active profile, or from the fallback constant when
        // there is none.
        when (
            val result = communityRewardsServiceManager.npoSearch(
                getDivisionNumber(),
                orgType,
                searchText
            )
        ) {
            is CommunityRewardsServiceManager.NpoSearchResult.Success -> {
                // Search analytics are sent only on success, with the result count, and before the
                // list is posted; for example, three matches for "food" report searchResults = 3.
                sendOrganizationSearchScenario(result.npoList.size, searchText)
                npoSearchResult.postValue(result.npoList)
            }
            is CommunityRewardsServiceManager.NpoSearchResult.Failure -> {
                // A failed search clears the results but posts no snackbar message and sends no
                // analytics.
                npoSearchResult.postValue(null)
            }
        }

        orgSearchLoadingEvent.postValue(false)
    }

    /**
     * Unenrolls the current enrolled organization
     */
    fun unEnroll() = viewModelScope.launch {
        // The unenroll call takes no organization argument, so it always acts on the member's
        // current enrollment.
        progressDialogEvent.postValue(context.getString(com.taltelin.mobile.R.string.community_rewards_unenroll_loading))
        when (
            val result = communityRewardsServiceManager.unEnrollFromOrganization()
        ) {
            // Success is matched as an object value rather than with is, so it carries no data.
            CommunityRewardsServiceManager.UnEnrollmentResult.Success -> {
                unEnrollEvent.postValue(true)
            }
            is CommunityRewardsServiceManager.UnEnrollmentResult.Failure -> {
                unEnrollEvent.postValue(false)
                // On failure the false result and the error message are posted as two separate
                // events.
                snackBarEvent.postValue(result.errorMessage)
            }
        }
        // Shared with the other calls, so this hides any progress dialog, including one shown
        // manually.
        progressDialogEvent.postValue(null)
    }

    /**
     * Enrolls member in organization with the provided npoName and npoNumber
     *
     * @param npoName Name of the npo
     * @param npoNumber Number of the npo
     */
    fun enrollInOrganization(
        listPosition: Int,
        resultsCount: Int,
        searchTerm: String?,
        npoName: String,
        npoNumber: String
    ) = viewModelScope.launch {
        // listPosition is 0-based and resultsCount and searchTerm are used only for analytics;
        // only npoName and npoNumber reach the service.
        progressDialogEvent.postValue(context.getString(com.taltelin.mobile.R.string.community_rewards_enroll_loading))

        when (
            val result = communityRewardsServiceManager.enrollInOrganization(
                npoName,
                npoNumber
            )
        ) {
            CommunityRewardsServiceManager.EnrollResult.Success -> {
                // Reset before the analytics are built so the enroll event always reports
                // Enrolled, whatever status was set before.
                enrollmentStatus = AnalyticsObject.EnrollmentStatus.Enrolled
                sendEnrollScenario(
                    visibleNpoPosition = listPosition + 1, // Analytics expects the list position to be 1 based
                    searchResultsCount = resultsCount,
                    searchTerm = searchTerm
                )
                // Posted after the analytics are sent; a failure sends no enroll analytics.
                enrollEvent.postValue(true)
            }
            is CommunityRewardsServiceManager.EnrollResult.Failure -> {
                enrollEvent.postValue(false)
                snackBarEvent.postValue(result.errorMessage)
            }
        }
        progressDialogEvent.postValue(null)
    }

    /**
     * Replaces the text "#{banner.card}" with the banner loyalty card program name
     */
    fun getBannerizedOrgChangeText(orgChangeText: String): String {
        // Replaces every occurrence of the placeholder, and text without it is returned unchanged.
        return orgChangeText.replace(
            REPLACE_BANNER_CARD_NAME,
            taltelinBanner.loyaltyCardProgramName
        )
    }

    /**
     * Returns a formatted string representation of the currency value
     */
    fun getFormattedCurrency(currency: Double): String {
        // Always formats with US currency rules, whatever the device locale; for example, 12.5
        // becomes "$12.50".
        return NumberFormat.getCurrencyInstance(Locale.US)
            .format(currency)
    }

    /**
     * Shows a progress dialog with the given message
     */
    fun showProgressDialog(message: String) {
        // Uses the same event as the service calls, so a running call that finishes will hide this
        // dialog.
        progressDialogEvent.postValue(message)
    }
    /**
     * Hides any shown progress dialog
     */
    fun hideProgressDialog() {
        progressDialogEvent.postValue(null)
    }

    /**
     * Affects only analytics sent after this call, namely later search and enroll events.
     */
    fun setEnrollmentStatus(status: AnalyticsObject.EnrollmentStatus) {
        enrollmentStatus = status
    }

    /**
     * Reports the community rewards page through the init-app scenario.
     */
    fun sendCommunityRewardsInitAppScenario() {
        val scenario = InitAppScenario(
            AnalyticsPageName.Rewards.CommunityRewards
        )
        analyticsManager.sendScenarioAnalytics(scenario)
    }

    /**
     * Public, and also called internally by npoSearch after a successful search; enrollmentStatus
     * is read at the moment of the call.
     */
    fun sendOrganizationSearchScenario(searchResults: Int, searchTerm: String?) {
        val scenario = OrganizationSearchScenario(
            pageName = AnalyticsPageName.Rewards.CommunityRewards,
            enrollmentStatus = enrollmentStatus,
            searchResults = searchResults,
            searchTerm = searchTerm
        )
        analyticsManager.sendScenarioAnalytics(scenario)
    }

    /**
     * Called only from the selectedOrgTypeCode setter.
     */
    private fun sendFilterItemsScenario(filterOption: String) {
        // The choice is lowercased with the default locale, so "All" is sent as "all", and the
        // option list always holds the single FILTER_OPTION label.
        val scenario = FilterItemsScenario(
            pageName = AnalyticsPageName.Rewards.CommunityRewards,
            componentName = FilterItemsComponent.CommunityRewards,
            filterChoices = listOf(
                filterOption.toLowerCase(Locale.getDefault())
            ),
            filterOptions = listOf(
                FILTER_OPTION
            )
        )

        analyticsManager.sendScenarioAnalytics(scenario)
    }

    private fun sendEnrollScenario(
        visibleNpoPosition: Int,
        searchResultsCount: Int,
        searchTerm: String?
    ) {
        // The "All" filter is reported as no filter
        val selectedOrgType = if (selectedOrgTypeCode == "All") null else selectedOrgTypeCode

        // filterChoice is the lowercased selected code, or null when the filter is "All";
        // itemIndex is the 1-based position passed in.
        val scenario = EnrollScenario(
            componentName = EnrollComponent.CommunityRewards(
                enrollmentStatus = enrollmentStatus,
                itemIndex = visibleNpoPosition
            ),
            pageName = AnalyticsPageName.Rewards.CommunityRewards,
            searchResults = searchResultsCount,
            searchTerm = searchTerm,
            filterChoice = selectedOrgType?.toLowerCase(Locale.getDefault())
        )
        analyticsManager.sendScenarioAnalytics(scenario)
    }

    /**
     * Reports navigation to the change-organization flow as a custom usage context that stays
     * within the app.
     */
    fun sendChangeOrgStartNavigateScenario() {
        analyticsManager.sendScenarioAnalytics(
            StartNavigateScenario(
                pageName = AnalyticsPageName.Rewards.CommunityRewards,
                componentName = ComponentName.CommunityRewards,
                usageContext = UsageContext.Custom(CHANGE_ORG_CUSTOM_CONTEXT),
                exitAppType = StartNavigateExitApp.IsNotLeavingApp
            )
        )
    }

    /**
     * Not called by unEnroll itself, so the caller decides when the unenroll analytics are sent.
     */
    fun sendUnenrollScenario() {
        val scenario = UnenrollScenario(
            pageName = AnalyticsPageName.Rewards.CommunityRewards
        )
        analyticsManager.sendScenarioAnalytics(scenario)
    }

    /**
     * Falls back to the constant when there is no active profile or when its
     * preferredDivisionNumber is null.
     */
    private fun getDivisionNumber(): String =
        customerProfileRepository.getActiveProfile()?.preferredDivisionNumber ?: CINCINNATI_DIVISION_NUMBER_FALLBACK

    companion object {
        /**
         * The literal placeholder that getBannerizedOrgChangeText searches for.
         */
        private const val REPLACE_BANNER_CARD_NAME = "#{banner.card}"
        private const val CINCINNATI_DIVISION_NUMBER_FALLBACK = "014"

        /**
         * Public, unlike the other constants, and used as the only entry in filterOptions.
         */
        const val FILTER_OPTION = "organization type"
        /**
         * Sent as the custom usage context for the change-organization navigation event.
         */
        private const val CHANGE_ORG_CUSTOM_CONTEXT = "change organization"
    }
}
