/*
 * Redeems cash back and reports the outcome as a CashOutBalance. cashBackBalance calls
 * redeemCashBackCall, which runs the blocking API call on the IO dispatcher and returns null on
 * any thrown failure. On a 2xx reply, the returned total is parsed and cached in
 * SavingsPreferences before a Content result is built. The cache entry also gets a timestamp and
 * the active profile's loyalty card number. Other outcomes become Error results with a fixed type
 * string.
 */
package com.taltelin.mobile.savings.cashout

import androidx.annotation.WorkerThread
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository
import com.taltelin.mobile.http.Response
import com.taltelin.mobile.savings.balance.pref.SavingsPreferences
import com.taltelin.mobile.savings.balance.pref.model.SavingsBalanceEntity
import com.taltelin.mobile.savings.cashout.api.CashOutRedemptionApi
import com.taltelin.mobile.savings.cashout.api.model.CashOutBalance
import com.taltelin.mobile.savings.cashout.api.model.CashOutRedemptionContract
import com.taltelin.mobile.savings.cashout.api.model.CashOutRedemptionsRequest
import com.taltelin.mobile.util.app.ErrorResponse
import com.taltelin.mobile.util.time.DateTimeUtil
import dagger.Reusable
import java.util.Currency
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The repository for cash out.
 */
@Reusable
class CashOutRepo @Inject constructor(
    private val cashOutRedemptionApi: CashOutRedemptionApi,
    private val savingsPreferences: SavingsPreferences,
    private val customerProfileRepository: CustomerProfileRepository
) {

    /**
     * Redeems cash back and returns the resulting balance.
     */
    suspend fun cashBackBalance(cashOutRedemptionRequest: CashOutRedemptionsRequest): CashOutBalance {
        val response = redeemCashBackCall(cashOutRedemptionRequest)
        return when {
            // A null response, from a thrown call, fails both this range check and the 403 check,
            // so it ends up as CASH_OUT_ERROR.
            response?.code() in 200..299 -> {
                val cashBackBalance = response?.body()?.data?.redemptionDetails?.total
                // The cache is written before the result is returned, so readers of
                // SavingsPreferences see the new total. A null total gives no amount token, so
                // nothing is stored.
                updateSavingsPreferences(cashBackBalance ?: "")
                CashOutBalance.Content(
                    response?.body()?.data?.amount.orEmpty(),
                    response?.body()?.data?.redemptionDetails
                )
            }
            // A 403 status is read as the cash back having already been redeemed.
            response?.code() == 403 -> {
                CashOutBalance.Error("CASH_OUT_ALREADY_REDEEMED")
            }
            else -> {
                CashOutBalance.Error("CASH_OUT_ERROR")
            }
        }
    }

    @WorkerThread
    internal suspend fun redeemCashBackCall(
        cashOutRedemptionRequest: CashOutRedemptionsRequest
    ): Response<CashOutRedemptionContract, ErrorResponse>? {
        // execute() blocks, so it runs on the IO dispatcher. Any thrown error becomes null instead
        // of reaching the caller.
        return withContext(Dispatchers.IO) {
            try {
                cashOutRedemptionApi.redeemCashBack(
                    amount = cashOutRedemptionRequest.amount,
                    accountType = cashOutRedemptionRequest.accountType,
                    paypalId = cashOutRedemptionRequest.paypalId
                ).execute()
            } catch (t: Throwable) {
                null
            }
        }
    }

    // Expects "<currency code> <amount>", e.g. "USD 12.34"
    private suspend fun updateSavingsPreferences(data: String) {
        val splitString = data.split(" ")
        val currencyCode = splitString[0]
        val fourList = splitString.getOrNull(1)
        val currency = getCurrency(currencyCode)?.currencyCode
        // The balance is stored only when both parts parse. For example, "USD 12.34" saves
        // currency USD and total 12.34, while "12.34" alone has no second token and leaves the
        // cache as it was.
        fourList?.toDoubleOrNull()
            .takeIf { it != null && currency != null }
            ?.let { balance ->
                savingsPreferences.cashBackBalance = SavingsBalanceEntity(
                    currency = currency ?: "",
                    total = balance
                )
                savingsPreferences.cashBackBalanceCacheTimestamp =
                    DateTimeUtil.getCurrentTimeInMillis()
                savingsPreferences.cashBackBalanceLoyaltyCardNumber =
                    customerProfileRepository.getActiveProfile()?.loyaltyCardNumber
            }
    }

    private fun getCurrency(currencyCode: String): Currency? {
        return try {
            // Currency.getInstance throws for codes that are not ISO 4217 codes, and this turns
            // that into null.
            Currency.getInstance(currencyCode)
        } catch (t: Throwable) {
            null
        }
    }
}
