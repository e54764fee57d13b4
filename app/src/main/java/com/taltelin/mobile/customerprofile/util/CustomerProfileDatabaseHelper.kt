/*
 * Moves a signed-in user's customer profile into the repository when the app starts, and deletes a
 * profile on sign-out. appStart acts only when the repository holds no profiles and the user is
 * authenticated. It first tries the JSON profile kept in preferences, falls back to one network
 * call, inserts whatever it gets, and then removes both preference keys. Both public methods do
 * blocking work and are marked for worker threads.
 */
package com.taltelin.mobile.customerprofile.util

import androidx.annotation.WorkerThread

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.customer.profile.model.CustomerProfile
import com.taltelin.mobile.customer.profile.model.CustomerProfileEntity
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository
import com.taltelin.mobile.customerprofile.service.CustomerProfileApi
import com.taltelin.mobile.user.TaltelinUserManagerComponent

import java.io.IOException

import javax.inject.Inject

import kotlin.jvm.JvmOverloads

/**
 * This class deals with database actions as a part of customer profile
 */
class CustomerProfileDatabaseHelper @Inject constructor(
        private val repo: CustomerProfileRepository,
        private val userManagerComponent: TaltelinUserManagerComponent,
        private val customerProfileApi: CustomerProfileApi,
        private val taltelinContext: TaltelinContext
) {

    companion object {
        private const val PREFERENCE_CUSTOMER_PROFILE = "customerProfile"
        private const val PREFERENCE_CUSTOMER_PROFILE_NEW = "customerProfileNew"
    }

    /**
     * Remove all the references of old customer profile
     */
    private fun clearCustomerProfilePreferences() {
        taltelinContext.preferencesManager.remove(PREFERENCE_CUSTOMER_PROFILE)
        taltelinContext.preferencesManager.remove(PREFERENCE_CUSTOMER_PROFILE_NEW)
    }

    /**
     * @return [CustomerProfile] from the stored preference in the device
     */
    @Suppress("SwallowedException")
    private fun getLegacyCustomerProfile(): CustomerProfile? {
        // Only the newer key is ever read; the older key is only removed.
        val profileString = taltelinContext.preferencesManager.getString(PREFERENCE_CUSTOMER_PROFILE_NEW)
        return if (profileString.isNullOrEmpty()) {
            return null
        } else {
            try {
                Gson().fromJson(profileString, CustomerProfile::class.java)
            } catch (e: JsonSyntaxException) {
                // Malformed JSON yields null, so appStart falls through to the network fetch
                // instead of failing.
                null
            }
        }
    }

    @WorkerThread
    fun appStart() {

        // checking whether any profile exists
        if (repo.allProfiles.isEmpty()) {
            if (userManagerComponent.isAuthenticated) {
                getLegacyCustomerProfile()?.let {
                    // migrating old customer profile into new db
                    repo.insert(it)
                } ?: run {
                    // no stored profile, fetching it from the service
                    val profile = try {
                        // execute() blocks the calling thread. With a Retrofit-style call, body()
                        // is null for an unsuccessful response, so that case counts as "no
                        // profile", the same as an IOException. Any other exception propagates out
                        // of appStart.
                        customerProfileApi.getCustomerProfile(taltelinContext.banner.bannerKey).execute().body()
                    } catch (ex: IOException) {
                        null
                    }
                    profile?.let {
                        repo.insert(it)
                    }
                }
                // This runs whether or not a profile was inserted, so a failed fetch still drops
                // the stored keys. Later starts then depend on the network alone.
                clearCustomerProfilePreferences()
            }
        }
    }

    /**
     * Deletes the given customer profile, by default the active one.
     */

    @JvmOverloads
    @WorkerThread
    fun userSignOut(customerProfile: CustomerProfileEntity? = repo.activeProfile?.customerProfile): Unit? {
        // The default argument is evaluated at each call, so omitting it targets whichever profile
        // is active at that moment. A null argument, or no active profile, returns null without
        // touching the repository. @JvmOverloads gives Java callers a no-argument overload.
        return customerProfile?.let {
            repo.delete(it)
        }
    }
}
