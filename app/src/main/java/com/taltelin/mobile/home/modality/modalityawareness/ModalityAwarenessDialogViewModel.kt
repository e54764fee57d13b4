/*
 * Derives the dialog's icon and texts from the user's active modality, falling back to the default
 * modality type when none is active, and sends the dialog's three analytics scenarios. Every
 * property is a getter that queries the managers again on each read, so nothing is cached between
 * calls. For ship and delivery, the shown address may be replaced by the last used address-book
 * entry when that entry's postal code equals the modality's display string. The list of other
 * modes is the enabled list minus the active type, formatted by how many remain.
 */
package com.taltelin.mobile.home.modality.modalityawareness

import android.content.Context

import androidx.lifecycle.ViewModel

import com.taltelin.mobile.R
import com.taltelin.mobile.addressbook.util.AddressBookPreferences
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.DisplayAlertMessage
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.DisplayAlertScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager

import java.util.Locale

import javax.inject.Inject

class ModalityAwarenessDialogViewModel @Inject constructor(
    private val context: Context,
    private val userModalityManager: UserModalityManager,
    private val addressBookPreferences: AddressBookPreferences,
    private val analyticsManager: AnalyticsManager
) : ViewModel() {

    val modalityIcon: Int
        get() = userModalityManager.getActiveModalityIcon()

    /**
     * Inserts the active type's display name into the header string.
     */
    val headerText: String
        get() = context.getString(
            R.string.modality_education_youre_shopping_header,
            getActiveModalityType().displayName
        )

    val fulfillmentHeader: String
        get() {
            // An exhaustive when over the enum with no else branch, so each ModalityType must map
            // to a label here.
            val res = when (getActiveModalityType()) {
                ModalityType.IN_STORE -> R.string.modality_education_in_store
                ModalityType.PICKUP -> R.string.modality_education_pickup
                ModalityType.DELIVERY -> R.string.modality_education_delivery
                ModalityType.SHIP -> R.string.modality_education_ship
            }
            return context.getString(res)
        }

    val fulfillmentAddress: String
        get() {
            // Empty string when no modality is active.
            var address = userModalityManager.getActiveModality()?.customerDisplayString ?: ""

            // Only ship and delivery go through the address-book lookup; in-store and pickup keep
            // the display string unchanged.
            when (getActiveModalityType()) {
                ModalityType.SHIP, ModalityType.DELIVERY -> {
                    address = getHomeAddressDisplay(address)
                }
                ModalityType.IN_STORE, ModalityType.PICKUP -> Unit
            }

            return address
        }

    val availableModalityText: String
        get() {

            val allEnabledModalities = userModalityManager.getAllEnabledModalities()
            val activeModalityType = getActiveModalityType()

            // Keeps the enabled list's order. For example, enabled IN_STORE, PICKUP, DELIVERY with
            // PICKUP active leaves IN_STORE, DELIVERY, which gives the two-name string in that
            // order. If the active type came from the default fallback and is not enabled, every
            // enabled type stays in the list.
            val unusedModalityTypes = allEnabledModalities.filter { modalityType ->
                modalityType != activeModalityType
            }.toList()

            // Sizes 1–3 use the string with that many names. Any other size, 0 or 4 or more, uses
            // the one-name string with the first name, or an empty name when the list is empty.
            return when (unusedModalityTypes.size) {
                1 -> {
                    context.getString(
                        R.string.modality_education_1_available_modalities,
                        unusedModalityTypes.first().displayName
                    )
                }
                2 -> {
                    context.getString(
                        R.string.modality_education_2_available_modalities,
                        unusedModalityTypes.first().displayName,
                        unusedModalityTypes[1].displayName
                    )
                }
                3 -> {
                    context.getString(
                        R.string.modality_education_3_available_modalities,
                        unusedModalityTypes.first().displayName,
                        unusedModalityTypes[1].displayName,
                        unusedModalityTypes[2].displayName
                    )
                }
                else -> {
                    context.getString(
                        R.string.modality_education_1_available_modalities,
                        unusedModalityTypes.firstOrNull()?.displayName.orEmpty()
                    )
                }
            }
        }

    /**
     * Reports that the alert was shown on the Home page, with the fixed message text and the
     * Modality alert type.
     */
    fun sendDisplayAlertAnalytic() {

        analyticsManager.sendScenarioAnalytics(
            DisplayAlertScenario(
                ComponentName.ModalityAwarenessModal,
                AnalyticsPageName.HomePages.Home,
                DisplayAlertMessage.Message(ALERT_MESSAGE),
                AnalyticsObject.AlertType.Modality
            )
        )
    }

    fun sendChangeButtonAnalytic() {
        // Lower-cased with a fixed English locale, so the result does not depend on the device's
        // locale casing rules; the same text fills both usage-context arguments.
        val changeText = context.getString(R.string.modality_education_change).toLowerCase(Locale.ENGLISH)
        analyticsManager.sendScenarioAnalytics(
            StartNavigateScenario(
                AnalyticsPageName.HomePages.Home,
                ComponentName.ModalityAwarenessModal,
                UsageContext.Custom(changeText),
                StartNavigateExitApp.IsNotLeavingApp,
                null,
                UsageContext.Custom(changeText)
            )
        )
    }

    /**
     * Same scenario shape as the change analytic; only the label text differs.
     */
    fun sendConfirmButtonAnalytic() {
        val confirmText = context.getString(R.string.modality_education_confirm).toLowerCase(Locale.ENGLISH)
        analyticsManager.sendScenarioAnalytics(
            StartNavigateScenario(
                AnalyticsPageName.HomePages.Home,
                ComponentName.ModalityAwarenessModal,
                UsageContext.Custom(confirmText),
                StartNavigateExitApp.IsNotLeavingApp,
                null,
                UsageContext.Custom(confirmText)
            )
        )
    }

    private fun getActiveModalityType(): ModalityType {
        // Every getter relies on this to always have a type, even with no active modality.
        return userModalityManager.getActiveModality()?.modalityType ?: ModalityType.defaultModalityType
    }

    /**
     * Replaces the address only on an exact match between the last used entry's postal code and
     * the display string. For example, with display string P and a saved entry whose postal code
     * is P, the result is the street and line two, then a newline, then city, state and P; a null
     * line two becomes empty and leaves a trailing space. With no saved entry or a different code,
     * the display string comes back unchanged.
     */
    private fun getHomeAddressDisplay(displayAddress: String): String {
        val lastUsedAddress = addressBookPreferences.lastUsedAddress()
        if (lastUsedAddress != null) {
            return if (lastUsedAddress.postalCode == displayAddress) {
                "${lastUsedAddress.streetAddress} ${lastUsedAddress.addressLine2.orEmpty()}\n" +
                    "${lastUsedAddress.city}, ${lastUsedAddress.state} ${lastUsedAddress.postalCode}"
            } else {
                displayAddress
            }
        } else {
            return displayAddress
        }
    }

    companion object {
        /**
         * Message text sent with the display-alert scenario.
         */
        private const val ALERT_MESSAGE = "modality awareness"
    }
}
