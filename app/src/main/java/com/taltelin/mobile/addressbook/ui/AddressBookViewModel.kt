/*
 * Backs the address book screens by holding the signed-in customer's addresses and running add,
 * edit, delete, validate and select requests through the address, validation and modality
 * services. Assigning customerProfile rebuilds addressListState, and its setter publishes the
 * state to observers. Each request posts a progress message on loading, then clears it with null,
 * and reports its outcome on a one-shot event. A successful add, edit or delete refetches the
 * profile and posts SaveResult.Success. An internal observer, registered in init and removed in
 * onCleared, reacts to that success by settling the welcome screen and navigating.
 */
package com.taltelin.mobile.addressbook.ui

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taltelin.mobile.addressbook.R
import com.taltelin.mobile.addressbook.domain.AddressValidationData
import com.taltelin.mobile.addressbook.domain.LocationData
import com.taltelin.mobile.addressbook.service.AddressService
import com.taltelin.mobile.addressbook.service.AddressValidationService
import com.taltelin.mobile.addressbook.util.AddressBookPreferences
import com.taltelin.mobile.addressdomain.AddressContract
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.UpdatePreferencesComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.UpdatePreferencesScenario
import com.taltelin.mobile.customer.profile.model.AddressEntity
import com.taltelin.mobile.customer.profile.model.ExpandedCustomerProfileEntity
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository
import com.taltelin.mobile.customerprofile.service.CustomerProfileService
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.modality.domain.contract.ModalityResult
import com.taltelin.mobile.store.model.Address
import com.taltelin.mobile.viewmodel.SingleLiveEvent
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Provides the UI state required to drive the address book.
 */
@SuppressWarnings(
    "TooManyFunctions",
    "LongParameterList"
)
/**
 * The Context is used here only to resolve localized progress strings for the loading event.
 */
class AddressBookViewModel @Inject constructor(
    private val context: Context,
    private val customerProfileService: CustomerProfileService,
    private val addressService: AddressService,
    private val addressBookPreferences: AddressBookPreferences,
    private val userModalityManager: UserModalityManager,
    private val addressValidationService: AddressValidationService,
    private val customerProfileRepository: CustomerProfileRepository,
    private val analyticsManager: AnalyticsManager
) : ViewModel() {

    // Live data for the UI.
    private val addresses = MutableLiveData<AddressState>()
    /**
     * Never written directly; every assignment to addressListState reaches observers through this.
     */
    val addressState: LiveData<AddressState> = addresses

    private val navigation = SingleLiveEvent<AddressBookView>()
    val navigationEvents: LiveData<AddressBookView> = navigation

    /**
     * Carries a localized progress message when work starts and null when it ends, whether it
     * succeeded or failed.
     */
    private val loading = SingleLiveEvent<String>()
    val loadingState: LiveData<String> = loading

    /**
     * Observed inside this class by saveResultObserver as well as by the UI, so posting Success
     * also triggers navigation.
     */
    private val saveResult = SingleLiveEvent<SaveResult>()
    val saveResultEvents: LiveData<SaveResult> = saveResult

    /**
     * Receives the validation result only when the service reports a corrected address; otherwise
     * it receives null.
     */
    private val validateAddressResponse = SingleLiveEvent<AddressValidationData>()
    val validateAddressEvents: LiveData<AddressValidationData> = validateAddressResponse

    private val showMailingAddress = MutableLiveData<Boolean>()
    val showMailingAddressState: LiveData<Boolean> = showMailingAddress

    private val recyclerViewPadding = MutableLiveData<Int>()
    val recyclerViewBottomPadding: LiveData<Int> = recyclerViewPadding

    private val showBackPressedDialog = SingleLiveEvent<Boolean>()
    val showBackDialog: LiveData<Boolean> = showBackPressedDialog

    private val addressSelected = MutableLiveData<AddressSelectedResult>()

    val addressSelectedResult: LiveData<AddressSelectedResult> = addressSelected

    /**
     * Receives the address after a successful last-updated-date call and null after a failed one.
     */
    private val addressUpdatedResult = SingleLiveEvent<Address?>()

    val addressUpdatedResultLiveData = addressUpdatedResult as LiveData<Address?>

    /**
     * When null, addressSelected skips the modality lookup and reports the address with no
     * modality.
     */
    var modalityType: ModalityType? = null

    /**
     * Decides whether a matching modality found in addressSelected is also made the user's active
     * modality.
     */
    var setActiveModality = false

    var actionType: AddressBookActivity.AddressAction = AddressBookActivity.AddressAction.VIEW

    /**
     * Only Success is handled; Failure leaves navigation to the UI.
     */
    private val saveResultObserver: Observer<SaveResult> = Observer { result ->
        if (result == SaveResult.Success) {
            if (addressBookPreferences.shouldShowAddressBookWelcomeScreen()) {
                when {
                    // The list here is the one rebuilt by the profile refetch that ran before
                    // Success was posted. If the list is empty, for example after deleting the
                    // last address, the welcome screen stays pending. In that case
                    // navigateToDefaultView, which reads the same preference, can route back to
                    // it.
                    addressListState.addresses.isNotEmpty() -> onAddressBookWelcomeSeen()
                    else -> {
                        // do nothing
                    }
                }
            }
            // Runs after the welcome flag may have been marked, so a first saved address can lead
            // to the list view instead of the welcome view.
            navigateToDefaultView()
        }
    }

    /**
     * Each assignment is published with postValue, so it may be set from service callbacks running
     * off the main thread.
     */
    @VisibleForTesting
    var addressListState: AddressState = AddressState()
        set(value) {
            field = value
            addresses.postValue(value)
        }

    @VisibleForTesting
    var customerProfile: ExpandedCustomerProfileEntity? = null
        set(value) {
            field = value

            // Addresses are reordered so mailing (HOME) entries come first. A null profile empties
            // the list rather than keeping stale addresses.
            addressListState = if (value != null) {
                val addresses = populateAddressesForAddressBookFlow(value)
                addressListState.copy(addresses = addresses)
            } else {
                addressListState.copy(addresses = listOf())
            }
        }

    /**
     * The observer is attached before the profile is loaded, and observeForever is used because a
     * ViewModel has no lifecycle owner. The matching removeObserver in onCleared is what keeps it
     * from outliving this instance.
     */
    init {
        saveResult.observeForever(saveResultObserver)
        // Assigning through the setter fills addressListState right away from whatever profile the
        // repository holds.
        customerProfile = customerProfileRepository.activeProfile
    }

    fun setShowBackPressedDialog(showBackDialog: Boolean) {
        showBackPressedDialog.value = showBackDialog
    }

    fun navigateToDefaultView() {
        if (addressBookPreferences.shouldShowAddressBookWelcomeScreen()) {
            navigation.postValue(AddressBookView.WelcomeView)
        } else {
            navigation.postValue(AddressBookView.AddressListView)
        }
    }

    fun addAddress() {
        navigation.postValue(AddressBookView.AddAddressView)
    }

    fun editAddress(address: Address) {
        navigation.postValue(AddressBookView.EditAddressView(address))
    }

    fun addOrEditAddress(address: Address) {
        loading.postValue(context.getString(R.string.address_book_saving_progress))
        // A null or empty addressId marks an address the backend has not stored yet, so it is
        // added. Any other id updates the existing entry.
        if (address.addressId.isNullOrEmpty()) {
            addNewAddress(address)
        } else {
            updateAddress(address)
        }
    }

    fun deleteExistingAddress(address: Address) {
        loading.postValue(context.getString(R.string.address_book_deleting_progress))
        deleteAddress(address)
    }

    /**
     * Shows the saving message while validating. The UI gets null both when no correction was made
     * and when the call returned nothing, so it cannot tell those cases apart.
     */
    fun validateAddress(address: Address) {
        viewModelScope.launch {
            loading.postValue(context.getString(R.string.address_book_saving_progress))
            val contract = buildAddressContract(address)
            val result = addressValidationService.validateAddress(contract)
            loading.postValue(null)
            if (result != null) {
                if (result.addressValidationData.corrected) {
                    validateAddressResponse.postValue(result)
                } else {
                    validateAddressResponse.postValue(null)
                }
            } else {
                validateAddressResponse.postValue(null)
            }
        }
    }

    /**
     * Suggests HOME until the profile has a HOME address, then DELIVERY. For example, a profile
     * holding one HOME entry yields DELIVERY, while no profile or only delivery entries yields
     * HOME.
     */
    val defaultAddressType: Address.Type get() {
        val entity = customerProfile?.addresses?.firstOrNull { it.resolvedAddressType == Address.Type.HOME }

        return entity?.let { Address.Type.DELIVERY } ?: Address.Type.HOME
    }

    fun setMailingAddressVisibility(boolean: Boolean) =
        showMailingAddress.postValue(boolean)

    fun setRecyclerViewBottomPadding(padding: Int) =
        recyclerViewPadding.postValue(padding)

    /**
     * The address count comes from the last value published on the LiveData, falling back to 0
     * when nothing has been posted.
     */
    fun sendUpdatePreferencesAddressAnalytics() {
        val scenario = UpdatePreferencesScenario(
            pageName = AnalyticsPageName.Account.AddressesWithAddressSaved,
            componentName = UpdatePreferencesComponent.AccountSummary,
            accountSection = AnalyticsObject.AccountSection.AddressBook(addresses.value?.addresses?.size ?: 0)
        )

        analyticsManager.sendScenarioAnalytics(scenario)
    }

    /**
     * Called after a successful add, update or delete. The profile is re-read from the repository
     * only when the fetch succeeds. SaveResult.Success is still posted when the fetch fails,
     * because the change itself was accepted; the list may then show the old addresses.
     */
    private fun resetCustomerProfileOnAddressUpdate() {
        viewModelScope.launch {
            val result = customerProfileService.getCustomerProfile()
            if (result is CustomerProfileService.GetCustomerProfileResult.Success) {
                customerProfile = customerProfileRepository.activeProfile
            }

            // Posted before loading is cleared, so saveResultObserver's navigation is queued ahead
            // of the progress dismissal.
            saveResult.postValue(SaveResult.Success)
            loading.postValue(null)
        }
    }

    /**
     * Without an email, Failure is posted and no network call is made. Any non-Success callback
     * result is also treated as Failure.
     */
    private fun deleteAddress(address: Address) {
        // null guard: We need a reference to our user's email address to make the network call to delete their address.
        val email = customerProfile?.emailAddress
        if (email != null) {
            addressService.deleteAddress(
                email,
                address,
                object : AddressService.AddressCallback {
                    override fun onResults(result: AddressService.AddressResult) {
                        when (result) {
                            is AddressService.AddressResult.Success -> {
                                resetCustomerProfileOnAddressUpdate()
                            }
                            else -> {
                                saveResult.postValue(SaveResult.Failure)
                                loading.postValue(null)
                            }
                        }
                    }
                }
            )
        } else {
            // We were unable to retrieve the customer's email address.
            saveResult.postValue(SaveResult.Failure)
            loading.postValue(null)
        }
    }

    /**
     * Follows the same email guard and callback handling as deleteAddress, differing only in the
     * service method called.
     */
    private fun addNewAddress(newAddress: Address) {
        // null guard: We need a reference to our user's email address to make the network call to update their address.
        val email = customerProfile?.emailAddress
        if (email != null) {
            addressService.addNewAddress(
                email,
                newAddress,
                object : AddressService.AddressCallback {
                    override fun onResults(result: AddressService.AddressResult) {
                        when (result) {
                            is AddressService.AddressResult.Success -> {
                                resetCustomerProfileOnAddressUpdate()
                            }
                            else -> {
                                saveResult.postValue(SaveResult.Failure)
                                loading.postValue(null)
                            }
                        }
                    }
                }
            )
        } else {
            // We were unable to retrieve the customer's email address.
            saveResult.postValue(SaveResult.Failure)
            loading.postValue(null)
        }
    }

    /**
     * Follows the same pattern as addNewAddress for an address that already has an id.
     */
    private fun updateAddress(address: Address) {
        // null guard: We need a reference to our user's email address to make the network call to update their address.
        val email = customerProfile?.emailAddress
        if (email != null) {
            addressService.updateAddress(
                email,
                address,
                object : AddressService.AddressCallback {
                    override fun onResults(result: AddressService.AddressResult) {
                        when (result) {
                            is AddressService.AddressResult.Success -> {
                                resetCustomerProfileOnAddressUpdate()
                            }
                            else -> {
                                saveResult.postValue(SaveResult.Failure)
                                loading.postValue(null)
                            }
                        }
                    }
                }
            )
        } else {
            // We were unable to retrieve the customer's email address.
            saveResult.postValue(SaveResult.Failure)
            loading.postValue(null)
        }
    }

    /**
     * Puts the second line before the street when it is present. For example, addressLine2 "Apt 4"
     * with street "12 Main St" gives ["Apt 4", "12 Main St"], while an empty addressLine2 gives
     * ["12 Main St"]. The last two contract fields are always passed as null.
     */
    private fun buildAddressContract(address: Address): AddressContract {
        val street = if (address.addressLine2.isNullOrEmpty()) {
            listOf(address.streetAddress)
        } else {
            listOf(address.addressLine2, address.streetAddress)
        }
        return AddressContract(street, address.city, address.postalCode, address.state, address.countryCode, null, null)
    }

    fun onAddressBookWelcomeSeen() {
        addressBookPreferences.markAddressBookWelcomeScreenSeen()
    }

    /**
     * Reads modalityType once into a local so that changes made during the coroutine do not affect
     * the smart cast or the lookup. Both branches post a result and clear loading.
     */
    fun addressSelected(address: Address) {
        loading.postValue(context.getString(R.string.address_book_please_wait_progress))
        val modalityType = this.modalityType
        if (modalityType != null) {
            viewModelScope.launch {
                val result = userModalityManager.getModalityOptionsByZipCode(address.postalCode, modalityType)
                // A failed or null lookup, or a list with no entry of the requested type, leaves
                // modality null. Otherwise the first entry whose type matches is used.
                val modality = when (result) {
                    is ModalityResult.Failure, null -> null
                    is ModalityResult.Modalities -> result.modalities
                        .firstOrNull { modality -> modality.modalityType == modalityType }
                }
                if (modality != null && setActiveModality) {
                    userModalityManager.setActiveModality(modality)
                }
                addressSelected.postValue(AddressSelectedResult(address, modality))
                loading.postValue(null)
            }
        } else {
            addressSelected.postValue(AddressSelectedResult(address, null))
            loading.postValue(null)
        }
    }

    /**
     * Returns the launched Job. With no email it only clears loading and posts nothing on
     * addressUpdatedResult, so observers see no event at all.
     */
    fun updateAddressLastUpdatedDate(address: Address) = viewModelScope.launch {
        loading.postValue(context.getString(R.string.address_book_please_wait_progress))

        // null guard: We need a reference to our user's email address to make the network call to update their address.
        val email = customerProfile?.emailAddress

        if (email == null) {
            loading.postValue(null)
            return@launch
        }

        when (addressService.updateAddressAsync(email, address)) {
            is AddressService.AddressResult.Success -> {
                addressUpdatedResult.postValue(address)
            }
            is AddressService.AddressResult.Failure -> {
                addressUpdatedResult.postValue(null)
            }
        }

        loading.postValue(null)
    }

    /**
     * sortedByDescending orders true before false and keeps the original order within each group.
     * For example, [delivery A, home B, delivery C] becomes [home B, delivery A, delivery C].
     */
    private fun populateAddressesForAddressBookFlow(customerProfile: ExpandedCustomerProfileEntity): List<AddressEntity> {
        // Mailing (HOME) addresses are listed first.
        return customerProfile.addresses
            .sortedByDescending { it.isMailingAddress() }
    }

    /**
     * Detaches the forever-observer registered in init.
     */
    override fun onCleared() {
        super.onCleared()
        saveResult.removeObserver(saveResultObserver)
    }

    /**
     * Define the views the UI needs to display.
     */
    sealed class AddressBookView {
        object WelcomeView : AddressBookView()
        object AddressListView : AddressBookView()
        object AddAddressView : AddressBookView()
        data class EditAddressView(val address: Address) : AddressBookView()
    }

    /**
     * The result of the requested save action.
     */
    sealed class SaveResult {
        object Success : SaveResult()
        object Failure : SaveResult()
    }

    /**
     * The result validation data.
     */
    sealed class AddressValidationResult {
        data class Success(val locationData: LocationData) : AddressValidationResult()
        object Failure : AddressValidationResult()
    }

    /**
     * UI State represented by the currently available addresses. Is the list empty or does it contain contents.
     */
    data class AddressState(
        val addresses: List<AddressEntity> = emptyList()
    ) {
        /**
         * Computed once when the state is built, so it follows the list passed to each copy.
         */
        val hasHomeAddress = addresses.any { it.isMailingAddress() }
    }

    /**
     * Result when the user has selected an address.
     */
    data class AddressSelectedResult(
        val address: Address,
        val modality: Modality? = null
    )

    companion object {
        /**
         * Treats an address as the mailing address exactly when its resolved type is HOME. Both
         * the list ordering and hasHomeAddress rely on this.
         */
        fun AddressEntity.isMailingAddress() =
            resolvedAddressType == Address.Type.HOME
    }
}
