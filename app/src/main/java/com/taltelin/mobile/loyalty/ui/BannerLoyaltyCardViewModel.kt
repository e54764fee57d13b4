/*
 * Drives the loyalty card screen: observers read LiveData for the progress dialog, the current
 * card view, barcode text, app bar title, a profile snapshot and the outcomes of alternate ID
 * changes. The add, update and delete operations each follow the same path inside viewModelScope:
 * post a dialog message, send the inputs through loyaltyRepository.updateAlternateIds, read the
 * per-submission statuses, mirror any accepted change into customerProfileRepository, then post
 * the outcome and post null to dismiss the dialog. Outcome flags are Boolean? and stay set until
 * clearMutableLiveData resets them. Analytics calls pass scenarios straight to Telemetry.
 */
package com.taltelin.mobile.loyalty.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taltelin.bedrock.telemetry.Telemetry
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.UpdatePreferencesComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.UpdatePreferencesScenario
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.customer.profile.model.AddressEntity
import com.taltelin.mobile.customer.profile.model.AlternateIdEntity
import com.taltelin.mobile.customer.profile.model.toLegacyAddress
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository
import com.taltelin.mobile.loyalty.domain.AlternateIdUpdateInput
import com.taltelin.mobile.loyalty.service.LoyaltyRepository
import com.taltelin.mobile.store.model.Address
import javax.inject.Inject
import kotlinx.coroutines.launch

class BannerLoyaltyCardViewModel @Inject constructor(
    private val taltelinContext: TaltelinContext,
    private val loyaltyRepository: LoyaltyRepository,
    private val customerProfileRepository: CustomerProfileRepository
) : ViewModel() {

    /**
     * A non-null value is the message to show in the progress dialog, and null means dismiss it.
     * Every coroutine below posts null on both the success and the failure branch, so the dialog
     * never stays open after a repository result arrives.
     */
    private val _showProgressDialog = MutableLiveData<String?>()
    private val _loyaltyCardView = MutableLiveData<BannerLoyaltyCardView>()
    private val _barCodeContents = MutableLiveData<String>()
    private val _appBarTitle = MutableLiveData<Int>()

    val showProgressDialogsLiveData: LiveData<String?> get() = _showProgressDialog
    val barCodeContents: LiveData<String> get() = _barCodeContents
    val loyaltyCardView: LiveData<BannerLoyaltyCardView> get() = _loyaltyCardView

    /**
     * These are tri-state flags: null means no outcome is pending, true means the server accepted
     * the change, and false means it was rejected or the call failed.
     */
    private val _altIdsUpdated = MutableLiveData<Boolean?>()
    private val _altIdRemoved = MutableLiveData<Boolean?>()
    private val _altIdAdded = MutableLiveData<Boolean?>()

    val altIdsUpdated: LiveData<Boolean?> get() = _altIdsUpdated
    val altIdRemoved: LiveData<Boolean?> get() = _altIdRemoved
    val altIdAdded: LiveData<Boolean?> get() = _altIdAdded

    private val _loyaltyCardProfileData = MutableLiveData<profileData>()
    val loyaltyCardProfileData: LiveData<profileData> get() = _loyaltyCardProfileData


    /**
     * Reads the cached active profile on each call. It returns an empty list when there is no
     * active profile or when its alternateIds is null.
     */
    fun getAlternateIdList() = customerProfileRepository.getActiveProfile()?.alternateIds ?: listOf()

    fun addNewAltId(addNewAltIdUpdate: ArrayList<AlternateIdUpdateInput>) {
        viewModelScope.launch {
            _showProgressDialog.postValue(taltelinContext.applicationContext.getString(R.string.alt_id_adding_dialog_message))
            when (val result = loyaltyRepository.updateAlternateIds(addNewAltIdUpdate)) {
                is LoyaltyRepository.UpdateAlternateIdResult.Success -> {
                    // A response counts as accepted only if it has a non-null status, a non-empty
                    // updates list, and its first update reports STATUS_SUCCESS. Any later entries
                    // in updates are ignored. The !! cannot throw, because the line before has
                    // already checked that updates is not null.
                    val status = result.updateAlternateIdsResponse.status != null &&
                            result.updateAlternateIdsResponse.updates != null &&
                            result.updateAlternateIdsResponse.updates?.isNotEmpty()!! &&
                            result.updateAlternateIdsResponse.updates!![0].status.equals(STATUS_SUCCESS)
                    if (status) {
                        // Only the first input's newAlternateId is saved to the local profile. If
                        // it is null, nothing is stored, but the outcome still posts true.
                        val newAltIdToAdd = addNewAltIdUpdate[0].newAlternateId
                        // We are assuming only one new alt id can be added at one time
                        newAltIdToAdd?.let {alternateIdEntity -> customerProfileRepository.addSingleAltId(alternateIdEntity) }
                    }
                    // The outcome is posted before the dialog is dismissed. Both are posted with
                    // postValue, so observers on the main thread receive them in that order.
                    _altIdAdded.postValue(status)
                    _showProgressDialog.postValue(null)
                }
                is LoyaltyRepository.UpdateAlternateIdResult.Failure -> {
                    _altIdAdded.postValue(false)
                    _showProgressDialog.postValue(null)
                }
            }
        }
    }

    /**
     * Unlike add and delete, success here means at least one submission in the response has
     * STATUS_SUCCESS, not just the first one.
     */
    fun updateAltIds(updates: ArrayList<AlternateIdUpdateInput>) {
        viewModelScope.launch {
            _showProgressDialog.postValue(taltelinContext.applicationContext.getString(R.string.alt_id_updating_dialog_message))
            when (val result = loyaltyRepository.updateAlternateIds(updates)) {
                is LoyaltyRepository.UpdateAlternateIdResult.Success -> {
                    var status = false
                    if (result.updateAlternateIdsResponse.status != null &&
                        result.updateAlternateIdsResponse.updates != null &&
                        result.updateAlternateIdsResponse.updates?.isNotEmpty()!!
                    ) {
                        // Builds the list of IDs to keep locally from the successful submissions
                        // only. Each one uses its newAlternateId, or its currentAlternateId when
                        // there is no new one. For example, updates of [A→B SUCCESS, C FAILED]
                        // give status true and a list containing only B.
                        val updatedIds = mutableListOf<AlternateIdEntity>()
                        result.updateAlternateIdsResponse.updates?.forEach { alternateIdSubmission ->
                            if (alternateIdSubmission.status.equals(STATUS_SUCCESS)) {
                                status = true
                                val altId = if (alternateIdSubmission.newAlternateId != null) {
                                    alternateIdSubmission.newAlternateId
                                } else {
                                    alternateIdSubmission.currentAlternateId
                                }
                                if (altId != null) {
                                    updatedIds.add(
                                        AlternateIdEntity(
                                            customerProfileDatabaseId = customerProfileRepository.getActiveProfile()?.customerProfile?.databaseId ?: 0,
                                            alternateId = altId, status = "ACTIVE",
                                        ),
                                    )
                                }
                            }
                        }
                        // This runs whenever the response holds a non-empty updates list, even if
                        // no submission succeeded. In that case it passes an empty list, and
                        // status stays false.
                        customerProfileRepository.updateAltIdList(updatedIds.toList())
                    }
                    _altIdsUpdated.postValue(status)
                    _showProgressDialog.postValue(null)
                }
                is LoyaltyRepository.UpdateAlternateIdResult.Failure -> {
                    _altIdsUpdated.postValue(false)
                    _showProgressDialog.postValue(null)
                }
            }
        }
    }

    /**
     * An empty input list returns at once. No coroutine starts, no dialog appears, and
     * altIdRemoved keeps its previous value.
     */
    fun deleteAltId(removeAltIdUpdate: ArrayList<AlternateIdUpdateInput>) {
        if (removeAltIdUpdate.isNotEmpty()) {
            viewModelScope.launch {
                _showProgressDialog.postValue(taltelinContext.applicationContext.getString(R.string.alt_id_removing_dialog_message))
                when (val result = loyaltyRepository.updateAlternateIds(removeAltIdUpdate)) {
                    is LoyaltyRepository.UpdateAlternateIdResult.Success -> {
                        val status = result.updateAlternateIdsResponse.status != null &&
                                result.updateAlternateIdsResponse.updates != null &&
                                result.updateAlternateIdsResponse.updates?.isNotEmpty()!! &&
                                result.updateAlternateIdsResponse.updates!![0].status.equals(STATUS_SUCCESS)
                        if (status) {
                            // Only the first input's currentAlternateId is deleted from the local
                            // profile, and only when the server reported STATUS_SUCCESS for the
                            // first update.
                            val currentIdToRemove = removeAltIdUpdate[0].currentAlternateId
                            currentIdToRemove?.let { alternateIdEntity -> customerProfileRepository.deleteAlternateId(alternateIdEntity) }
                        }
                        _altIdRemoved.postValue(status)
                        _showProgressDialog.postValue(null)
                    }
                    is LoyaltyRepository.UpdateAlternateIdResult.Failure -> {
                        _altIdRemoved.postValue(false)
                        _showProgressDialog.postValue(null)
                    }
                }
            }
        }
    }

    /**
     * The analytics object is always the PlusCard account section. Only the page and the component
     * come from the caller.
     */
    fun fireUpdatePreferencesAnalyticsScenario(analyticsPageName: AnalyticsPageName, componentName: UpdatePreferencesComponent) {
        val analyticScenario = UpdatePreferencesScenario(analyticsPageName, componentName, AnalyticsObject.AccountSection.PlusCard)
        Telemetry.record(analyticScenario)
    }

    /**
     * Always records the navigation as not leaving the app.
     */
    fun fireNavigateAnalyticsScenario(analyticsPageName: AnalyticsPageName, componentName: ComponentName, usageContext: UsageContext) {
        Telemetry.record(StartNavigateScenario(analyticsPageName, componentName, usageContext, StartNavigateExitApp.IsNotLeavingApp))
    }

    fun firePageViewAnalyticsScenario(analyticScenario: Scenario) {
        Telemetry.record(analyticScenario)
    }

    /**
     * Builds the card snapshot synchronously from cached profile data and then posts it. Without
     * an active profile, every field is null except alternateID, which still comes from
     * getAlternateIdList and is therefore also null.
     */
    fun startLoyaltyCardDetailsFragment() {
        var cardNumber: String? = null
        val altIds = getAlternateIdList()
        val firstAltID: String? = if (altIds.isNotEmpty()) { altIds[0].alternateId } else { null }
        val activeProfile = customerProfileRepository.getActiveProfile()
        var homeAddress: AddressEntity? = null
        var loyaltyCardHolderName: String? = null
        var loyaltyCardHolderAddressString: String? = null
        if (activeProfile != null) {
            cardNumber = activeProfile.loyaltyCardNumber
            // Missing name parts become empty strings before the trim on the following lines. For
            // example, firstName "Ana" with lastName null gives "Ana " and trims to "Ana". If both
            // are null, the result is the empty string, not null.
            loyaltyCardHolderName = (activeProfile.firstName ?: "") + " " + (activeProfile.lastName ?: "")
            homeAddress = activeProfile.homeAddress
            // String templates write any null address field as the text "null". The address string
            // is null only when homeAddress itself is null.
            loyaltyCardHolderAddressString = homeAddress?.let { "${it.streetAddress} ${it.city} ${it.state} ${it.postalCode}" }
        }
        loyaltyCardHolderName = loyaltyCardHolderName?.trim()
        // The same home address is also passed on as the legacy Address type. It is null whenever
        // homeAddress is null.
        val tempHomeAddress = homeAddress?.toLegacyAddress()

        val profileData = profileData(
            alternateID = firstAltID,
            loyaltyCardNumber = cardNumber,
            loyaltyCardHolderName = loyaltyCardHolderName,
            loyaltyCardHolderAddress = tempHomeAddress,
            loyaltyCardHolderAddressString = loyaltyCardHolderAddressString
        )
        _loyaltyCardProfileData.postValue(profileData)
    }

    /**
     * These setters use postValue, so they are safe to call off the main thread. If several values
     * are posted before the main thread runs, observers see only the last one.
     */
    fun switchScreen(value: BannerLoyaltyCardView) {
        _loyaltyCardView.postValue(value)
    }

    fun setBarCodeContents(value: String) {
        _barCodeContents.postValue(value)
    }

    fun setAppBarTitle(value: Int) {
        _appBarTitle.postValue(value)
    }

    val appBarTitle: LiveData<Int> get() = _appBarTitle

    fun homeAddressEntity(): AddressEntity? {
        return customerProfileRepository.getActiveProfile()?.homeAddress
    }

    /**
     * Returns the three outcome flags to null so that a new observer does not act again on an
     * earlier result. The dialog, card view, barcode, title and profile snapshot are left
     * unchanged.
     */
    fun clearMutableLiveData() {
        _altIdsUpdated.postValue(null)
        _altIdRemoved.postValue(null)
        _altIdAdded.postValue(null)
    }

    /**
     * Snapshot posted by startLoyaltyCardDetailsFragment. Every field can be null, and the home
     * address is carried both as an Address object and as a single space-joined string.
     */
    data class profileData(
        val alternateID: String?,
        val loyaltyCardNumber: String?,
        val loyaltyCardHolderName: String?,
        val loyaltyCardHolderAddress: Address?,
        val loyaltyCardHolderAddressString: String?
    )

    companion object {
        /**
         * Submission statuses are compared to this value with equals, so the match is
         * case-sensitive.
         */
        const val STATUS_SUCCESS = "SUCCESS"
    }
}
