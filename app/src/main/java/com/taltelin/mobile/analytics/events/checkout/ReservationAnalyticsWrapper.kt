/*
 * Builds reservation-modal analytics scenarios from the user's date and time-slot choices and
 * passes each one to the injected AnalyticsManager. The fulfillment, date, time and start-navigate
 * events all take their page from one helper, which picks the change-time page when a reservation
 * already exists and the reserve-time page otherwise. The isInStore flag chooses between the
 * in-store and pickup variants of each scenario. The alert and reservation-detail events use fixed
 * pages instead. Apart from three constant fields there is no shared state, and the methods can be
 * called in any order.
 */
package com.taltelin.mobile.analytics.events.checkout

import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.DisplayAlertMessage
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.DisplayAlertScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.FulfillmentMethodSelected
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.FulfillmentSelectedComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.FulfillmentSelectedScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InitAppScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SelectDateComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SelectDateScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SelectTimeslotScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.checkout.domain.DateSlotWrapper
import com.taltelin.mobile.checkout.domain.TimeSlotWrapper

import javax.inject.Inject

class ReservationAnalyticsWrapper @Inject constructor(
    private val analyticsManager: AnalyticsManager
) {

    private val reserveTimePage = AnalyticsPageName.HomePages.TimeslotWidgetReserveTime

    private val changeTimePage = AnalyticsPageName.HomePages.TimeslotWidgetChangeTime

    /**
     * Used by the time-slot and start-navigate events; the fulfillment and date events name the
     * modal through their own component enums instead.
     */
    private val componentName = ComponentName.ReservationsModal

    /**
     * For example, hasReservation = true reports TimeslotWidgetChangeTime, and false reports
     * TimeslotWidgetReserveTime.
     */
    private fun pageNameChangeOrReserveTime(hasReservation: Boolean): AnalyticsPageName.HomePages {
        return if (hasReservation) changeTimePage else reserveTimePage
    }

    /**
     * Reports the confirmed slot. The slot count is the size of selectedDate.timeSlotsList, and a
     * null availableCapacity is reported as 0. Only the pickup variant carries loyalCustomerValue;
     * the in-store variant does not use it.
     */
    fun sendSelectFulfillmentAnalytics(
        basketId: String,
        selectedDate: DateSlotWrapper,
        selectedTime: TimeSlotWrapper,
        hasReservation: Boolean,
        isInStore: Boolean = false,
        loyalCustomerValue: Int = 0
    ) {
        analyticsManager.sendScenarioAnalytics(
            FulfillmentSelectedScenario(
                FulfillmentSelectedComponent.ReservationsModal,
                pageNameChangeOrReserveTime(hasReservation),
                basketId,
                if (isInStore) {
                    FulfillmentMethodSelected.IsInStore(
                        selectedTime.analyticsText(),
                        selectedDate.timeSlotsList.size,
                        selectedTime.availableCapacity ?: 0,
                        selectedDate.isSameDay
                    )
                } else {
                    FulfillmentMethodSelected.IsPickup(
                        selectedTime.analyticsText(),
                        selectedDate.timeSlotsList.size,
                        selectedTime.availableCapacity ?: 0,
                        selectedDate.isSameDay,
                        loyalCustomerValue
                    )
                }
            )
        )
    }

    fun sendSelectDateAnalytics(
        selectedDate: DateSlotWrapper,
        itemIndex: Int,
        numberOfTimeSlots: Int,
        analyticsFormattedDate: String,
        hasReservation: Boolean,
        isInStore: Boolean = false
    ) {
        analyticsManager.sendScenarioAnalytics(
            SelectDateScenario(
                SelectDateComponent.ReservationsModal,
                pageNameChangeOrReserveTime(hasReservation),
                itemIndex + 1,
                if (isInStore) SelectDateScenario.FulfillmentMethod.InStore else SelectDateScenario.FulfillmentMethod.Pickup,
                numberOfTimeSlots,
                selectedDate.isSameDay,
                numberOfTimeSlots,
                analyticsFormattedDate
            )
        )
    }

    fun sendSelectTimeAnalytics(
        selectedDate: DateSlotWrapper,
        selectedTime: TimeSlotWrapper,
        hasReservation: Boolean,
        isInStore: Boolean = false
    ) {
        analyticsManager.sendScenarioAnalytics(
            SelectTimeslotScenario(
                componentName,
                pageNameChangeOrReserveTime(hasReservation),
                if (isInStore) {
                    SelectTimeslotScenario.FulfillmentMethod.IsInStore
                } else {
                    SelectTimeslotScenario.FulfillmentMethod.IsPickup(selectedDate.isPickupLoyalDate())
                },
                selectedTime.analyticsText(),
                selectedDate.isSameDay
            )
        )
    }

    /**
     * The link text is lowercased before it becomes the usage context, so "Change Time" is sent as
     * "change time". The event is always marked as not leaving the app.
     */
    fun sendStartNavigateAnalytics(linkText: String, hasReservation: Boolean) {
        analyticsManager.sendScenarioAnalytics(
            StartNavigateScenario(
                pageNameChangeOrReserveTime(hasReservation),
                componentName,
                UsageContext.Custom(linkText.toLowerCase()),
                StartNavigateExitApp.IsNotLeavingApp
            )
        )
    }

    /**
     * Always reported against the Home page with the Reservation alert type, whatever the
     * reservation state. The warning text is passed through unchanged.
     */
    fun fireDisplayAlert(warningText: String) {
        analyticsManager.sendScenarioAnalytics(
            DisplayAlertScenario(
                ComponentName.ReservationsModal,
                AnalyticsPageName.HomePages.Home,
                DisplayAlertMessage.Message(warningText),
                AnalyticsObject.AlertType.Reservation
            )
        )
    }

    /**
     * Unlike the other events, the page here is chosen by the caller.
     */
    fun sendInitAppEvent(pageName: AnalyticsPageName) {
        analyticsManager.sendScenarioAnalytics(InitAppScenario(pageName))
    }

    /**
     * Works the same way as the start-navigate event, but is fixed to the reservation-details page
     * and the Reservation component.
     */
    fun sendReservationDetailBtnClickEvent(linkText: String) {
        analyticsManager.sendScenarioAnalytics(
            StartNavigateScenario(
                AnalyticsPageName.Reservation.ShoppingReservationDetails,
                ComponentName.Reservation,
                UsageContext.Custom(linkText.toLowerCase()),
                StartNavigateExitApp.IsNotLeavingApp
            )
        )
    }
}
