/*
 * Decides which TaltelinPay enrollment step a user should see and publishes it for the screen to
 * observe. checkState reads the bootstrap feature flag, sign-in status and new-user status on an
 * IO coroutine, picks one TaltelinPayEnrollmentStateCheck value, and posts it wrapped in an Event
 * to permissionCheckState. The screenshot toggle is read once, when the view model is built.
 */
package com.taltelin.mobile.krogerpay.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.taltelin.mobile.FeatureSet
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.components.Event
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.krogerpay.TaltelinPayUser
import com.taltelin.mobile.krogerpay.data.TaltelinPayEnrollmentStateCheck
import com.taltelin.mobile.user.TaltelinUserManagerComponent

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * View Model for TaltelinPay. Contains enrollment state logic and state management
 *
 * @property configurationComponent provides necessary feature toggles
 * @property taltelinPayUser - A class that represents the user & their state in the context of TaltelinPay
 * @property userManager provides the user's authentication state
 *
 */
class TaltelinPayViewModel @Inject constructor(
    private val configurationComponent: ConfigurationComponent,
    private val taltelinPayUser: TaltelinPayUser,
    private val userManager: TaltelinUserManagerComponent
) : ViewModel() {
    val permissionCheckState: LiveData<Event<TaltelinPayEnrollmentStateCheck>>
        get() = _permissionCheckState

    private val _permissionCheckState = MutableLiveData<Event<TaltelinPayEnrollmentStateCheck>>()

    /**
     * Evaluated once at construction, so a later toggle change only applies to a new instance.
     */
    val allowScreenShotsForTesting: Boolean =
        configurationComponent.isFeatureToggleEnabled(FeatureSet.FeatureToggle.FEATURE_TOGGLE_KP_ALLOW_SCREENSHOTS)

    fun checkState() = viewModelScope.launch(Dispatchers.IO) {
        // Branches are checked in order and the first match wins: with the feature off the result
        // is EXIT even for a signed-out user, while with it on, a signed-in user who is not new
        // gets PIN_ENTRY.
        val state = when {
            !configurationComponent.isBootstrapFeatureEnabled(BootstrapFeatureWrapper.BootstrapFeature.TALTELIN_PAY) ->
                TaltelinPayEnrollmentStateCheck.EXIT
            !userManager.isAuthenticated ->
                TaltelinPayEnrollmentStateCheck.REQUIRE_SIGN_IN
            taltelinPayUser.isNewUser() ->
                TaltelinPayEnrollmentStateCheck.PROCESS_ONBOARD
            else ->
                TaltelinPayEnrollmentStateCheck.PIN_ENTRY
        }
        setState(state)
    }

    private fun setState(state: TaltelinPayEnrollmentStateCheck) {
        // postValue is needed because checkState runs on an IO thread; LiveData hands the value to
        // observers on the main thread.
        _permissionCheckState.postValue(Event(state))
    }

    private fun getState(): TaltelinPayEnrollmentStateCheck? =
        permissionCheckState.value?.get()

}
