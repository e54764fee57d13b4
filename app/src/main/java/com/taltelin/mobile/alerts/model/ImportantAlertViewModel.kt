/*
 * Picks which bootstrap alert text to show from an AlertMessageSource, exposes it through
 * LiveData, and reports display, link-click and dismiss events to analytics. Assigning alertSource
 * is the entry point: its setter looks up the matching text and posts it. The analytics page comes
 * from the alert's origin screen, independent of where the text was read. The click and dismiss
 * handlers act only when a message is present and return null otherwise.
 */
package com.taltelin.mobile.alerts.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.taltelin.mobile.alerts.ImportantAlertDataSource
import com.taltelin.mobile.alerts.data.AlertMessageSource
import com.taltelin.mobile.alerts.data.AlertScreen
import com.taltelin.mobile.alerts.data.AlertSource
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.DisplayAlertMessage
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.DisplayAlertScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.viewmodel.SingleLiveEvent

import javax.inject.Inject

/**
 * Important alert view model
 *
 * @property importantAlertDataSource
 * @property analyticsManager
 */
class ImportantAlertViewModel @Inject constructor(
    private val importantAlertDataSource: ImportantAlertDataSource,
    private val analyticsManager: AnalyticsManager
) : ViewModel() {
    private val _alertMessageLiveData = MutableLiveData<String>()
    val alertMessageLiveData: LiveData<String> = _alertMessageLiveData

    /**
     * The initializer does not run the setter, so no message is loaded until alertSource is
     * assigned.
     */
    var alertSource: AlertMessageSource = AlertMessageSource(AlertScreen.Home, AlertSource.Home)
        set(value) {
            field = value
            alertMessage = getAlertMessage(value)
        }

    /**
     * The getter reads the LiveData's current value, while the setter uses postValue, which
     * applies later on the main thread. A read straight after a set can therefore still return the
     * previous message.
     */
    var alertMessage: String?
        get() = alertMessageLiveData.value
        set(value) {
            _alertMessageLiveData.postValue(value)
        }

    private val _navigateToAllAlerts = SingleLiveEvent<String>()
    val navigateToAllAlerts = _navigateToAllAlerts

    /**
     * AlertSource.None yields null, which clears the posted message.
     */
    private fun getAlertMessage(alertSource: AlertMessageSource): String? {
        return when (alertSource.messageSource) {
            AlertSource.Home -> importantAlertDataSource.importantAlert()
            AlertSource.InStore -> importantAlertDataSource.instoreAlert()
            AlertSource.None -> null
        }
    }

    /**
     * The message itself is the navigation payload, and the click is then recorded with a "Learn
     * more " context.
     */
    fun onAlertLinkClick(): Unit? =
        alertMessage?.let {
            navigateToAllAlerts.postValue(it)
            sendAlertLinkClickAnalytics(it)
        }

    /**
     * Only analytics is sent here, and no LiveData is changed.
     */
    fun onAlertDismiss(): Unit? =
        alertMessage?.let {
            sendAlertDismissAnalytics(it)
        }

    /**
     * Sends display alert analytics
     */
    fun sendAlertDisplayAnalytics(message: String) {
        // The page depends on alertOrigin alone. For example, origin InStore with source Home
        // reports the InStore page.
        analyticsManager.sendScenarioAnalytics(
            DisplayAlertScenario(
                ComponentName.BlueFlashBar,
                getPageName(),
                DisplayAlertMessage.Message(message),
                AnalyticsObject.AlertType.Announcement
            )
        )
    }

    /**
     * The exhaustive when covers both AlertScreen values, so a new screen value needs a page
     * mapping here.
     */
    private fun getPageName(): AnalyticsPageName.HomePages {
        return when (alertSource.alertOrigin) {
            AlertScreen.Home -> AnalyticsPageName.HomePages.Home
            AlertScreen.InStore -> AnalyticsPageName.HomePages.InStore
        }
    }

    /**
     * The context text is the prefix plus the message, for example "Learn more Store closes at 6".
     */
    private fun sendAlertLinkClickAnalytics(message: String) {
        analyticsManager.sendScenarioAnalytics(
            StartNavigateScenario(
                getPageName(),
                ComponentName.BlueFlashBar,
                UsageContext.Custom("Learn more $message"),
                StartNavigateExitApp.IsNotLeavingApp
            )
        )
    }

    /**
     * Same scenario as the link click, but the context reads "Close " followed by the message.
     */
    private fun sendAlertDismissAnalytics(message: String) {
        analyticsManager.sendScenarioAnalytics(
            StartNavigateScenario(
                getPageName(),
                ComponentName.BlueFlashBar,
                UsageContext.Custom("Close $message"),
                StartNavigateExitApp.IsNotLeavingApp
            )
        )
    }

    /**
     * These hold the same prefixes that the two analytics methods write inline in their context
     * strings.
     */
    companion object {
        const val CLOSE = "Close "
        const val LEARN_MORE = "Learn more "
    }
}
