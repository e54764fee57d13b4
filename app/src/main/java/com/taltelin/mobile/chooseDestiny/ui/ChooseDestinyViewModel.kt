/*
 * ViewModel for a screen where the user either links a physical loyalty card by number and last
 * name or creates a virtual card from an alternate ID and name. Both card requests follow the same
 * sequence inside viewModelScope: post a progress-dialog text, suspend on LoyaltyRepository, post
 * the repository's UpdateCardResult as an event, then post null to hide the dialog. User-facing
 * texts come from string resources whose placeholder tokens are replaced with values from the
 * current TaltelinBanner. Analytics helpers build scenario objects and hand them to
 * AnalyticsManager or Telemetry, while switchScreen drives which ChooseDestinyView the screen
 * shows.
 */
package com.taltelin.mobile.chooseDestiny.ui

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.taltelin.bedrock.telemetry.Telemetry
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddCardComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddCardScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.FormFieldAbandonmentComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.FormFieldAbandonmentScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.banner.Banners
import com.taltelin.mobile.chooseDestiny.domain.ChooseDestinyView
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository
import com.taltelin.mobile.loyalty.domain.VirtualCardAddress
import com.taltelin.mobile.loyalty.service.LoyaltyRepository
import com.taltelin.mobile.myaccount.service.AccountsService
import com.taltelin.mobile.viewmodel.SingleLiveEvent

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * ViewModel for linking an existing loyalty card or creating a virtual one.
 */
class ChooseDestinyViewModel @Inject constructor(
    private val context: Context,
    private val taltelinBanner: TaltelinBanner,
    private val analyticsManager: AnalyticsManager,
    private val loyaltyRepository: LoyaltyRepository,
    private val accountsService: AccountsService,
    private val customerProfileRepository: CustomerProfileRepository
) : ViewModel() {

    /**
     * Compares banner key strings, whereas showLoyaltyCCPAConsent compares the banner object
     * itself against Banners entries with ==.
     */
    val isFredMeyer = taltelinBanner.bannerKey == Banners.FREDMEYER.bannerKey

    /**
     * A non-null value is the dialog text to show, and null means the dialog should be hidden;
     * both card flows end by posting null.
     */
    private val showProgressDialog: MutableLiveData<String?> = MutableLiveData()
    private val _loyaltyCardView: MutableLiveData<ChooseDestinyView> = MutableLiveData()

    /**
     * Receives one result per updateShoppersCard or createVirtualCard call; the UI observes it
     * through updateCardResultLiveData.
     */
    private val updateCardResult: SingleLiveEvent<LoyaltyRepository.UpdateCardResult> =
        SingleLiveEvent()

    val updateCardResultLiveData: LiveData<LoyaltyRepository.UpdateCardResult>
        get() = updateCardResult

    val showProgressDialogLiveData: LiveData<String?>
        get() = showProgressDialog

    val bannerDisplayText
        get() = taltelinBanner.displayText

    val bannerPrivacyPolicyUrl
        get() = taltelinBanner.privacyPolicyUrl

    val ccpaConsentFormUrl
        get() = taltelinBanner.ccpaConsentFormUrl

    /**
     * True only for the three listed banners; the same check gates the terms acceptance sent by
     * setLoyaltyCCPAConsentTos.
     */
    fun showLoyaltyCCPAConsent() = taltelinBanner == Banners.FOOD4LESS ||
        taltelinBanner == Banners.FOODSCO ||
        taltelinBanner == Banners.RALPHS

    /**
     * Uses postValue, so the call is safe from background threads; the new view reaches observers
     * later on the main thread.
     */
    fun switchScreen(value: ChooseDestinyView) = _loyaltyCardView.postValue(value)

    /**
     * Does nothing for other banners. For example, a bannerUrlName of "x" records the terms type
     * "x_loyalty_ccpa" with version "1.0". The job is cancelled if the ViewModel is cleared.
     */
    fun setLoyaltyCCPAConsentTos() = viewModelScope.launch {
        if (showLoyaltyCCPAConsent()) {
            accountsService.addTermsOfServiceAcceptance(
                termsOfService = LOYALTY_CCPA_TOS_TYPE.format(taltelinBanner.bannerUrlName),
                version = LOYALTY_CCPA_TOS_VERSION
            )
        }
    }

    /**
     * The result is posted before the dialog is cleared, so observers see the outcome before the
     * dialog disappears. With no active profile, an empty division number is sent.
     */
    fun updateShoppersCard(cardNumber: String, lastName: String) = viewModelScope.launch {
        showProgressDialog.postValue(linkCardProgressDialogText())
        updateCardResult.postValue(
            loyaltyRepository.updateShoppersCard(
                cardNumber,
                lastName,
                customerProfileRepository.activeProfile?.preferredDivisionNumber ?: ""
            )
        )
        showProgressDialog.postValue(null)
    }

    @Suppress("MagicNumber")
    fun createVirtualCard(alternateId: String, firstName: String, lastName: String) =
        viewModelScope.launch {

            showProgressDialog.postValue(createCardProgressDialogText())

            // Null when there is no active profile or no home address, and the repository then
            // receives a null address.
            val virtualCardAddress = customerProfileRepository.activeProfile?.homeAddress?.let {
                VirtualCardAddress(
                    city = it.city,
                    streetAddress = it.streetAddress,
                    postalCode = it.postalCode,
                    addressLine2 = it.addressLine2,
                    state = it.state
                )
            }
            // The division number falls back to an empty string, as in updateShoppersCard.
            updateCardResult.postValue(
                loyaltyRepository.updateVirtualShopperCard(
                    identifier = alternateId,
                    firstName = firstName,
                    lastName = lastName,
                    divisionNumber = customerProfileRepository
                        .activeProfile?.preferredDivisionNumber ?: "",
                    address = virtualCardAddress
                )
            )
            showProgressDialog.postValue(null)
        }

    /**
     * String.replace swaps every literal "#{banner.card}" in the resource text. For example,
     * "#{banner.card} Card" with program name "Plus" becomes "Plus Card".
     */
    fun bannerizedLoyaltyCardTitle(): String = context.getString(
        R.string.loyalty_plus_card
    )
        .replace(REPLACE_BANNER_CARD, taltelinBanner.loyaltyCardProgramName)

    fun bannerizedTopText(): String = context.getString(
        R.string.create_virtual_card_top_text
    )
        .replace(REPLACE_BANNER_CARD, taltelinBanner.loyaltyCardProgramName)

    /**
     * Unlike the other analytics helpers, this one goes through analyticsManager rather than
     * Telemetry.record. The component is fixed to PlusCard and exit type to not leaving the app,
     * and the caller's string is wrapped as a custom usage context.
     */
    fun sendNavigateScenarioAnalytics(
        pageName: AnalyticsPageName,
        usageContext: String,
        itemIndex: Int
    ) {
        val scenario = StartNavigateScenario(
            pageName = pageName,
            componentName = ComponentName.PlusCard,
            usageContext = UsageContext.Custom(customValue = usageContext),
            exitAppType = StartNavigateExitApp.IsNotLeavingApp,
            itemIndex = itemIndex
        )
        analyticsManager.sendScenarioAnalytics(scenario)
    }

    /**
     * Always reports against the PlusCard page and form; only the abandoned field varies.
     */
    fun sendFormFieldAbandonmentScenario(formFieldName: AnalyticsObject.FormFieldName) {
        Telemetry.record(
            FormFieldAbandonmentScenario(
                pageName = AnalyticsPageName.Account.PlusCard,
                component = FormFieldAbandonmentComponent.AccountSummary,
                formFieldName = formFieldName,
                formName = AnalyticsObject.FormName.PlusCard
            )
        )
    }

    /**
     * Records the create-card flow with userCreateAltId set to true and the virtual card type.
     */
    fun sendAddVirtualCardScenario() {
        Telemetry.record(
            AddCardScenario(
                componentName = AddCardComponent.CreateCard(userCreateAltId = true),
                pageName = AnalyticsPageName.Account.CreateCard,
                cardType = AnalyticsObject.CardType.VirtualCard
            )
        )
    }

    /**
     * The caller supplies which number type was entered; page and card type are fixed to
     * register-card and PlusCard.
     */
    fun sendAddPhysicalCardScenario(loyaltyType: AnalyticsObject.NumberType) {
        Telemetry.record(
            AddCardScenario(
                componentName = AddCardComponent.RegisterCard(numberType = loyaltyType),
                pageName = AnalyticsPageName.Account.RegisterCard,
                cardType = AnalyticsObject.CardType.PlusCard
            )
        )
    }

    /**
     * These getters re-read activeProfile on every access, so they reflect the current profile and
     * yield null when none is active.
     */
    val loyaltyCardNumber get() = customerProfileRepository.activeProfile?.loyaltyCardNumber

    val altIds get() = customerProfileRepository.activeProfile?.alternateIds

    val homeAddress get() = customerProfileRepository.activeProfile?.homeAddress

    val loyaltyCardView: LiveData<ChooseDestinyView> get() = _loyaltyCardView

    val activeProfile get() =
        customerProfileRepository.activeProfileLiveData()

    /**
     * The texts for both progress dialogs are built the same way, differing only in their
     * resource.
     */
    private fun linkCardProgressDialogText(): String {
        return context.getString(
            R.string.link_card_progress_dialog_text
        ).replace(REPLACE_BANNER_CARD, taltelinBanner.loyaltyCardProgramName)
    }

    private fun createCardProgressDialogText(): String {
        return context.getString(
            R.string.create_virtual_card_dialog_text
        ).replace(REPLACE_BANNER_CARD, taltelinBanner.loyaltyCardProgramName)
    }

    /**
     * Applies two literal replacements in sequence: the banner display name first, then the
     * privacy policy URL.
     */
    private fun bannerizedTermsText(): String =
        context.getString(
            R.string.create_virtual_card_terms_acceptances
        ).replace(REPLACE_BANNER_NAME, taltelinBanner.displayText)
            .replace(REPLACE_BANNER_PRIVACY_POLICY, taltelinBanner.privacyPolicyUrl)

    companion object {

        // Tokens are matched literally by String.replace, not as regular expressions, so the
        // braces and '#' need no escaping.
        private const val REPLACE_BANNER_CARD = "#{banner.card}"
        private const val REPLACE_BANNER_NAME = "#{banner.name}"
        private const val REPLACE_BANNER_PRIVACY_POLICY = "#{banner.privacyPolicy}"
        // A String.format template whose %s is filled with bannerUrlName.
        private const val LOYALTY_CCPA_TOS_TYPE = "%s_loyalty_ccpa"
        private const val LOYALTY_CCPA_TOS_VERSION = "1.0"
    }
}
