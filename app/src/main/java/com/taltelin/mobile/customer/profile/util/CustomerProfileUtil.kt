package com.taltelin.mobile.customer.profile.util

import androidx.annotation.WorkerThread
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.customer.profile.model.CustomerProfile
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Utility class that will provide access to an application-wide customer profile as well as to
 * authenticate based on extra information of that profile.
 */
@Deprecated(
    "Used only for legacy Java support",
    ReplaceWith("CustomerProfileRepository functions with Dagger")
)
object CustomerProfileUtil {
    /**
     * A SupervisorJob keeps one failed launch from cancelling the scope, so later calls still run.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Main + job)

    /**
     * Function for updating the [CustomerProfile] in the [CustomerProfileRepository]
     *
     * @param taltelinContext This context can be a reference to an [Activity], [Fragment], or an
     * [Application] to provide a context to insert the [CustomerProfile] in the
     * [CustomerProfileDatabase]
     * @param profile The [CustomerProfile] object that needs to be updated/inserted into the
     * [CustomerProfileDatabase]
     */
    @JvmStatic
    fun setCustomerProfile(taltelinContext: TaltelinContext, profile: CustomerProfile?): Job =
        scope.launch(Dispatchers.IO) {
            CustomerProfileRepository.getInstance(taltelinContext.applicationContext).run {
                // A null profile deletes the active one. The elvis also tests the result of
                // insert, so deleteActiveProfile would run as well if insert returned null.
                profile?.let { insert(it) } ?: deleteActiveProfile()
            }
        }

    /**
     * Function for getting the active profile via the shared [CustomerProfileRepository]
     *
     * @param taltelinContext This context can be a reference to an [Activity], [Fragment], or an
     * [Application] to provide a context to get the active profile from the
     * [CustomerProfileDatabase]
     *
     * @return The active [CustomerProfile] in the [CustomerProfileDatabase]. Returns `null` if there
     * is not an active profile
     */
    @JvmStatic
    @WorkerThread
    fun getCustomerProfile(taltelinContext: TaltelinContext): CustomerProfile? =
        CustomerProfileRepository.getInstance(taltelinContext.applicationContext).let {
            // The cached LiveData value is preferred. Only when it is unset does this fall back to
            // the repository lookup, which is why the function is marked for a worker thread.
            it.legacyProfileLiveData.value ?: it.getActiveProfile()?.run {
                CustomerProfile.from(this)
            }
        }

    /**
     * Function for determining if the active profile with the provided context has a Taltelin
     * Shopper's card. If the [CustomerProfile] does **NOT** have a loyalty card value, the `null`
     * check will return false.
     *
     * @param taltelinContext This context can be a reference to an [Activity], [Fragment], or an
     * [Application] to provide a context to get the active profile from the
     * [CustomerProfileDatabase]
     *
     * @return Returns whether there is a [Shopper's Card Number][CustomerProfile.getLoyaltyCardNumber]
     * within the found [CustomerProfile] via the provided [TaltelinContext]. Returns `false` if the
     * context is `null`.
     */
    @JvmStatic
    @WorkerThread
    fun isAuthenticatedWithShopperCard(taltelinContext: TaltelinContext?): Boolean =
        taltelinContext?.run {
            // A missing profile, a missing card number or a blank card number all count as not
            // authenticated.
            getCustomerProfile(this)?.loyaltyCardNumber?.isNotBlank() ?: false
        } ?: false
}
