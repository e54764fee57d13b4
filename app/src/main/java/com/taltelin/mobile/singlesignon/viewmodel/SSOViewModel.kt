/*
 * Holds the state of one single sign-on request and performs its approval. The caller sets
 * requestingApp and returnUrl, the UI reads the active customer profile, and approveSSORequest
 * creates an account for that customer's email through AccountManagerInteractor.
 */
package com.taltelin.mobile.singlesignon.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.customer.profile.model.ExpandedCustomerProfileEntity
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository
import com.taltelin.mobile.singlesignon.auth.AccountManagerInteractor
import com.taltelin.mobile.user.TaltelinUserManagerComponent

import javax.inject.Inject

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * View model for Single Sign On
 */
class SSOViewModel @Inject constructor(
        private val customerProfileRepository: CustomerProfileRepository,
        banner: TaltelinBanner,
        private val accountManagerInteractor: AccountManagerInteractor,
        private val userManagerComponent: TaltelinUserManagerComponent
) : ViewModel() {

    /**
     * Action name formed by appending a fixed suffix to the banner's package name.
     */
    val ssoAuthAction = banner.packageName + ".action.IS_USER_AUTHENTICATED"
    var requestingApp: String? = null
    var returnUrl: String? = null

    fun isUserAuthenticated(): Boolean {
        return userManagerComponent.isAuthenticated
    }

    fun getCustomerInfo(): ExpandedCustomerProfileEntity? {
        return customerProfileRepository.activeProfile
    }

    fun approveSSORequest(customerInfo: ExpandedCustomerProfileEntity) : Deferred<Boolean> {
        // Runs on the IO dispatcher within viewModelScope. It yields false when the profile has no
        // email or when createOrRecreateAccount returns null, and otherwise that call's result.
        return viewModelScope.async(Dispatchers.IO) {
            val emailAddress: String = customerInfo.emailAddress ?: return@async false
            accountManagerInteractor.createOrRecreateAccount(emailAddress) ?: false
        }
    }
}
