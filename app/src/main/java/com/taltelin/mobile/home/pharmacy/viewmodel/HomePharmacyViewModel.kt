/*
 * Drives the pharmacy widget on the home page: it picks where a tap should lead (pharmacy sign-in,
 * refills or transfer) and sends usage analytics for widget actions. The navigation methods first
 * reset shared selection state in PharmacyUserRepo. Then, on viewModelScope, they check for loaded
 * patient profiles and, only if some exist, ask PatientProfileRepository whether the profile is
 * active. That answer is posted to patientLoginStatusLiveData, and the chosen Destination is
 * posted, wrapped in Event, to destinationLiveData. The analytics methods build scenario objects
 * for AnalyticsManager, and add-script scenarios tag the patient as Existing or Guest from the
 * pharmacy sign-in flag.
 */
package com.taltelin.mobile.home.pharmacy.viewmodel

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddAScriptStartComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddAScriptStartScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SignInStartComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SignInStartScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.components.Event
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.pharmacy.domain.repos.PharmacyUserRepo
import com.taltelin.mobile.pharmacy.domain.repos.PharmacyUserUtil
import com.taltelin.mobile.pharmacy.service.ws.PatientProfileRepository
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import javax.inject.Inject

class HomePharmacyViewModel @Inject constructor(
    private val analyticsManager: AnalyticsManager,
    private val patientProfileRepository: PatientProfileRepository,
    private val pharmacyUserRepo: PharmacyUserRepo,
    private val taltelinContext: TaltelinContext
) : ViewModel() {

    companion object {
        const val TAG = "HomePharmacyViewModel"
    }

    private val EXTERNAL_USAGE_CONTEXT_EXIT_APP = "exit app"
    /**
     * Fixed labels passed as UsageContext.Custom by the navigate analytics methods below.
     */
    private val VIEW_REFILLS = "view refills"
    private val TRANSFER_ADD_RX = "transfer/add rx"
    private val FIND_PHARMACY = "find a pharmacy"

    /**
     * Null until the first publish; later it holds the most recent login result from
     * publishPatientLoginStatus.
     */
    internal val patientLoginStatusLiveData = MutableLiveData<Boolean?>()
    private val destinationMutable = MutableLiveData<Event<Destination>>()

    /**
     * The three places a widget tap can lead; sign-in is also the fallback whenever the profile
     * check fails.
     */
    sealed class Destination {
        object PharmacySignInActivity : Destination()
        object PharmacyRefillRx : Destination()
        object PharmacyTransferRx : Destination()
    }

    // region Exposed state

    val destinationLiveData: LiveData<Event<Destination>>
        get () = destinationMutable

    // endregion

    // region Private def

    private fun resetPatientProfileIndexBeingUsedToDefault() {
        pharmacyUserRepo.setDefaultAsPatientProfileIndexBeingUsed()
    }

    /**
     * Puts the patient selector into retail customer-type mode and starts a fresh refill cart;
     * only the refill path calls this, before it decides where to go.
     */
    private fun resetPharmacyRepoValuesForRefills() {
        pharmacyUserRepo.setPatientSelectorCustomerIsRetail(true)
        pharmacyUserRepo.setPatientSelectorInCustomerTypeMode(true)
        pharmacyUserRepo.initializeRefillCart()
    }

    // endregion

    fun getAndPublishPatientLoginStatus(): Deferred<Boolean> {
        // Both branches publish the value before returning it, so observers of
        // patientLoginStatusLiveData and callers awaiting the Deferred see the same result. A null
        // from isPatientProfileActive counts as false. With no profile, the repository is never
        // queried and false is published at once.
        return viewModelScope.async {
            if (hasProfile()) {
                val refreshedValue = patientProfileRepository.isPatientProfileActive() ?: false
                publishPatientLoginStatus(refreshedValue)
                refreshedValue
            } else {
                publishPatientLoginStatus(false)
                false
            }
        }
    }

    fun hasProfile(): Boolean {
        // A null list and an empty list both give false; for example, one loaded profile gives 1 >
        // 0, which is true.
        val loadedProfiles = PharmacyUserUtil.getPharmacyUserRepo(taltelinContext).getPatientProfiles()
        return (loadedProfiles?.size ?: 0) > 0
    }

    fun isPatientSignedIn(): Boolean {
        val pharmacyRepo = PharmacyUserUtil.getPharmacyUserRepo(taltelinContext)
        return pharmacyRepo.isUserPharmacySignedIn()
    }

    // region Public Functions

    fun publishPatientLoginStatus(status: Boolean) {
        // postValue lets this run from a coroutine on any thread, but delivery to observers
        // happens later on the main thread, and rapid calls may deliver only the last value.
        patientLoginStatusLiveData.postValue(status)
    }

    // region Analytics functions

    fun signInPharmacyAnalytics() {
        analyticsManager.sendScenarioAnalytics(
                SignInStartScenario(
                        pageName = AnalyticsPageName.HomePages.Home,
                        componentName = SignInStartComponent.PharmacyWidget
                )
        )
    }

    fun sendAddTransferStartInitApp_RxHome() {
        sendAddTransferStartInitApp(AnalyticsPageName.Rx.AddScript)
    }

    fun sendAddTransferStartInitApp_AppHome() {
        sendAddTransferStartInitApp(AnalyticsPageName.HomePages.Home)
    }

    /**
     * The patient type is read at send time, so a user who signs in between calls is reported as
     * Existing from then on.
     */
    fun sendAddTransferStartInitApp(pageName: AnalyticsPageName) {
        analyticsManager.sendScenarioAnalytics(
                AddAScriptStartScenario(
                        pageName = pageName,
                        component = AddAScriptStartComponent.PharmacyWidget,
                        patientType = if (isPatientSignedIn()) {
                            AnalyticsObject.PatientType.Existing
                        } else {
                            AnalyticsObject.PatientType.Guest
                        }
                )
        )
    }

    /**
     * The button text becomes the usage context and the URI's string form is reported as the
     * external target the user is leaving for.
     */
    fun enrollPharmacyAnalytics(uri: Uri, buttonText: String) {
        analyticsManager.sendScenarioAnalytics(
                StartNavigateScenario(
                        pageName = AnalyticsPageName.HomePages.Home,
                        componentName = ComponentName.MyPrescriptions,
                        usageContext = UsageContext.Custom(buttonText),
                        exitAppType = StartNavigateExitApp.IsLeavingApp(uri.toString())
                )
        )
    }

    fun goRefillsOrSignIn() {
        // These resets run synchronously, before the coroutine starts, so repo state is already
        // reset when the destination is chosen.
        resetPatientProfileIndexBeingUsedToDefault()
        resetPharmacyRepoValuesForRefills()

        viewModelScope.launch {
            destinationMutable.postValue(Event(
                    when {
                        hasProfile().not() -> {
                            Destination.PharmacySignInActivity
                        }
                        getAndPublishPatientLoginStatus().await() -> {
                            Destination.PharmacyRefillRx
                        }
                        else -> {
                            Destination.PharmacySignInActivity
                        }
                    }
                )
            )
        }
    }

    fun goRxTransferOrSignIn() {
        // Unlike the refill path, this leaves the selector flags and refill cart as they are.
        resetPatientProfileIndexBeingUsedToDefault()

        viewModelScope.launch {
            destinationMutable.postValue(Event(
                    when {
                        hasProfile().not() -> {
                            Destination.PharmacySignInActivity
                        }
                        getAndPublishPatientLoginStatus().await() -> {
                            Destination.PharmacyTransferRx
                        }
                        else -> {
                            Destination.PharmacySignInActivity
                        }
                    }
                )
            )
        }
    }

    /**
     * The caller's text is sent as the usage context as is.
     */
    fun managePrescriptionsAnalytics(msg: String) {
        startNavigateAnalytics(UsageContext.Custom(msg))
    }

    fun viewRefillsAnalytics() {
        startNavigateAnalytics(UsageContext.Custom(VIEW_REFILLS))
    }

    fun transferRxAnalytics() {
        // Sends two events in order: a navigate event with the transfer label, then an add-script
        // start event from the Rx add-script page.
        startNavigateAnalytics(UsageContext.Custom(TRANSFER_ADD_RX))
        analyticsManager.sendScenarioAnalytics(
                AddAScriptStartScenario(
                        pageName = AnalyticsPageName.Rx.AddScript,
                        component = AddAScriptStartComponent.PharmacyWidget,
                        patientType = if (isPatientSignedIn()) {
                            AnalyticsObject.PatientType.Existing
                        } else {
                            AnalyticsObject.PatientType.Guest
                        }
                )
        )
    }

    fun findPharmacyAnalytics() {
        startNavigateAnalytics(UsageContext.Custom(FIND_PHARMACY))
    }

    // endregion

    private fun startNavigateAnalytics(usageContext: UsageContext) {
        // Arguments are positional and always report the home page, the MyPrescriptions component
        // and a navigation that stays inside the app; the last two arguments are always null.
        analyticsManager.sendScenarioAnalytics(StartNavigateScenario(
                AnalyticsPageName.HomePages.Home,
                ComponentName.MyPrescriptions,
                usageContext,
                StartNavigateExitApp.IsNotLeavingApp,
                null,
                null
        ))
    }


}
