/*
 * Caches a cashback balance, its cache timestamp and a loyalty card number in preferences through
 * TaltelinPreferencesManager. Absence is stored as a sentinel: -1 for numbers and an empty string
 * for text. Getters map these sentinels back to null. The balance is split across a currency key
 * and a total key, and is exposed as one entity only when both are present. cashBackBalanceFlow
 * emits the stored balance when collected, re-emits when the total key changes, and unregisters
 * its listener when collection ends.
 */
package com.taltelin.mobile.savings.balance.pref

import android.content.SharedPreferences
import androidx.annotation.VisibleForTesting
import com.taltelin.mobile.context.TaltelinPreferencesManager
import com.taltelin.mobile.savings.balance.pref.model.SavingsBalanceEntity
import javax.inject.Inject
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Savings preferences.
 */
class SavingsPreferences @Inject constructor(private val preferencesManager: TaltelinPreferencesManager) {
    /**
     * Each collector gets its own listener, and the stored balance is emitted before registration
     * so a collector sees a value even if nothing changes.
     */
    val cashBackBalanceFlow: Flow<SavingsBalanceEntity?> =
        callbackFlow<SavingsBalanceEntity?> {
            val listener: SharedPreferences.OnSharedPreferenceChangeListener =
                object : SharedPreferences.OnSharedPreferenceChangeListener {
                    override fun onSharedPreferenceChanged(
                        sharedPreferences: SharedPreferences,
                        key: String?
                    ) {
                        // Only the total key triggers a re-read, and the cashBackBalance setter
                        // writes that key last.
                        if (key == PREF_CASH_BACK_BALANCE_TOTAL) {
                            offer(cashBackBalance)
                        }
                    }
                }

            offer(cashBackBalance)
            preferencesManager.registerOnChangeListener(listener)
            // awaitClose suspends the producer until the collector cancels, then removes the
            // listener so it is not kept registered afterwards.
            awaitClose { preferencesManager.unregisterOnChangeListener(listener) }
        }

    private var cashBackBalanceCurrency: String?
        get() {
            // An absent key and an explicitly stored empty string both read back as null.
            return preferencesManager.getString(
                PREF_CASH_BACK_BALANCE_CURRENCY,
                EMPTY_PREFERENCE_STRING
            )
                .let { if (it == EMPTY_PREFERENCE_STRING) null else it }
        }
        set(value) {
            preferencesManager.setString(PREF_CASH_BACK_BALANCE_CURRENCY, value)
        }

    private var cashBackBalanceTotal: Double?
        get() {
            return preferencesManager.getDouble(
                PREF_CASH_BACK_BALANCE_TOTAL,
                EMPTY_PREFERENCE_DOUBLE
            )
                .let { if (it == EMPTY_PREFERENCE_DOUBLE) null else it }
        }
        set(value) {
            // A null total is stored as the -1.0 sentinel, so a stored total of exactly -1.0 also
            // reads back as null.
            preferencesManager.setDouble(PREF_CASH_BACK_BALANCE_TOTAL, value ?: EMPTY_PREFERENCE_DOUBLE)
        }

    var cashBackBalance: SavingsBalanceEntity?
        get() {
            val cashBackBalanceCurrency = cashBackBalanceCurrency
            val cashBackBalanceTotal = cashBackBalanceTotal
            // Both halves must be present; for example, a stored currency "EUR" with no stored
            // total yields null rather than a partial entity.
            return if (cashBackBalanceCurrency == null || cashBackBalanceTotal == null) {
                null
            } else {
                SavingsBalanceEntity(
                    cashBackBalanceCurrency,
                    cashBackBalanceTotal
                )
            }
        }
        set(value) {
            // Assigning null clears both halves: the currency through setString(null), and the
            // total through the -1.0 sentinel.
            cashBackBalanceCurrency = value?.currency
            cashBackBalanceTotal = value?.total
        }

    var cashBackBalanceCacheTimestamp: Long?
        get() {
            return preferencesManager.getLong(
                PREF_CASH_BACK_BALANCE_CACHE_TIMESTAMP,
                EMPTY_PREFERENCE_LONG
            )
                .let { if (it == EMPTY_PREFERENCE_LONG) null else it }
        }
        set(value) {
            // A null timestamp is stored as -1L, which the getter turns back into null.
            preferencesManager.setLong(PREF_CASH_BACK_BALANCE_CACHE_TIMESTAMP, value ?: EMPTY_PREFERENCE_LONG)
        }

    var cashBackBalanceLoyaltyCardNumber: String?
        get() {
            return preferencesManager.getString(
                PREF_CASH_BACK_BALANCE_CACHE_LOYALTY_CARD_NUMBER,
                EMPTY_PREFERENCE_STRING
            )
                .let { if (it == EMPTY_PREFERENCE_STRING) null else it }
        }
        set(value) {
            // Unlike the numeric setters, null is passed straight to setString with no sentinel
            // substitution.
            preferencesManager.setString(PREF_CASH_BACK_BALANCE_CACHE_LOYALTY_CARD_NUMBER, value)
        }

    companion object {
        private const val EMPTY_PREFERENCE_DOUBLE = -1.0
        private const val EMPTY_PREFERENCE_LONG = -1L
        private const val EMPTY_PREFERENCE_STRING = ""

        /**
         * The key names are visible to tests so they can seed or inspect the raw preference
         * values.
         */
        @VisibleForTesting
        const val PREF_CASH_BACK_BALANCE_TOTAL = "PREF_CASH_BACK_BALANCE_TOTAL"

        @VisibleForTesting
        const val PREF_CASH_BACK_BALANCE_CURRENCY = "PREF_CASH_BACK_BALANCE_CURRENCY"

        @VisibleForTesting
        const val PREF_CASH_BACK_BALANCE_CACHE_TIMESTAMP = "PREF_CASH_BACK_BALANCE_CACHE_TIMESTAMP"

        @VisibleForTesting
        const val PREF_CASH_BACK_BALANCE_CACHE_LOYALTY_CARD_NUMBER =
            "PREF_CASH_BACK_BALANCE_CACHE_LOYALTY_CARD_NUMBER"
    }
}
