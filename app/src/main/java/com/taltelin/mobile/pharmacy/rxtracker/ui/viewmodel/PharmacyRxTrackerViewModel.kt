/*
 * Backs the Rx tracker screen: it checks whether a pharmacy profile is logged in, loads refill
 * status in the background and publishes the results as LiveData. A refresh starts in
 * updateReport, which needs a default profile, posts a loading notification and launches
 * loadRefillStatus. The repository response then goes to processRefillStatus, which posts either a
 * report built from every profile or an error event. Profiles are read from the pharmacy user repo
 * on each call rather than held here, so a sign-out between steps shows up as a session timeout.
 */
package com.taltelin.mobile.pharmacy.rxtracker.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InitAppScenario
import com.taltelin.mobile.components.Event
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.pharmacy.common.SimpleAlertDialog
import com.taltelin.mobile.pharmacy.domain.patient.PatientProfile
import com.taltelin.mobile.pharmacy.domain.repos.PharmacyUserRepo
import com.taltelin.mobile.pharmacy.domain.repos.PharmacyUserUtil
import com.taltelin.mobile.pharmacy.rxtracker.ui.model.RxTrackerPatientItem
import com.taltelin.mobile.pharmacy.rxtracker.ui.model.RxTrackerReport
import com.taltelin.mobile.pharmacy.rxtracker.ws.PharmacyRefillRepository
import com.taltelin.mobile.pharmacy.service.ws.PatientProfileRepository
import com.taltelin.mobile.pharmacy.util.profileRelationship
import com.taltelin.mobile.util.log.Log
import javax.inject.Inject
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class PharmacyRxTrackerViewModel @Inject constructor(
    private val taltelinContext: TaltelinContext,
    private val analyticsManager: AnalyticsManager,
    private val patientProfileRepository: PatientProfileRepository,
    private val refillStatusRepository: PharmacyRefillRepository
) : ViewModel() {

    /**
     * One-off signals for the screen, posted through notifications; AlertDialog also carries an
     * optional host for the dialog.
     */
    sealed class NotificationEvent {
        object RxStatusLoadError : NotificationEvent()
        object ShowLoadingMessage : NotificationEvent()
        object HideLoadingMessage : NotificationEvent()
        data class AlertDialog(val tittleId: Int, val messageId: Int, val handler: SimpleAlertDialog.SimpleAlertDialogHost? = null) : NotificationEvent()
        object UserSessionTimedOut : NotificationEvent()
    }

    companion object {
        const val TAG = "PharmacyRxTrackerViewModel"
    }

    /**
     * Fixed at true, so loadRefillStatus always takes the no-argument getRefillStatus branch.
     */
    private val useLinked = true

    /**
     * Null until checkAuthentication finishes, which lets observers tell "not yet checked" apart
     * from a false result.
     */
    private var _loginStatus: MutableLiveData<Boolean?> = MutableLiveData(null)
    val loginStatus: LiveData<Boolean?> get() = _loginStatus
    fun hasProfiles(): Boolean = getDefaultProfile() != null

    /**
     * Waits for the deferred check, then publishes the result through postValue, so the coroutine
     * may finish on any thread.
     */
    fun checkAuthentication(): Job = viewModelScope.launch {
        val hasAuthenticated = getAndPublishPatientLoginStatus().await()
        publishLoginStatus(hasAuthenticated)
    }

    /**
     * Without a default profile this returns false without asking the repository; a null from
     * isPatientProfileActive also counts as false.
     */
    fun getAndPublishPatientLoginStatus(): Deferred<Boolean> = viewModelScope.async {
        if (!hasProfiles()) {
            false
        } else {
            patientProfileRepository.isPatientProfileActive() ?: false
        }
    }

    fun publishLoginStatus(status: Boolean) {
        _loginStatus.postValue(status)
    }

    /**
     * Looked up anew on every call, so later reads see profile changes such as a sign-out.
     */
    fun getRepo(): PharmacyUserRepo {
        return PharmacyUserUtil.getPharmacyUserRepo(taltelinContext)
    }

    fun getProfiles(): List<PatientProfile> {
        return getRepo().patientProfiles
    }

    fun getDefaultProfile(): PatientProfile? {
        return getRepo().defaultProfile
    }

    private val _report = MutableLiveData<RxTrackerReport>()
    val report: LiveData<RxTrackerReport> get() = _report

    private val _notifications = MutableLiveData<Event<NotificationEvent>>()
    val notifications: LiveData<Event<NotificationEvent>> get() = _notifications

    /**
     * With no default profile, no load is started and the screen is told the session timed out.
     */
    fun updateReport() {
        val activePatient = getDefaultProfile()
        activePatient?.let {
            addNotification(NotificationEvent.ShowLoadingMessage)
            loadRefillStatus(activePatient)
        } ?: run {
            addNotification(NotificationEvent.UserSessionTimedOut)
        }
    }

    private fun loadRefillStatus(patientProfile: PatientProfile) {
        // Runs on Dispatchers.IO, which is why every result leaves through postValue rather than
        // setValue.
        viewModelScope.launch(Dispatchers.IO) {
            Log.d(TAG, "Refills Call Start ${patientProfile.firstName}")
            val result = if (!useLinked) {
                refillStatusRepository.getRefillStatus(patientProfile.patientNumber)
            } else {
                refillStatusRepository.getRefillStatus()
            }
            Log.d(TAG, "Refills Call Done")
            processRefillStatus(result)
        }
    }

    /**
     * Flags the item whose patient number matches the default profile. For example, with profiles
     * A1 and B2 and default B2, only B2's item is marked.
     */
    private fun getActivePatients(): List<RxTrackerPatientItem>? {
        val defaultProfileId = getDefaultProfile()?.patientNumber ?: ""
        return getProfiles()?.map {
            RxTrackerPatientItem(
                it.patientNumber,
                it.firstName,
                it.lastName,
                defaultProfileId == it.patientNumber,
                it.profileRelationship()
            )
        }
    }

    private fun processRefillStatus(response: PharmacyRefillRepository.RefillStatusResponse) {
        // The default profile is read again after the network call, so a sign-out during the
        // request yields UserSessionTimedOut instead of a report.
        val activePatient = getDefaultProfile()
        activePatient?.let {
            when (response) {
                is PharmacyRefillRepository.RefillStatusResponse.Success -> {
                    // The report lists every profile, not just the default one, and the refills
                    // are added after it is built.
                    val report = RxTrackerReport(
                        getActivePatients().orEmpty()
                    )
                    report.addRefills(response.refillStatusResult)
                    flushRxTrackerGroup(report)
                }
                is PharmacyRefillRepository.RefillStatusResponse.Failure -> {
                    val message = response.errorMessage
                    // The screen gets a generic error event, and the repository's message is only
                    // logged.
                    addNotification(NotificationEvent.RxStatusLoadError)
                    Log.d(TAG, message)
                }
            }
        } ?: run {
            addNotification(NotificationEvent.UserSessionTimedOut)
        }
    }

    fun addNotification(notification: NotificationEvent) {
        _notifications.postValue(Event(notification))
    }

    fun flushRxTrackerGroup(report: RxTrackerReport) {
        _report.postValue(report)
    }

    /**
     * Only INITRXTRACKER sends a scenario, and every other value is ignored.
     */
    fun fireEventFor(event: AnalyticsEvents) {
        when (event) {
            AnalyticsEvents.INITRXTRACKER ->
                analyticsManager.sendScenarioAnalytics(
                    InitAppScenario(
                        AnalyticsPageName.Rx.RxDetails
                    )
                )
            else -> {
            }
        }
    }

    /**
     * This does not post a new loginStatus value.
     */
    fun signOutPharmacyUser() {
            getRepo().signOutOfPharmacy()
    }
}
