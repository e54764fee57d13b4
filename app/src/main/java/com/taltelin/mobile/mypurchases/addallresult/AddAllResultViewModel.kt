package com.taltelin.mobile.mypurchases.addallresult

import androidx.lifecycle.ViewModel

import com.taltelin.bedrock.telemetry.Telemetry
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.commons.viewmodel.ProductViewModel
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager

import javax.inject.Inject

/**
 * View model to drive add all result accepted display.
 */
class AddAllResultViewModel @Inject constructor(
    private val modalityManager: UserModalityManager
) : ViewModel() {

    companion object {
        /**
         * A fixed usage context, recorded when the okay button leaves the screen.
         */
        private const val NAVIGATE_OUT_USAGE_CONTEXT = "okay got it"
    }

    /**
     * These defaults keep every show flag false until setData runs.
     */
    var unavailableItems: List<ProductViewModel> = listOf()
    var totalAdded: Int = 0
    var totalLeftover: Int = 0

    /**
     * Compound set of information from initiating activity.
     */
    fun setData(unavailableItems: List<ProductViewModel>, totalAdded: Int, totalLeftover: Int) {
        // The list and the counts are stored as given and are never checked against each other.
        // showUnavailableItems follows the list, not totalLeftover. For example, a leftover count
        // of 2 with an empty list shows the leftover callout but no item list.
        this.unavailableItems = unavailableItems
        this.totalAdded = totalAdded
        this.totalLeftover = totalLeftover
    }

    /**
     * Inform registered analytics of user action before navigating out of activity.
     */
    fun navigateOut() {
        // Recorded as navigation that stays inside the app.
        Telemetry.record(
            StartNavigateScenario(
                AnalyticsPageName.OrderHistory.UnavailableItemsAfterAddAllEvent,
                ComponentName.UnavailableItems,
                UsageContext.Custom(NAVIGATE_OUT_USAGE_CONTEXT),
                StartNavigateExitApp.IsNotLeavingApp
            )
        )
    }

    /**
     * @returns true if any items were added to the cart, false otherwise
     */
    val showItemsAdded: Boolean
        get() = totalAdded > 0

    /**
     * @returns true if items were left over, false otherwise
     */
    val showLeftoverCallout: Boolean
        get() = totalLeftover > 0

    /**
     * @returns true if items were added or left over, false otherwise
     */
    val showSuccessful: Boolean
        get() = showItemsAdded || showLeftoverCallout

    /**
     * @returns true if there are unavailable items, false otherwise
     */
    val showUnavailableItems: Boolean
        get() = unavailableItems.isNotEmpty()

    /**
     * @returns current display name of modality (default if none)
     */
    fun getCurrentModalityName(): String = (
        modalityManager.activeModality
            ?.modalityType
            ?: ModalityType.getDefaultModalityType()
        ).displayName
}
