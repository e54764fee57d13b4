package com.taltelin.mobile.modality.viewmodel

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taltelin.mobile.analytics.events.transforms.toScenarioModality
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SelectModalityComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SelectModalityScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.repository.CartHelper
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinPreferencesManager
import com.taltelin.mobile.home.clicklist.ClickListManager
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.ModalityLocationState
import com.taltelin.mobile.modality.data.ModalityOption
import com.taltelin.mobile.modality.data.ModalityViewState
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.viewmodel.SingleLiveEvent
import javax.inject.Inject
import kotlinx.coroutines.launch

class BottomModalityViewModel @Inject constructor(
    private val context: Context,
    private val timeSlotHelper: TimeSlotHelper,
    private val userModalityManager: UserModalityManager,
    private val cartHelper: CartHelper,
    private val clickListManager: ClickListManager,
    private val preferencesManager: TaltelinPreferencesManager,
    private val analyticsManager: AnalyticsManager,
    private val configurationComponent: ConfigurationComponent
) : ViewModel() {

    internal val modalityLiveData: LiveData<ModalityViewState>
        get() = mutableModalityLiveData

    internal val cardModalityLiveData: LiveData<ModalityViewState>
        get() = cardMutableModalityLiveData

    /**
     * Boolean indicating whether the user was defaulted.
     */
    val isUserDefaulted: Boolean by lazy {
        // Read once per ViewModel instance; later writes to this preference do not change the
        // icon, tint or text until a new instance is created.
        preferencesManager.getBoolean("DEFAULT_MODALITY_STATE", false)
    }

    /** Callers that ask whether the user was defaulted with a call. */
    @JvmName("userDefaulted")
    fun isUserDefaulted(): Boolean = isUserDefaulted

    /**
     * Kept visible so tests can set state directly; other callers should observe modalityLiveData.
     */
    @VisibleForTesting
    internal val mutableModalityLiveData = MutableLiveData<ModalityViewState>()

    @VisibleForTesting
    internal val cardMutableModalityLiveData = MutableLiveData<ModalityViewState>()

    /**
     * These are one-shot events, exposed below only as read-only LiveData.
     */
    private val updatingModalitySingleLiveEvent = SingleLiveEvent<Boolean>()
    private val modalityNotAvailableSingleLiveEvent = SingleLiveEvent<ModalityType>()
    private val mutableChangeLocationLiveData = SingleLiveEvent<ModalityLocationState>()

    internal val updatingLiveData: LiveData<Boolean>
        get() = updatingModalitySingleLiveEvent

    internal val changeLocationLiveData: LiveData<ModalityLocationState>
        get() = mutableChangeLocationLiveData

    internal val modalityNotAvailableLiveData: LiveData<ModalityType>
        get() = modalityNotAvailableSingleLiveEvent

    /**
     * Starts the ViewModel.
     */
    fun start() = viewModelScope.launch {
        // Fills modalityLiveData from the fulfillment response; the work is cancelled when the
        // ViewModel is cleared.
        timeSlotHelper.handleFulfillmentResponse(mutableModalityLiveData)
    }

    /**
     * Get the Icon for a Modality.
     *
     * @param modalityType the ModalityType used to determine which icon to show.
     * @return the Icon resource if the user is not defaulted, a warning icon if the user is defaulted.
     */
    @DrawableRes
    fun getModalityIcon(modalityType: ModalityType) =
        if (isUserDefaulted) com.taltelin.mobile.modality.R.drawable.kds_icons_warning
        else userModalityManager.getModalityIcon(modalityType)

    /**
     * Get the icon color.
     *
     * @return Will be negative ink if defaulted or default ink otherwise.
     */
    fun getModalityIconTint(): Int =
        if (isUserDefaulted) com.taltelin.mobile.modality.R.attr.inkNegative
        else com.taltelin.mobile.modality.R.attr.inkDefault

    /** The icon color, for callers that read it as a property. */
    val modalityIconTint: Int
        @JvmName("modalityIconTintValue") get() = getModalityIconTint()

    /**
     * Get the text for a Modality, or a prompt to choose a way to shop if the user is defaulted.
     */
    fun getModalityText(modalityType: ModalityType): String =
        if (isUserDefaulted) context.getString(com.taltelin.mobile.R.string.choose_way_to_shop)
        else modalityType.displayName

    /**
     * Get Active modality.
     *
     * @return Active modality.
     */
    fun getActiveModality(): Modality? = userModalityManager.getActiveModality()

    /**
     * Determines what state to pass based on the modality that the Change Location button
     * was clicked on.
     *
     * @param selectedModality the currently displayed modality.
     */
    fun changeLocationClicked(selectedModality: ModalityType?) {

        // The trailing run {} makes this when an expression, so the compiler demands every
        // ModalityType plus null be covered; a new type fails to build until it gets a branch
        // here.
        when (selectedModality) {
            ModalityType.DELIVERY, ModalityType.SHIP -> mutableChangeLocationLiveData
                .postValue(ModalityLocationState.EDIT_ADDRESS)

            ModalityType.PICKUP -> mutableChangeLocationLiveData
                .postValue(ModalityLocationState.FIND_PICKUP)

            ModalityType.IN_STORE -> mutableChangeLocationLiveData
                .postValue(ModalityLocationState.FIND_STORE)

            null -> mutableChangeLocationLiveData
                .postValue(ModalityLocationState.DECIDE_LATER)
        }.run {}
    }

    /**
     * This method needs to be called if a user selects a modality option from [modalityLiveData].
     *
     * @param modalityViewState This is the [ModalityViewState] collected from [modalityLiveData]
     */
    fun updateModality(modalityViewState: ModalityViewState?) {
        if (modalityViewState != null) {
            // This must be read before setUserHasSelectedModality, because it decides whether
            // analytics reports InitialModality or ModalityWindow. The flag is stored even when
            // the chosen type matches the current one.
            val isInitialSelection: Boolean = !hasUserMadeASelection()

            if (isInitialSelection) {
                setUserHasSelectedModality()
            }

            // Throws NoSuchElementException if no option is marked selected; with several
            // selected, the first one in list order wins.
            val modalityOption: ModalityOption =
                modalityViewState.modalityOptions.first { modalityOption -> modalityOption.isSelected }
            val currentModality: Modality? = getCurrentModality()

            // A null active modality counts as different, so a first choice always goes through
            // the update path. Re-picking the same type only clears the updating flag and sends no
            // analytics.
            if (currentModality?.modalityType != modalityOption.modalityType) {
                // The true posted here is cleared by updateActiveModality, which posts false on
                // every outcome. Because postValue can merge values not yet delivered, observers
                // may see only the final false.
                postUpdatingModality(true)

                analyticsManager.sendScenarioAnalytics(
                    SelectModalityScenario(
                        AnalyticsPageName.HomePages.Home,
                        if (isInitialSelection) SelectModalityComponent.InitialModality else SelectModalityComponent.ModalityWindow,
                        cartHelper.getBasketId(BasketType.FULFILLABLE),
                        modalityOption.modalityType.toScenarioModality()
                    )
                )

                updateActiveModality(modalityOption)
            } else {
                postUpdatingModality(false)
            }
        }
    }

    /**
     * Called by the view to send a Start Navigate Scenario when any interactions occur.
     *
     * @param message String that is the value for the Custom Usage Context
     */
    fun sendStartNavigateScenario(message: String) = analyticsManager.sendScenarioAnalytics(
        StartNavigateScenario(
            AnalyticsPageName.HomePages.Home,
            ComponentName.ModalityWindow,
            UsageContext.Custom(message),
            StartNavigateExitApp.IsNotLeavingApp
        )
    )

    /**
     * This method determines if reservation types should be displayed based on the [selectedModalityType]
     * and [option]. If [selectedModalityType] is [ModalityType.PICKUP], it will always be shown. If the
     * [selectedModalityType] is [ModalityType.IN_STORE], the option will be shown if it has a non-empty
     * [ModalityOption.modalityTimeSlot] and in-store reservations are enabled.
     *
     * @param selectedModalityType  the currently selected [ModalityType]
     * @param option: the current [ModalityOption]
     *
     * @return if the reservation of the given modality should be shown.
     */
    fun showReservationOption(
        selectedModalityType: ModalityType?,
        option: ModalityOption?
    ) = if (selectedModalityType == ModalityType.PICKUP) {
        // PICKUP shows the reservation even when option is null or has no time slot.
        true
    } else {
        // Only IN_STORE can pass here; DELIVERY, SHIP and null always give false, and IN_STORE
        // also needs a non-empty time slot and the bootstrap feature turned on.
        selectedModalityType == ModalityType.IN_STORE &&
            !option?.modalityTimeSlot.isNullOrEmpty() &&
            configurationComponent.isBootstrapFeatureEnabled(
                BootstrapFeatureWrapper.BootstrapFeature.IN_STORE_RESERVATIONS
            )
    }

    /**
     * Sets the active [Modality] for a user based on [option].
     */
    private fun updateActiveModality(option: ModalityOption) = viewModelScope.launch {
        // No modality for this type leaves the active modality and the card state untouched.
        val modality = userModalityManager.getModalityByType(option.modalityType)

        if (modality == null) {
            postUpdatingModality(false)
        } else {
            val success = userModalityManager.setActiveModality(modality)

            if (success) {
                // Card state and the reservation-check flag change only when setActiveModality
                // reports success.
                clickListManager.setForceReservationCheck(false)
                // The card shows just the chosen option, wrapped as a one-item list.
                cardMutableModalityLiveData.postValue(
                    ModalityViewState(
                        modalityType = option.modalityType,
                        modalityOptions = listOf(option)
                    )
                )
                postUpdatingModality(false)
            } else {
                postUpdatingModality(false)
            }
        }
    }

    /**
     * Posts to updating modality.
     */
    private fun postUpdatingModality(updating: Boolean) {
        // postValue may be called off the main thread; delivery happens later on the main thread.
        updatingModalitySingleLiveEvent.postValue(updating)
    }

    private fun getCurrentModality() = userModalityManager.getActiveModality()

    private fun hasUserMadeASelection() =
        preferencesManager.getBoolean(HAS_USER_CHOSEN_MODALITY_KEY, false)

    private fun setUserHasSelectedModality() {
        preferencesManager.setBoolean(HAS_USER_CHOSEN_MODALITY_KEY, true)
    }

    companion object {
        /**
         * Persisted preference key; renaming it makes every user look like a first-time selector
         * again.
         */
        const val HAS_USER_CHOSEN_MODALITY_KEY = "hasUserChosenModalityKey"
    }
}
