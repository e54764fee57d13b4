package com.taltelin.mobile.savings.balance

import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository
import com.taltelin.mobile.savings.balance.api.SavingsBalanceApi
import com.taltelin.mobile.savings.balance.api.model.SavingsBalanceContract
import com.taltelin.mobile.savings.balance.model.SavingsBalance
import com.taltelin.mobile.savings.balance.pref.SavingsPreferences
import com.taltelin.mobile.savings.balance.pref.model.SavingsBalanceEntity
import com.taltelin.mobile.util.time.DateTimeUtil
import java.util.Currency
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Cash back balance repository which exposes a flow of updates to the cash back balance for use by
 * ViewModels.
 */
@Singleton
class SavingsBalanceRepo
@Inject constructor(
    private val balanceApi: SavingsBalanceApi,
    private val savingsPreferences: SavingsPreferences,
    internal val customerProfileRepository: CustomerProfileRepository
) {
    // Starting at false lets the combined flow emit before any request has finished.
    private val lastRequestFailedChannel = ConflatedBroadcastChannel(false)
    private val lastRequestFailedFlow = lastRequestFailedChannel.asFlow()
    private val refreshMutex = Mutex()

    /**
     * Whether the last request attempt failed. Setting it to `true` also clears the cached balance.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal var lastRequestFailed: Boolean
        get() = lastRequestFailedChannel.value
        set(value) {
            // A conflated channel keeps only the newest value, so offer never drops this update.
            lastRequestFailedChannel.offer(value)
            if (value) {
                // Clearing the stored balance keeps an old value from appearing as content once
                // the failure flag is cleared.
                savingsPreferences.cashBackBalance = null
            }
        }

    internal val isRefreshing: Boolean get() = refreshMutex.isLocked

    /**
     * Whether the current cash back balance cache has expired.
     *
     * @return True if the cache needs to be refreshed.
     */
    private val isCacheExpired: Boolean
        get() {
            val currentTimeInMillis = DateTimeUtil.currentTimeInMillis
            val cashBackBalanceCacheTimestamp =
                savingsPreferences.cashBackBalanceCacheTimestamp ?: 0L
            // A missing timestamp counts as 0, so it is always expired; e.g. a balance stored
            // 3,600,001 ms ago is stale, 3,600,000 ms is not.
            return currentTimeInMillis - cashBackBalanceCacheTimestamp >
                CASH_BACK_BALANCE_CACHE_MAX_AGE_MILLIS
        }

    /**
     * Whether the current cash back balance cache is invalid, indicating a new request should be
     * triggered.
     *
     * @return True if the cache needs to be re-fetched.
     */
    private val isCacheInvalid: Boolean
        get() {
            val activeProfile = customerProfileRepository.getActiveProfileBlocking()
            // A changed or removed card number forces a fetch; no profile with no stored card
            // number counts as valid.
            return activeProfile?.loyaltyCardNumber !=
                savingsPreferences.cashBackBalanceLoyaltyCardNumber
        }

    /**
     * Flow of the current cash back balance. Each time this flow is collected it first emits
     * [SavingsBalance.Loading] and then calls [refresh].
     *
     * Note: [flowOn] is called to make sure the upstream operators run from [Dispatchers.IO]
     * rather than the default dispatcher.
     *
     * Note: There is no retry functionality. If the [refresh] call fails, the flow will be updated
     * with [SavingsBalance.Error.GenericError]. The user will be able to manually try again.
     *
     * The flow combines [SavingsPreferences.getCashBackBalanceFlow] (used as the single source of
     * truth for the balance data) with [lastRequestFailedFlow] (used to detect failures). It also
     * handles unauthenticated and no loyalty card number scenarios.
     */
    val cashBackBalance: Flow<SavingsBalance> = savingsPreferences
        .cashBackBalanceFlow
        .combine(lastRequestFailedFlow) { cashBackBalanceCurrencyAndTotal, lastRequestFailed ->
            cashBackBalanceCurrencyAndTotal to lastRequestFailed
        }
        .map { (cashBackBalanceCurrencyAndTotal, lastRequestFailed) ->
            when {
                // Order matters: the missing-profile and missing-card errors win over a failure
                // flag or a cached balance.
                customerProfileRepository.getActiveProfile() == null ->
                    SavingsBalance.Error.Unauthenticated
                customerProfileRepository.getActiveProfile()?.loyaltyCardNumber == null ->
                    SavingsBalance.Error.NoLoyaltyCard
                // isRefreshing is true only while a fetch holds the mutex.
                lastRequestFailed ->
                    SavingsBalance.Error.GenericError(isRefreshing)
                cashBackBalanceCurrencyAndTotal == null ->
                    SavingsBalance.Loading
                else -> getCurrency(
                    cashBackBalanceCurrencyAndTotal.currency
                )?.let {
                    SavingsBalance.Content(
                        it,
                        cashBackBalanceCurrencyAndTotal.total
                    )
                } ?: SavingsBalance.Error.GenericError(isRefreshing)
            }
        }
        .onStart {
            // onStart finishes before the upstream is collected, so Loading is shown first and the
            // first combined value already reflects this refresh.
            emit(SavingsBalance.Loading)
            refresh()
        }
        .flowOn(Dispatchers.IO)

    /**
     * Parse the currency code string into a [Currency]. The [SavingsBalanceEntity.currency] must
     * be a valid [ISO 4217](https://www.iso.org/iso-4217-currency-codes.html) code.
     *
     * @param currencyCode The ISO 4217 currency code (i.e. "USD", "EUR")
     *
     * @return The [Currency] representing the [currencyCode], if valid.
     */
    internal fun getCurrency(currencyCode: String): Currency? {
        return try {
            Currency.getInstance(currencyCode)
        } catch (exception: Throwable) {
            // Unknown or malformed codes give null, which callers treat as an error.
            null
        }
    }

    /**
     * Await the completion of the refresh operation. If it is already completed, calling this
     * method has no effect. If another coroutine already called this method while waiting
     * for the operation, the caller is added to a queue and notified when it is done, in
     * first-in/first-out order.
     */
    internal suspend fun awaitRefreshCompletion() {
        // Locking and unlocking at once does no work; it only suspends until the current holder
        // releases the mutex.
        refreshMutex.lock()
        refreshMutex.unlock()
    }

    /**
     * Make a blocking Retrofit call to the balance API and return the balance from the response
     * body.
     *
     * @return The [SavingsBalanceContract] from the API response, or `null` if the request fails.
     */
    @WorkerThread
    private fun getBalanceFromNetwork(): SavingsBalanceContract? {
        return try {
            val savingsBalanceCall = balanceApi
                .getSavingsBalance("cash_back")
            // A null body or missing field counts as a failed request, as does any thrown
            // exception.
            savingsBalanceCall.execute().body()?.data?.balance
        } catch (exception: Throwable) {
            null
        }
    }

    /**
     * Refresh the balance data and notify the flow. This will only fetch the balance from the
     * network if the cache has expired, it is invalid, or [force] is `true`. If it is already
     * refreshing, this refresh call will wait for that one to finish and not trigger a separate
     * one. The [lastRequestFailedFlow] will be updated according to the result of the operation.
     *
     * @param force True if the operation should be forced to run
     */
    suspend fun refresh(
        force: Boolean = false
    ) = withContext(Dispatchers.IO) {
        // Only one fetch runs at a time: a caller arriving while one is in flight waits for it
        // instead of sending a second request.
        if ((force || isCacheExpired || isCacheInvalid) && !isRefreshing) {
            refreshMutex.withLock {
                val total = getBalanceFromNetwork()?.total
                if (total == null) {
                    // Leaves the whole withContext block; withLock still releases the mutex on the
                    // way out.
                    lastRequestFailed = true
                    return@withContext
                }
                try {
                    // The total has the form "<currency code> <amount>"
                    val (currency, amountString) = total.split(" ")
                    val amount = amountString.toDoubleOrNull()
                    val currencyDisplayCharacters = getCurrency(currency)
                    if (currencyDisplayCharacters != null && amount != null) {
                        savingsPreferences.cashBackBalance = (
                            SavingsBalanceEntity(
                                currency = currencyDisplayCharacters.currencyCode,
                                total = amount
                            )
                        )
                        lastRequestFailed = false
                        // Timestamp and card number are written only after a parsed balance is
                        // stored, so both checks describe that balance.
                        savingsPreferences.cashBackBalanceCacheTimestamp =
                            DateTimeUtil.currentTimeInMillis
                        savingsPreferences.cashBackBalanceLoyaltyCardNumber =
                            customerProfileRepository.getActiveProfile()?.loyaltyCardNumber
                    } else {
                        lastRequestFailed = true
                    }
                } catch (exception: Throwable) {
                    lastRequestFailed = true
                }
            }
            return@withContext
        } else {
            awaitRefreshCompletion()
        }
    }

    companion object {
        /**
         * The maximum age for a cached balance entry before it is considered stale and a new
         * network request to refresh the balance is made.
         */
        private val CASH_BACK_BALANCE_CACHE_MAX_AGE_MILLIS = TimeUnit.HOURS.toMillis(1)
    }
}
