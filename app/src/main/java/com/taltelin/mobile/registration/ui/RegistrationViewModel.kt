/*
 * Drives a multi-step account-creation flow: it collects the user's details into one immutable
 * RegistrationInformation snapshot, checks loyalty numbers and email availability against remote
 * services, creates the user, and then signs them in. Each setter replaces the whole snapshot with
 * a copied one, and later steps read it back from the LiveData's current value, so the order of
 * setter calls decides what a request contains. Long-running work runs in viewModelScope
 * coroutines; their outcomes reach the screens only through the LiveData and SingleLiveEvent
 * fields exposed at the end of the class. Two creation paths exist, and a feature flag picks
 * between them. The newer path reports through sign-in events, while the older path reports
 * through create-account events. Analytics scenarios are recorded along the way, either through
 * the analytics manager or through Telemetry.record.
 */
package com.taltelin.mobile.registration.ui

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.taltelin.bedrock.telemetry.Telemetry
import com.taltelin.mobile.ApplicationUser
import com.taltelin.mobile.R
import com.taltelin.mobile.analytics.events.profile.SignedInEvent
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.objects.ErrorObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.CreateAccountStep2Scenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.CreateAccountStep3Scenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.CreateAccountSuccessScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.CustomerFacingServiceErrorScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.DisplayAlertMessage
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.DisplayAlertScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.FormFieldAbandonmentComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.FormFieldAbandonmentScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.LogLocationScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SelectStoreComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SelectStoreScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SignInStartComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SignInStartScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.UserConstraintErrorScenario
import com.taltelin.mobile.banner.Banners
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.context.TaltelinPreferencesManager
import com.taltelin.mobile.customer.profile.contract.PersonalInformationContract
import com.taltelin.mobile.customer.profile.model.PersonalInformation
import com.taltelin.mobile.customerprofile.service.CustomerProfileService
import com.taltelin.mobile.customerprofile.service.CustomerProfileService.EmailAvailableResult
import com.taltelin.mobile.customerprofile.service.CustomerProfileService.GetCustomerProfileResult
import com.taltelin.mobile.customerprofile.service.CustomerProfileService.PersonalInformationResult
import com.taltelin.mobile.fingerprint.FingerprintSigninManager
import com.taltelin.mobile.firebase.FirebaseProvider
import com.taltelin.mobile.loyalty.service.LoyaltyRepository
import com.taltelin.mobile.loyalty.service.LoyaltyRepository.UpdateCardResult
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.myaccount.service.AccountsService
import com.taltelin.mobile.oauth.service.OAuthService
import com.taltelin.mobile.oauth.service.OAuthService.GoogleSocialLinkResult
import com.taltelin.mobile.registration.domain.LoyaltyType
import com.taltelin.mobile.registration.domain.RegistrationInformation
import com.taltelin.mobile.registration.domain.RegistrationStep
import com.taltelin.mobile.registration.service.RegistrationRequest
import com.taltelin.mobile.registration.service.RegistrationService
import com.taltelin.mobile.registration.service.RegistrationService.RewardsResult
import com.taltelin.mobile.store.model.TaltelinStore
import com.taltelin.mobile.user.TaltelinUserManagerComponent
import com.taltelin.mobile.user.impl.credentials.BasicAuthCredentials
import com.taltelin.mobile.user.service.UserService
import com.taltelin.mobile.viewmodel.SingleLiveEvent
import java.net.HttpURLConnection.HTTP_PRECON_FAILED as HTTP_PRECONDITION_FAILED
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Holds all state for the registration screens. Service calls suspend inside coroutines, and their
 * results are posted back with postValue, so observers receive them on the main thread. The
 * synchronous setters assign .value directly, which LiveData only allows on the main thread.
 */
@Suppress("TooManyFunctions")
class RegistrationViewModel @Inject constructor(
    private val taltelinContext: TaltelinContext,
    private val context: Context,
    private val taltelinBanner: TaltelinBanner,
    private val taltelinPreferencesManager: TaltelinPreferencesManager,
    private val taltelinUserManagerComponent: TaltelinUserManagerComponent,
    private val configurationComponent: ConfigurationComponent,
    private val registrationService: RegistrationService,
    private val customerProfileService: CustomerProfileService,
    private val loyaltyRepository: LoyaltyRepository,
    private val userService: UserService,
    private val accountsService: AccountsService,
    private val oAuthService: OAuthService,
    internal val userModalityManager: UserModalityManager,
    private val analyticsManager: AnalyticsManager,
    private val firebaseProvider: FirebaseProvider
) : ViewModel() {

    /**
     * Starts with a default RegistrationInformation rather than null, so the copy-based setters
     * below normally have a value to update. If the value is ever null, each setter does nothing.
     */
    private val registrationInformation = SingleLiveEvent<RegistrationInformation>().apply {
        value = RegistrationInformation()
    }
    /**
     * Assigns .value synchronously, so this must be called from the main thread. Observers of
     * registrationStepLiveData see the new step at once.
     */
    fun moveToRegistrationStep(value: RegistrationStep) {
        registrationStep.value = value
    }
    /**
     * Plain MutableLiveData rather than SingleLiveEvent, so a newly attached observer receives the
     * last step again.
     */
    private val registrationStep = MutableLiveData<RegistrationStep>()
    private val emailAvailableResult = SingleLiveEvent<EmailAvailableResult>()
    private val rewardsLoadingDialog = SingleLiveEvent<Boolean>()
    private val loyaltyValidationResult = SingleLiveEvent<LoyaltyValidationResult>()
    private val confirmationScreenLayout = SingleLiveEvent<ConfirmationScreenLayout>()
    private val updateCardResult = SingleLiveEvent<UpdateCardResult>()
    private val createAccountRequests = SingleLiveEvent<CreateAccountEvent>()
    internal val signInRequests = SingleLiveEvent<SignInEvent>()
    private val registrationLoadingDialog = SingleLiveEvent<Boolean>()
    private val showErrorMessage = SingleLiveEvent<String>()
    private val finishRegistrationFlow = SingleLiveEvent<Unit>()
    private val googleAccountFound = SingleLiveEvent<Boolean>()
    /**
     * Set by setGoogleIdToken and read once, when the flag-gated creation path builds its request.
     * A null token means the account is created without a social link.
     */
    private val googleIdToken = MutableLiveData<String>()
    private val googleSocialLinkResults = MutableLiveData<GoogleSocialLinkResult>()
    private val isEmailInUse = MutableLiveData<Boolean>()
    /**
     * Posted from the UI for analytics. Exposed only as read-only LiveData through
     * currentInteractedField.
     */
    private val currentFieldInteraction = MutableLiveData<AnalyticsObject.FormFieldName>()
    /**
     * Records whether the last validated loyalty value was a 10-character alternate id or an 11 to
     * 13 character card number. createProfileSuccess uses it to pick the analytics card type for
     * linked cards.
     */
    private val cardNumberType = MutableLiveData<CardNumberType>()
    private val personalInformationResult = SingleLiveEvent<PersonalInformationResult>()

    /**
     * Like every account setter here, this copies the nested accountInformation and then the outer
     * snapshot, so other fields stay as they were.
     */
    fun setFirstName(firstName: String) {
        registrationInformation.value?.let {
            val accountInformation = it.accountInformation.copy(firstName = firstName)
            this.registrationInformation.value = it.copy(accountInformation = accountInformation)
        }
    }

    fun setLastName(lastName: String) {
        registrationInformation.value?.let {
            val accountInformation = it.accountInformation.copy(lastName = lastName)
            this.registrationInformation.value = it.copy(accountInformation = accountInformation)
        }
    }

    /**
     * Uses postValue, so this is safe to call off the main thread. The value lands on a later
     * main-thread pass, so a read of .value straight after this call can still show the old
     * result.
     */
    fun setLoyaltyValidationResult(validationResult: LoyaltyValidationResult) {
        loyaltyValidationResult.postValue(validationResult)
    }

    fun setConfirmationScreenLayout(layout: ConfirmationScreenLayout) {
        confirmationScreenLayout.postValue(layout)
    }

    fun setCardNumberType(numberType: CardNumberType) {
        cardNumberType.postValue(numberType)
    }

    fun setEmailInUse(inUse: Boolean) {
        isEmailInUse.postValue(inUse)
    }

    fun setCurrentFieldInteraction(formFieldName: AnalyticsObject.FormFieldName) {
        currentFieldInteraction.postValue(formFieldName)
    }

    val bannerDisplayText: String get() {
        return taltelinBanner.displayText
    }

    val bannerPrivacyPolicyUrl: String get() {
        return taltelinBanner.privacyPolicyUrl
    }

    fun getCcpaConsentFormUrl(): String {
        return taltelinBanner.ccpaConsentFormUrl
    }

    val firebaseWebClientId: String get() {
        return firebaseProvider.webClientId()
    }

    /**
     * Only three specific banner constants turn on the loyalty privacy-consent step, and every
     * other banner returns false. setLoyaltyConsentTerms checks this before it records acceptance.
     */
    fun showLoyaltyCCPAConsent(): Boolean {
        return when (taltelinBanner) {
            Banners.FOODSCO, Banners.FOOD4LESS, Banners.RALPHS -> {
                true
            }
            else -> false
        }
    }

    /**
     * Changing the email also resets validated to false, so finalizeCreateAccount runs the email
     * availability check again before the account is created.
     */
    fun setEmail(email: String) {
        registrationInformation.value?.let {
            val accountInformation = it.accountInformation.copy(email = email, validated = false)
            this.registrationInformation.value = it.copy(accountInformation = accountInformation)
        }
    }

    fun setPassword(password: String) {
        registrationInformation.value?.let {
            val accountInformation = it.accountInformation.copy(password = password)
            this.registrationInformation.value = it.copy(accountInformation = accountInformation)
        }
    }

    /**
     * Marks whether the email has passed validation. finalizeCreateAccount reads this flag to
     * choose between checking the email and submitting the registration.
     */
    fun setAccountInformationValidated(validated: Boolean) {
        registrationInformation.value?.let {
            val accountInformation = it.accountInformation.copy(validated = validated)
            this.registrationInformation.value = it.copy(accountInformation = accountInformation)
        }
    }

    /**
     * Wraps a single user-constraint error in a create-account error scenario. The caller supplies
     * the page, message, endpoint and response code, because these vary with the failing request.
     */
    fun sendUserConstraintErrorScenario(
        pageName: AnalyticsPageName,
        errorMessage: String,
        endpoint: String,
        responseCode: String
    ) {
        analyticsManager.sendScenarioAnalytics(
            UserConstraintErrorScenario(
                componentName = ComponentName.CreateAccount,
                pageName = pageName,
                errors = listOf(
                    ErrorObject.UserConstraint(
                        category = AnalyticsObject.ErrorCategory.Account,
                        description = errorMessage,
                        endpoint = endpoint,
                        responseCode = responseCode
                    )
                )
            )
        )
    }

    /**
     * Replaces only the store inside preferredStore. Its divisionNumber later serves as the store
     * id for loyalty calls, and its storeNumber goes into the registration request.
     */
    fun setSelectedTaltelinStore(taltelinStore: TaltelinStore) {
        registrationInformation.value?.let {
            val store = it.preferredStore.copy(store = taltelinStore)
            this.registrationInformation.value = it.copy(preferredStore = store)
        }
    }

    fun setSendEmailsPreference(sendEmails: Boolean) {
        registrationInformation.value?.let {
            val preferences = it.preferences.copy(sendEmailPreference = sendEmails)
            this.registrationInformation.value = it.copy(preferences = preferences)
        }
    }

    fun setSeeAdvertisingPreference(seeAdvertising: Boolean) {
        registrationInformation.value?.let {
            val preferences = it.preferences.copy(seeAdvertisingPreference = seeAdvertising)
            this.registrationInformation.value = it.copy(preferences = preferences)
        }
    }

    /**
     * Every new loyalty value starts as not validated. Passing a null type means no usable loyalty
     * option, and createProfileSuccess then sends no card-type analytics.
     */
    fun setLoyaltyInformation(loyaltyValue: String, type: LoyaltyType?) {
        registrationInformation.value?.let {
            val loyaltyInformation = it.loyaltyInformation.copy(value = loyaltyValue, type = type, validated = false)
            this.registrationInformation.value = it.copy(loyaltyInformation = loyaltyInformation)
        }
    }

    fun setLoyaltyInformationValidated(validated: Boolean) {
        registrationInformation.value?.let {
            val loyaltyInformation = it.loyaltyInformation.copy(validated = validated)
            this.registrationInformation.value = it.copy(loyaltyInformation = loyaltyInformation)
        }
    }

    /**
     * Shows the registration loading dialog for the duration of the lookup. The result goes to
     * emailAvailableResult as a one-shot event before the dialog is hidden again.
     */
    fun isEmailAddressAvailable(emailAddress: String): Job = viewModelScope.launch {
        registrationLoadingDialog.postValue(true)
        val result = customerProfileService.isEmailAvailable(emailAddress, true)
        emailAvailableResult.postValue(result)
        registrationLoadingDialog.postValue(false)
    }

    /**
     * Picks which card update to run from the last posted loyalty validation result. Any missing
     * snapshot field falls back to an empty string rather than stopping the call.
     */
    fun updateLoyaltyInformation(): Job = viewModelScope.launch {
        val loyaltyId = registrationInformation.value?.loyaltyInformation?.value ?: ""
        val firstName = registrationInformation.value?.accountInformation?.firstName ?: ""
        val lastName = registrationInformation.value?.accountInformation?.lastName ?: ""
        val storeId = registrationInformation.value?.preferredStore?.store?.divisionNumber ?: ""
        registrationLoadingDialog.postValue(true)
        val repo = loyaltyRepository

        // Physical-only results update the shopper's card using the last name and store.
        // Empty-alt-id and virtual-only results create or update a virtual card, which also needs
        // the first name. Any other result, or none at all, calls nothing, but the dialog is still
        // hidden at the end.
        when (loyaltyValidationResult.value) {
            is LoyaltyValidationResult.PhysicalCardAvailable,
            is LoyaltyValidationResult.VirtualUnavailablePhysicalAvailable -> {
                updateCardResult.postValue(
                    repo.updateShoppersCard(
                        loyaltyId,
                        lastName,
                        storeId
                    )
                )
            }
            is LoyaltyValidationResult.EmptyAltId,
            is LoyaltyValidationResult.VirtualAvailablePhysicalUnavailable -> {
                updateCardResult.postValue(
                    repo.updateVirtualShopperCard(
                        loyaltyId,
                        firstName,
                        lastName,
                        storeId
                    )
                )
            }
            is LoyaltyValidationResult.BothAvailable -> {
                // When both options are available, the physical card is tried first. For example,
                // a Success is posted straight away, while a Failure falls back to the
                // virtual-card call, and that call's result is posted instead.
                val updateResult = repo.updateShoppersCard(
                    loyaltyId,
                    lastName,
                    storeId
                )
                if (updateResult is UpdateCardResult.Success) {
                    updateCardResult.postValue(updateResult)
                } else if (updateResult is UpdateCardResult.Failure) {
                    updateCardResult.postValue(
                        repo.updateVirtualShopperCard(
                            loyaltyId,
                            firstName,
                            lastName,
                            storeId
                        )
                    )
                }
            }
            else -> {
                // Do nothing
            }
        }
        // Runs after every branch, including the no-op one, so the dialog shown above is always
        // dismissed.
        registrationLoadingDialog.postValue(false)
    }

    /**
     * Only for the consent-enabled banners. The banner's URL name is put into the type template;
     * for example, a URL name of "abc" gives "abc_loyalty_ccpa". Acceptance is recorded at version
     * "1.0".
     */
    fun setLoyaltyConsentTerms(): Job = viewModelScope.launch {
        if (showLoyaltyCCPAConsent()) {
            val tosType = LOYALTY_CCPA_TOS_TYPE.format(taltelinBanner.bannerUrlName)
            accountsService.addTermsOfServiceAcceptance(tosType, LOYALTY_CCPA_TOS_VERSION)
        }
    }

    @Suppress("NestedBlockDepth")
    fun validateExistingLoyaltyInformation(loyalty: String, isFieldValid: Boolean): Job = viewModelScope.launch {
        val lastName = registrationInformation.value?.accountInformation?.lastName
        val storeId = registrationInformation.value?.preferredStore?.store?.divisionNumber

        // Both remote checks need the last name and the preferred store's division number. Without
        // either one, the coroutine ends quietly and no validation result is posted.
        if (lastName == null || storeId == null) {
            return@launch
        }

        when (loyalty.length) {
            ALT_ID_NUMBER_LENGTH -> {

                setCardNumberType(CardNumberType.ALT_ID)
                // Assigned with .value rather than postValue. That works because
                // viewModelScope.launch runs on the main dispatcher.
                rewardsLoadingDialog.value = true

                // Two remote checks run one after the other: whether a new alternate id can be
                // created, and whether an existing one can be linked. Each answer becomes true,
                // false, or null when the service returns a Failure.
                val createAltIdAvailable =
                    registrationService.createAltIdValidation(loyalty, lastName, storeId).isAvailable()
                val existingAltIdAvailable =
                    registrationService.checkExistingAltId(loyalty, lastName, storeId).isAvailable()

                // When the create check failed, only the existing-id answer is used. For example,
                // true gives a link-existing, physical-available result, and false gives
                // BothUnavailable. If that answer is null as well, the let block is skipped and
                // execution falls through to the Failure post below.
                if (createAltIdAvailable == null) {
                    existingAltIdAvailable?.let {
                        val loyaltyValidationResult = if (it) {
                            setLoyaltyInformation(loyalty, LoyaltyType.LINK_EXISTING)
                            sendRewardsAvailableAnalytics()
                            LoyaltyValidationResult.VirtualUnavailablePhysicalAvailable(isFieldValid)
                        } else {
                            setLoyaltyInformation(loyalty, type = null)
                            LoyaltyValidationResult.BothUnavailable
                        }

                        // The local val has the same name as the LiveData field, so the field must
                        // be reached through the outer-class qualifier.
                        this@RegistrationViewModel.loyaltyValidationResult.postValue(loyaltyValidationResult)
                        return@launch
                    }
                } else if (existingAltIdAvailable == null) {
                    val loyaltyValidationResult = if (createAltIdAvailable) {
                        setLoyaltyInformation(loyalty, LoyaltyType.NEW_VIRTUAL)
                        sendRewardsAvailableAnalytics()
                        LoyaltyValidationResult.VirtualAvailablePhysicalUnavailable(isFieldValid)
                    } else {
                        setLoyaltyInformation(loyalty, type = null)
                        LoyaltyValidationResult.BothUnavailable
                    }
                    loyaltyValidationResult.let { this@RegistrationViewModel.loyaltyValidationResult.postValue(it) }
                    return@launch
                } else {
                    // Both checks answered. The four true and false pairs map to four results. For
                    // example, create true with existing false gives NEW_VIRTUAL with
                    // VirtualAvailablePhysicalUnavailable. When both are available, the linking
                    // type is stored.
                    val loyaltyValidationResult = when {
                        createAltIdAvailable && existingAltIdAvailable -> {
                            setLoyaltyInformation(loyalty, LoyaltyType.LINK_EXISTING)
                            sendRewardsAvailableAnalytics()
                            LoyaltyValidationResult.BothAvailable(isFieldValid)
                        }
                        createAltIdAvailable && !existingAltIdAvailable -> {
                            setLoyaltyInformation(loyalty, LoyaltyType.NEW_VIRTUAL)
                            sendRewardsAvailableAnalytics()
                            LoyaltyValidationResult.VirtualAvailablePhysicalUnavailable(isFieldValid)
                        }
                        !createAltIdAvailable && existingAltIdAvailable -> {
                            setLoyaltyInformation(loyalty, LoyaltyType.LINK_EXISTING)
                            sendRewardsAvailableAnalytics()
                            LoyaltyValidationResult.VirtualUnavailablePhysicalAvailable(isFieldValid)
                        }
                        !createAltIdAvailable && !existingAltIdAvailable -> {
                            setLoyaltyInformation(loyalty, type = null)
                            LoyaltyValidationResult.BothUnavailable
                        }
                        else -> {
                            setLoyaltyInformation(loyalty, type = null)
                            LoyaltyValidationResult.Failure
                        }
                    }

                    this@RegistrationViewModel.loyaltyValidationResult.postValue(loyaltyValidationResult)
                    return@launch
                }
                // Reached only when both remote checks failed.
                loyaltyValidationResult.postValue(LoyaltyValidationResult.Failure)
            }
            in CARD_NUMBER_MIN_LENGTH..CARD_NUMBER_MAX_LENGTH -> {

                setCardNumberType(CardNumberType.CARD_NUMBER)
                rewardsLoadingDialog.value = true

                // Card-number lengths get a single existing-card check. A service Failure maps to
                // null, skips the let block, and posts Failure below.
                val existingPlusCard = registrationService.checkExistingPlusCard(loyalty, lastName, storeId)
                existingPlusCard.isAvailable()?.let {
                    val loyaltyValidationResult = if (it) {
                        setLoyaltyInformation(loyalty, LoyaltyType.LINK_EXISTING)
                        LoyaltyValidationResult.PhysicalCardAvailable(isFieldValid)
                    } else {
                        setLoyaltyInformation(loyalty, type = null)
                        LoyaltyValidationResult.PhysicalCardUnavailable
                    }
                    loyaltyValidationResult.let { this@RegistrationViewModel.loyaltyValidationResult.postValue(it) }
                    return@launch
                }
                loyaltyValidationResult.postValue(LoyaltyValidationResult.Failure)
            }
            // An empty entry means the user skipped loyalty. It is stored as SKIP and marked
            // validated at once, with no remote call.
            ZERO -> {
                setLoyaltyInformation(loyalty, LoyaltyType.SKIP)
                setLoyaltyInformationValidated(true)

                loyaltyValidationResult.postValue(LoyaltyValidationResult.EmptyAltId(isFieldValid))
            }
            else -> {
                setLoyaltyInformationValidated(false)

                loyaltyValidationResult.postValue(LoyaltyValidationResult.RegistrationCardNumValidationError)
            }
        }
    }

    @Suppress("ComplexMethod")
    private fun RewardsResult.isAvailable(): Boolean? {
        return when (this) {
            is RewardsResult.Failure -> null
            is RewardsResult.ExistingCardNumberAvailable -> true
            is RewardsResult.ExistingCardUnavailable -> false
            is RewardsResult.CreateAltIdAvailable -> true
            is RewardsResult.CreateAltIdUnavailable -> false
        }
    }

    /**
     * With the creation-flow flag on, the user is created together with the loyalty type and any
     * Google token, and the outcome is reported through signInRequests. With the flag off, the
     * older createUser path runs and reports through createAccountRequests.
     */
    fun makeCompleteRegistrationRequest() {
        if (configurationComponent.isBootstrapFeatureEnabled(BootstrapFeatureWrapper.BootstrapFeature.LDAP_CREATE_ACCOUNT_FLOW)) {
            // The request is built from the snapshot taken at call time. Edits made while the
            // coroutine runs do not change what is sent, and a null snapshot sends nothing.
            registrationInformation.value?.let {
                val request = RegistrationRequest(
                    emailAddress = it.accountInformation.email,
                    password = it.accountInformation.password,
                    preferredStoreDivisionNumber = it.preferredStore.store?.divisionNumber,
                    preferredStoreNumber = it.preferredStore.store?.storeNumber,
                    defaultEmailPreferenceOption = it.preferences.sendEmailPreference,
                    defaultAdvertisingPreferenceOption = it.preferences.seeAdvertisingPreference,
                )

                viewModelScope.launch {
                    registrationLoadingDialog.postValue(true)

                    val loyaltyKey = it.loyaltyInformation.type
                    val socialToken = googleIdToken.value
                    // Each result closes the dialog first. An error posts SignInFailed. Success
                    // records the creation analytics and starts sign-in with a profile sync.
                    // Success with a failed Google link still signs the user in, but carries the
                    // link error message.
                    when (val result = userService.createUser(request, loyaltyKey, socialToken)) {
                        is UserService.CreateUserResult.CreateUserError -> {
                            registrationLoadingDialog.postValue(false)
                            onSignInFailure(result.errorMessage)
                        }
                        UserService.CreateUserResult.Success -> {
                            registrationLoadingDialog.postValue(false)
                            onSignInSuccess(true)
                        }
                        is UserService.CreateUserResult.CreateUserSuccessGoogleLinkError -> {
                            registrationLoadingDialog.postValue(false)
                            onSignInSuccessGoogleSocialLinkFailed(result.errorMessage)
                        }
                    }
                }
            }
        } else {
            createUser()
        }
    }

    /**
     * Older creation path. It creates the user from the current snapshot without loyalty or social
     * data, then posts a create-account event for the screen to act on.
     */
    private fun createUser() = viewModelScope.launch {
        registrationLoadingDialog.postValue(true)
        val registrationInformation = registrationInformation.value

        // With no snapshot, the dialog shown above is hidden again and nothing else happens.
        if (null == registrationInformation) {
            registrationLoadingDialog.postValue(false)
            return@launch
        }
        val request = buildRegistrationRequest(registrationInformation)

        val result = userService.createNewUser(request)

        // Stored basic-auth fingerprint credentials are cleared after every creation attempt,
        // whatever the result.
        FingerprintSigninManager.clearBasicAuthCredentials(taltelinPreferencesManager)

        // Success records the creation analytics and then hands the latest snapshot to the
        // observer. A CreateUserError posts CreateAccountFailed. Any other result type posts no
        // event and only hides the dialog.
        if (result == UserService.CreateUserResult.Success) {
            createProfileSuccess()
            this@RegistrationViewModel.createAccountRequests.postValue(
                CreateAccountEvent.CreateAccountSuccess(this@RegistrationViewModel.registrationInformation.value)
            )
        } else if (result is UserService.CreateUserResult.CreateUserError) {
            createAccountRequests.postValue(CreateAccountEvent.CreateAccountFailed)
        }
        registrationLoadingDialog.postValue(false)
    }

    /**
     * Maps the snapshot onto the registration request. The store fields are null when no preferred
     * store has been chosen.
     */
    private fun buildRegistrationRequest(registrationInformation: RegistrationInformation) =
        RegistrationRequest(
            emailAddress = registrationInformation.accountInformation.email,
            password = registrationInformation.accountInformation.password,
            preferredStoreDivisionNumber = registrationInformation.preferredStore.store?.divisionNumber,
            preferredStoreNumber = registrationInformation.preferredStore.store?.storeNumber,
            defaultEmailPreferenceOption = registrationInformation.preferences.sendEmailPreference,
            defaultAdvertisingPreferenceOption = registrationInformation.preferences.seeAdvertisingPreference,
        )

    /**
     * Chooses the analytics card type from the stored loyalty type. For example, LINK_EXISTING
     * with CARD_NUMBER gives PlusCard, LINK_EXISTING with ALT_ID gives AltIdCard, NEW_VIRTUAL
     * gives AltIdCard, and SKIP gives DigitalCard. A null loyalty type, or a linked card with no
     * recorded number type, gives null.
     */
    private fun createProfileSuccess() {
        val cardType = when (registrationInformation.value?.loyaltyInformation?.type) {
            LoyaltyType.LINK_EXISTING -> {
                when (cardNumberType.value) {
                    CardNumberType.CARD_NUMBER -> AnalyticsObject.CreateAccountCardType.PlusCard
                    CardNumberType.ALT_ID -> AnalyticsObject.CreateAccountCardType.AltIdCard
                    null -> null
                }
            }
            LoyaltyType.NEW_VIRTUAL -> {
                AnalyticsObject.CreateAccountCardType.AltIdCard
            }
            LoyaltyType.SKIP -> {
                AnalyticsObject.CreateAccountCardType.DigitalCard
            }
            else -> null
        }

        val emailOptIn = registrationInformation.value?.preferences?.sendEmailPreference
        val advertisingOptIn = registrationInformation.value?.preferences?.seeAdvertisingPreference
        // The success scenario is recorded only when both preferences and a card type are known,
        // so a registration without a usable loyalty type sends nothing here.
        if (emailOptIn != null && advertisingOptIn != null && cardType != null) {
            fireCreateAccountAnalyticScenario(
                analyticsPageName = AnalyticsPageName.CreateAccount.RedesignedFlowSuccess,
                emailOptIn = emailOptIn,
                advertisingOptIn = advertisingOptIn,
                cardType = cardType,
                accountSource = AnalyticsObject.AccountSource.Traditional
            )
        }
    }

    /**
     * Reuses the email and password already typed into the snapshot to sign the new account in
     * without asking the user again.
     */
    private fun onOAuthTokenEvent() {
        registrationInformation.value?.accountInformation?.let {
            buildProgrammaticSignInIntent(it.email, it.password)
        }
    }

    /**
     * Records the creation analytics, routes the sign-in event through the default-modality step,
     * and sends the signed-in analytics event. syncProfile is carried inside the event for the
     * observer to act on.
     */
    fun onSignInSuccess(syncProfile: Boolean) {
        createProfileSuccess()
        setDefaultModality(SignInEvent.SignInSuccess(syncProfile))
        sendSignedInEvent()
    }

    /**
     * Sends the snapshot's first and last name as a profile update. Missing names become empty
     * strings, and both phone numbers are always sent empty.
     */
    fun updatePersonalInformation(): Job = viewModelScope.launch {
        registrationLoadingDialog.postValue(true)
        val personalInformation = PersonalInformation.Builder()
            .setFirstName(registrationInformation.value?.accountInformation?.firstName ?: "")
            .setLastName(registrationInformation.value?.accountInformation?.lastName ?: "")
            .setHomePhoneNumber("")
            .setMobilePhoneNumber("")
            .build()
        val personalInformationDto = PersonalInformationContract.fromModel(personalInformation)
        val result = customerProfileService.updatePersonalInformation(personalInformationDto)
        personalInformationResult.postValue(result)
        registrationLoadingDialog.postValue(false)
    }

    /**
     * Fetches the customer profile. Only a Success with finishOnComplete true signals the end of
     * the flow. Each known error subtype posts its message for display, and any other result does
     * nothing beyond hiding the dialog.
     */
    fun syncProfile(finishOnComplete: Boolean): Job = viewModelScope.launch {
        this@RegistrationViewModel.registrationLoadingDialog.postValue(true)
        when (val result = customerProfileService.getCustomerProfile()) {
            is GetCustomerProfileResult.Success -> {
                if (finishOnComplete) {
                    finishRegistrationFlow.call()
                }
            }
            is GetCustomerProfileResult.ValidIdButNotConfirmed -> {
                showErrorMessage.postValue(result.errorMessage)
            }
            is GetCustomerProfileResult.AccountLockedOut -> {
                showErrorMessage.postValue(result.errorMessage)
            }
            is GetCustomerProfileResult.InvalidCredentials -> {
                showErrorMessage.postValue(result.errorMessage)
            }
            is GetCustomerProfileResult.BannerPreferredStoreMissing -> {
                showErrorMessage.postValue(result.errorMessage)
            }
            is GetCustomerProfileResult.Error -> {
                showErrorMessage.postValue(result.errorMessage)
            }
            else -> {}
        }
        registrationLoadingDialog.postValue(false)
    }

    /**
     * Signs in with the given email and password by requesting the login profile. On success, the
     * basic-auth credentials are stored on the current user, or on a new ApplicationUser when none
     * exists.
     */
    private fun buildProgrammaticSignInIntent(emailAddress: String, password: String) {
        viewModelScope.launch {
            registrationLoadingDialog.postValue(true)
            when (val result = customerProfileService.getCustomerProfileForLogin(emailAddress, password, true)) {
                is GetCustomerProfileResult.Success -> {
                    val taltelinUser = this@RegistrationViewModel.taltelinUserManagerComponent.user
                        ?: ApplicationUser(this@RegistrationViewModel.taltelinContext)
                    val basicAuthCredentials = BasicAuthCredentials(emailAddress, password)
                    // The credentials are stored under the "BASIC_AUTH_TYPE" key. The updated user
                    // is then saved back to the user manager, before sign-in success is reported
                    // without a profile sync.
                    taltelinUser.putCredentials("BASIC_AUTH_TYPE", basicAuthCredentials)
                    taltelinUserManagerComponent.updateUser(taltelinUser)
                    onSignInSuccess(false)
                }
                is GetCustomerProfileResult.ValidIdButNotConfirmed -> {
                    showErrorMessage.postValue(result.errorMessage)
                }
                is GetCustomerProfileResult.AccountLockedOut -> {
                    showErrorMessage.postValue(result.errorMessage)
                }
                is GetCustomerProfileResult.InvalidCredentials -> {
                    showErrorMessage.postValue(result.errorMessage)
                }
                is GetCustomerProfileResult.BannerPreferredStoreMissing -> {
                    showErrorMessage.postValue(result.errorMessage)
                }
                is GetCustomerProfileResult.Error -> {
                    showErrorMessage.postValue(result.errorMessage)
                }
                else -> {}
            }
            registrationLoadingDialog.postValue(false)
        }
    }

    /**
     * The account was created but the Google link failed. The creation analytics are still
     * recorded, and the sign-in event carries the link error message.
     */
    private fun onSignInSuccessGoogleSocialLinkFailed(message: String?) {
        createProfileSuccess()
        setDefaultModality(SignInEvent.SignInSuccessGoogleLinkFailed(message))
    }

    /**
     * If the preferred store has a postal code, the sign-in event is passed, together with this
     * ViewModel, to the modality manager inside a coroutine. Without a postal code, the event is
     * posted straight to signInRequests.
     */
    private fun setDefaultModality(signInEvent: SignInEvent) {
        val zipCode = registrationInformation.value
            ?.preferredStore
            ?.store
            ?.address
            ?.postalCode
        zipCode?.let { postal ->
            viewModelScope.launch {
                // Sets the default modality for the preferred store's postal code before signing in
                userModalityManager.signInWithDefaultModality(this@RegistrationViewModel, postal, signInEvent)
            }
        } ?: signInRequests.postValue(signInEvent)
    }

    /**
     * Wraps the service's error message, which may be null, in a failure event for the sign-in
     * observer.
     */
    private fun onSignInFailure(message: String?) {
        signInRequests.postValue(SignInEvent.SignInFailed(message))
    }

    fun sendSignInStartScenarioAnalytics() {
        analyticsManager.sendScenarioAnalytics(
            SignInStartScenario(
                pageName = AnalyticsPageName.CreateAccount.Step1,
                componentName = SignInStartComponent.CreateAccount
            )
        )
    }

    /**
     * The alert is always attributed to the first create-account page and is categorised as an
     * account alert.
     */
    fun sendDisplayAlertScenarioAnalytics(message: String) {
        analyticsManager.sendScenarioAnalytics(
            DisplayAlertScenario(
                componentName = ComponentName.CreateAccount,
                pageName = AnalyticsPageName.CreateAccount.Step1,
                alertMessage = DisplayAlertMessage.Message(
                    message
                ),
                alertType = AnalyticsObject.AlertType.Account
            )
        )
    }

    /**
     * Uses a fixed component name string instead of the ComponentName constants used by the
     * scenarios.
     */
    private fun sendSignedInEvent() {
        SignedInEvent(
            analyticsManager = analyticsManager,
            componentName = "create account"
        ).send()
    }

    fun sendStoreNextAnalytics() {
        Telemetry.record(
            CreateAccountStep2Scenario(
                pageName = AnalyticsPageName.CreateAccount.Step2
            )
        )
    }

    /**
     * The analytics index is one-based, so the first list item (index 0) is reported as 1. The
     * search term is always recorded as geolocation.
     */
    fun sendSelectStoreAnalytics(itemIndex: Int, divisionAndStoreNumber: String) {
        analyticsManager.sendScenarioAnalytics(
            SelectStoreScenario(
                pageName = AnalyticsPageName.CreateAccount.Step2,
                componentName = SelectStoreComponent.CreateAccount,
                itemIndex = itemIndex + 1,
                searchTerm = AnalyticsObject.SearchTerm.Geolocation,
                storeNumber = divisionAndStoreNumber
            )
        )
    }

    /**
     * Always records the navigation as staying inside the app.
     */
    fun fireNavigateAnalyticsScenario(
        analyticsPageName: AnalyticsPageName,
        componentName: ComponentName,
        usageContext: UsageContext
    ) {
        Telemetry.record(
            StartNavigateScenario(
                pageName = analyticsPageName,
                componentName = componentName,
                usageContext = usageContext,
                exitAppType = StartNavigateExitApp.IsNotLeavingApp
            )
        )
    }

    private fun fireCreateAccountAnalyticScenario(
        analyticsPageName: AnalyticsPageName,
        emailOptIn: Boolean,
        advertisingOptIn: Boolean,
        cardType: AnalyticsObject.CreateAccountCardType,
        accountSource: AnalyticsObject.AccountSource
    ) {
        Telemetry.record(
            CreateAccountSuccessScenario(
                pageName = analyticsPageName,
                emailOptIn = emailOptIn,
                advertisingOptIn = advertisingOptIn,
                cardType = cardType,
                accountSource = accountSource
            )
        )
    }

    /**
     * Passes the caller's page, component, field and form through to a form-abandonment scenario.
     */
    fun fireAbandonmentScenario(
        analyticsPageName: AnalyticsPageName,
        componentName: FormFieldAbandonmentComponent,
        formFieldName: AnalyticsObject.FormFieldName,
        formName: AnalyticsObject.FormName
    ) {
        Telemetry.record(
            FormFieldAbandonmentScenario(
                pageName = analyticsPageName,
                component = componentName,
                formFieldName = formFieldName,
                formName = formName
            )
        )
    }

    /**
     * Always marks the location opt-in as the initial one. The coordinates are passed through as
     * strings.
     */
    fun sendLogLocationAnalytics(latitude: String, longitude: String) {
        Telemetry.record(
            LogLocationScenario(
                pageName = AnalyticsPageName.CreateAccount.Location,
                componentName = ComponentName.CreateAccount,
                locationOptIn = AnalyticsObject.LocationOptIn.Initial,
                latitude = latitude,
                longitude = longitude
            )
        )
    }

    /**
     * Always reports the social-connect endpoint with the precondition-failed status code, 412,
     * converted to a string.
     */
    fun sendCustomerFacingErrorScenario(bannerizedMessage: String) {
        analyticsManager.sendScenarioAnalytics(
            CustomerFacingServiceErrorScenario(
                componentName = ComponentName.CreateAccount,
                pageName = AnalyticsPageName.CreateAccount.Step1,
                errors = listOf(
                    ErrorObject.CustomerFacingError(
                        category = AnalyticsObject.ErrorCategory.Account,
                        description = bannerizedMessage,
                        endpoint = "v1/connect/social",
                        responseCode = HTTP_PRECONDITION_FAILED.toString()
                    )
                )
            )
        )
    }

    /**
     * Called only on the alternate-id validation outcomes where a card option is available. It
     * always records the plus-card type.
     */
    private fun sendRewardsAvailableAnalytics() {
        Telemetry.record(
            CreateAccountStep3Scenario(
                pageName = AnalyticsPageName.CreateAccount.PlusCard,
                cardType = AnalyticsObject.CreateAccountCardType.PlusCard
            )
        )
    }

    /**
     * Assigns .value directly, so it must run on the main thread. The getter below treats an unset
     * value as false.
     */
    fun setFromLoginGoogleSignIn(accountFound: Boolean) {
        googleAccountFound.value = accountFound
    }

    fun getFromLoginGoogleSignIn(): Boolean {
        return googleAccountFound.value ?: false
    }

    /**
     * The token is kept until replaced, and the flag-gated creation path reads it. Passing null
     * clears it.
     */
    fun setGoogleIdToken(socialToken: String?) {
        googleIdToken.value = socialToken
    }

    // Bootstrap Flag for new google sign in feature integrations.
    // Enables the Google button on the create account screen
    fun doShowGoogleSignInButton(): Boolean {
        val googleSignInV2 = configurationComponent.isBootstrapFeatureEnabled(
            BootstrapFeatureWrapper.BootstrapFeature.GOOGLE_SIGN_IN_V2
        )
        val ldapCreateAccountFlow = configurationComponent.isBootstrapFeatureEnabled(
            BootstrapFeatureWrapper.BootstrapFeature.LDAP_CREATE_ACCOUNT_FLOW
        )
        // Both features must be enabled to display the button
        return googleSignInV2 && ldapCreateAccountFlow
    }

    /**
     * Runs on the IO dispatcher, which is why the result is posted rather than assigned. Nothing
     * happens when the account or its id token is null, and missing name or email fields are sent
     * as empty strings.
     */
    fun googleSocialLink(account: GoogleSignInAccount?) = viewModelScope.launch(Dispatchers.IO) {
        account?.idToken?.let {
            val idToken = account.idToken ?: ""
            val email = account.email ?: ""
            val firstName = account.givenName ?: ""
            val lastName = account.familyName ?: ""

            val response =
                oAuthService.signInWithGoogleSocialLink(idToken, email, firstName, lastName)
            googleSocialLinkResults.postValue(response)
        }
    }

    /**
     * Requests an access token with the given credentials, but its return value is not read. The
     * programmatic sign-in that follows uses the snapshot's email and password, not these
     * parameters.
     */
    fun getOAuthToken(userName: String, password: String) {
        viewModelScope.launch {
            val credentials = BasicAuthCredentials(userName, password)
            oAuthService.getAccessToken(credentials)
            onOAuthTokenEvent()
        }
    }

    /**
     * Runs the email check only when validated is exactly false. If the snapshot is null, the
     * comparison is false, so the registration request is made directly.
     */
    fun finalizeCreateAccount(emailAddress: String) {
        val accountNoValidated =
            registrationInformationLiveData.value?.accountInformation?.validated == false
        if (accountNoValidated) {
            isEmailAddressAvailable(emailAddress)
        } else {
            makeCompleteRegistrationRequest()
        }
    }

    /**
     * Records whatever page-view scenario the caller builds.
     */
    fun firePageViewAnalyticsScenario(analyticScenario: Scenario) {
        Telemetry.record(analyticScenario)
    }

    /**
     * Uses postValue, so it can be called from any thread to dismiss both loading dialogs.
     */
    fun hideDialogs() {
        rewardsLoadingDialog.postValue(false)
        registrationLoadingDialog.postValue(false)
    }

    /**
     * Returns formatted updated card error message with corresponding Banner values.
     * Values replaced in text resource message:
     * 1. #{banner.card} - the banner's loyalty card program name
     */
    fun updatedCardError(): String {
        // Loads the banner-neutral message and replaces every occurrence of the placeholder with
        // this banner's loyalty program name.
        var errorMessage = context.getString(R.string.registration_loyalty_update_failure_message)

        errorMessage = errorMessage.replace(REPLACE_BANNER_CARD, taltelinBanner.loyaltyCardProgramName)

        return errorMessage
    }

    /**
     * Exposes the mutable event itself, so observers can also write to it.
     */
    val registrationInformationLiveData: SingleLiveEvent<RegistrationInformation> get() {
        return registrationInformation
    }

    /**
     * Returns the MutableLiveData itself, not a read-only view of it.
     */
    val registrationStepLiveData: MutableLiveData<RegistrationStep> get() {
        return registrationStep
    }

    val emailAvailableResultLiveData: SingleLiveEvent<EmailAvailableResult> get() {
        return emailAvailableResult
    }

    fun getRewardsLoadingDialogLiveData(): SingleLiveEvent<Boolean> {
        return rewardsLoadingDialog
    }

    fun getFinishRegistrationFlow(): SingleLiveEvent<Unit> {
        return finishRegistrationFlow
    }

    val createAccountRequestsLiveData: SingleLiveEvent<CreateAccountEvent> get() {
        return createAccountRequests
    }

    val signInRequestsLiveData: SingleLiveEvent<SignInEvent> get() {
        return signInRequests
    }

    fun getRegistrationLoadingDialog(): LiveData<Boolean> {
        return registrationLoadingDialog
    }

    val googleSocialLinkResultsLiveData: LiveData<GoogleSocialLinkResult> get() {
        return googleSocialLinkResults
    }

    fun getLoyaltyValidationResult(): SingleLiveEvent<LoyaltyValidationResult> {
        return loyaltyValidationResult
    }

    fun getConfirmationScreenLayout(): SingleLiveEvent<ConfirmationScreenLayout> {
        return confirmationScreenLayout
    }

    fun getIsEmailInUse(): LiveData<Boolean> {
        return isEmailInUse
    }

    val currentInteractedField: LiveData<AnalyticsObject.FormFieldName> get() {
        return currentFieldInteraction
    }
    val personalInformationResultLiveData: LiveData<PersonalInformationResult> get() {
        return personalInformationResult
    }

    val updateCardResultLiveData: LiveData<UpdateCardResult> get() {
        return updateCardResult
    }
    /**
     * Outcomes of the sign-in stage after an account is created. Error messages may be null when
     * the service gives none.
     */
    sealed class SignInEvent {
        data class SignInFailed(val errorMessage: String?) : SignInEvent()

        data class SignInSuccessGoogleLinkFailed(val errorMessage: String?) : SignInEvent()

        data class SignInSuccess(val syncProfile: Boolean) : SignInEvent()
    }

    /**
     * Outcomes of the older creation path. The success case carries the snapshot as it was when
     * the event was posted.
     */
    sealed class CreateAccountEvent {
        data class CreateAccountSuccess(val registrationInformation: RegistrationInformation?) : CreateAccountEvent()

        object CreateAccountFailed : CreateAccountEvent()
    }

    sealed class ConfirmationScreenLayout {
        object Success : ConfirmationScreenLayout()
    }

    /**
     * Every result carries isFieldValid. The available and empty cases pass on the caller's flag,
     * while the unavailable, failure and format-error cases are fixed at false.
     */
    sealed class LoyaltyValidationResult(open val isFieldValid: Boolean) {
        data class PhysicalCardAvailable(override val isFieldValid: Boolean) : LoyaltyValidationResult(isFieldValid)
        object PhysicalCardUnavailable : LoyaltyValidationResult(false)
        data class VirtualUnavailablePhysicalAvailable(override val isFieldValid: Boolean) : LoyaltyValidationResult(isFieldValid)
        data class VirtualAvailablePhysicalUnavailable(override val isFieldValid: Boolean) : LoyaltyValidationResult(isFieldValid)
        object BothUnavailable : LoyaltyValidationResult(false)
        data class BothAvailable(override val isFieldValid: Boolean) : LoyaltyValidationResult(isFieldValid)
        data class EmptyAltId(override val isFieldValid: Boolean) : LoyaltyValidationResult(isFieldValid)
        object Failure : LoyaltyValidationResult(false)
        object RegistrationCardNumValidationError : LoyaltyValidationResult(false)
    }

    /**
     * Set during loyalty validation from the input length: ALT_ID for 10 characters and
     * CARD_NUMBER for 11 to 13.
     */
    enum class CardNumberType {
        ALT_ID,
        CARD_NUMBER
    }

    companion object {
        /**
         * Card numbers are 11 to 13 characters, inclusive, and alternate ids are exactly 10. An
         * entry of 10 therefore always takes the alternate-id checks.
         */
        private const val CARD_NUMBER_MIN_LENGTH = 11
        private const val CARD_NUMBER_MAX_LENGTH = 13
        private const val ALT_ID_NUMBER_LENGTH = 10
        /**
         * A format template: %s is replaced with the banner's URL name to form the
         * terms-of-service type.
         */
        private const val LOYALTY_CCPA_TOS_TYPE = "%s_loyalty_ccpa"
        private const val LOYALTY_CCPA_TOS_VERSION = "1.0"
        /**
         * Matches an empty loyalty entry, which is treated as skipping loyalty.
         */
        private const val ZERO: Int = 0

        /**
         * The placeholder that updatedCardError replaces with the banner's loyalty program name.
         */
        private const val REPLACE_BANNER_CARD = "#{banner.card}"
    }
}
