/*
 * Shows the refill cart summary and handles removing one refill from the cart, sending analytics
 * scenarios for checkout start, script removal and customer-facing service errors. The order model
 * is looked up again from the pharmacy user repo on every access, so the presenter keeps no copy
 * of the cart. A removal builds a RefillCartItem from the refill and the patient profile currently
 * in use. It then takes that item out of the repo's cart, logs the change, drops the refill from
 * the prescriptions list and rebuilds the items-in-cart message. The analytics fields are set by
 * field injection and must be set before any send method runs.
 */
package com.taltelin.mobile.pharmacy.refillslist.ui.cart

import android.app.Activity

import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsmanager.ErrorMessenger
import com.taltelin.mobile.analyticsmanager.HttpErrorEvent.ErrorEventConstants
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.objects.ErrorObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.CustomerFacingServiceErrorScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.RxRemoveScriptScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.RxStartCheckoutScenario
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.pharmacy.domain.refills.PrescriptionRefill
import com.taltelin.mobile.pharmacy.domain.refills.RefillCartItem
import com.taltelin.mobile.pharmacy.domain.repos.PharmacyUserRepo
import com.taltelin.mobile.pharmacy.domain.repos.PharmacyUserUtil
import com.taltelin.mobile.pharmacy.refillslist.model.RefillsOrderModel

import javax.inject.Inject

/**
 * This is the presenter for the Rx Cart Summary screen.
 */
class RxCartSummaryPresenter @Inject constructor(
    private val taltelinContext: TaltelinContext
) : RxCartSummaryContract.Presenter {

    /**
     * Field-injected and lateinit, so any send method called before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var analyticsManager: AnalyticsManager

    @Inject
    lateinit var errorMessenger: ErrorMessenger

    /**
     * Stays null until attachView stores the screen.
     */
    private var view: RxCartSummaryContract.View? = null

    /**
     * Holds the most recent "items in cart" message; it stays null until the first removal and is
     * replaced on each later one.
     */
    private var itemCountString: String? = null

    /**
     * Resolves the repo on each read, so this always gives the repo's current refillsOrderModel
     * rather than one saved at construction.
     */
    val model: RefillsOrderModel
        get() = PharmacyUserUtil.getPharmacyUserRepo(taltelinContext).refillsOrderModel

    /**
     * This should be called when the view is attached.
     */
    override fun attachView(view: RxCartSummaryContract.View) {
        this.view = view
    }

    /**
     * removeIconHasBeenSelected calls remove on the list returned here, so removed refills leave
     * whatever list the model exposes as prescriptions.
     */
    override fun getRefillsAddedToCart(): MutableList<PrescriptionRefill> =
        model.prescriptions

    override fun removeIconHasBeenSelected(
        activity: Activity,
        pharmacyUserRepo: PharmacyUserRepo,
        refill: PrescriptionRefill
    ) {
        // The index must be valid for patientProfiles, or the lookup below throws
        // IndexOutOfBoundsException.
        val listIndex = pharmacyUserRepo.patientProfileIndexBeingUsed
        val patientProfile = pharmacyUserRepo.patientProfiles[listIndex]

        /**
         * This event is sent to the server when the (-) icon is entered on the Rx Refills List item
         */
        sendRemoveScriptAnalyticsEvent()

        // The cart item carries the refill's identifiers and fill facility plus the selected
        // profile's relationship and name, with lastFilled turned into its sort value.
        val refillCartItem = RefillCartItem(
            refill.patientNumber,
            refill.rxRecordNumber,
            refill.prescriptionNumber,
            refill.fillLocation.facilityId,
            patientProfile.relationshipType,
            patientProfile
                .formatFullNameWithFirstCharacterCapitalized(),
            refill.refillStatus,
            PrescriptionRefill.getLastFilledDateSortValue(
                refill.lastFilled
            ),
            refill.drugName
        )
        // Retail status comes from the repo's patient selector, not from the refill.
        refillCartItem.isRetail = pharmacyUserRepo.patientSelectorCustomerIsRetail

        refillCartItem.eprnAccountNumber = patientProfile.eprnAccountNumber
        // This is the same index used to pick patientProfile above, so the item and its profile
        // index agree.
        refillCartItem.patientProfileListIndex = pharmacyUserRepo.patientProfileIndexBeingUsed
        refillCartItem.setFillLocation(refill.fillLocation)
        // Only refills flagged as in the cart are removed; otherwise the removal analytics event
        // is still sent and only the count message is refreshed.
        if (refill.isAddedToCart) {
            // Removal runs in this order: repo cart, then the refill's flag, then the log with
            // false for removal, then the prescriptions list.
            RefillCartItem.removeItemFromCart(pharmacyUserRepo, refillCartItem)
            refill.isAddedToCart = false
            /* Log Cart Info to Analytic Server */
            RefillCartItem.logCartInformation(refillCartItem, false, pharmacyUserRepo)
            getRefillsAddedToCart().remove(refill)
        }
        // The size is read after the removal, so a cart of 3 items that loses one builds the
        // message for 2.
        val cartSize = pharmacyUserRepo.refillCartItems.size
        itemCountString = RefillCartItem.constructItemsInCartMsg(activity, cartSize)
    }

    /**
     * Reports the model's prescriptionCount at the moment checkout starts.
     */
    override fun sendStartAnalyticsEvent() {
        analyticsManager.sendScenarioAnalytics(
            RxStartCheckoutScenario(AnalyticsPageName.Rx.RxCart, model.prescriptionCount)
        )
    }

    override fun sendRemoveScriptAnalyticsEvent() {
        analyticsManager.sendScenarioAnalytics(
            RxRemoveScriptScenario(AnalyticsPageName.Rx.RxCart)
        )
    }

    /**
     * The error is always reported as the NO_SERVICE type with code "-1", paired with the message
     * the user was shown.
     */
    override fun sendCustomerFacingServerScenario(userFacingMessage: String) {
        analyticsManager.sendScenarioAnalytics(
            CustomerFacingServiceErrorScenario(
                ComponentName.RxCart,
                AnalyticsPageName.Rx.RxCart,
                listOf(
                    ErrorObject.CustomerFacingError(
                        AnalyticsObject.ErrorCategory.PharmacyAndWellness,
                        userFacingMessage,
                        ErrorEventConstants.NO_SERVICE.toString(),
                        Integer.toString(-1)
                    )
                )
            )
        )
    }
}
