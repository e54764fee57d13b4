package com.taltelin.mobile.singlesignon.auth

import android.accounts.Account
import android.accounts.AccountManager
import android.os.Build
import android.os.Bundle
import com.taltelin.mobile.singlesignon.util.SSOUtil
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class AccountManagerInteractor @Inject constructor(
    private val accountManager: AccountManager,
    private val ssoUtil: SSOUtil
) {
    /**
     * Matches on exact, case-sensitive name equality and returns null when no account has that
     * name.
     */
    private fun findAccountManagerAccount(email: String): Account? {
        val accounts = accountManager.getAccountsByType(ACCOUNT_MANAGER_TYPE)
        for (account in accounts) {
            if (account.name == email) {
                return account
            }
        }

        return null
    }

    /**
     * Create and associate the given email address to the application in Android AccountManager.
     */
    internal suspend fun createAccount(email: String): Boolean {
        val newAccount = Account(email, ACCOUNT_MANAGER_TYPE)
        val existingAccounts = accountManager.getAccountsByType(ACCOUNT_MANAGER_TYPE)
        if (existingAccounts.isNotEmpty() && existingAccounts[0].name != email) {
            // An account registered under another email is removed first
            removeAccount()
        }

        // From API 26 on, the visibility map lets the listed package see the new account.
        // addAccountExplicitly returns false if the account already exists.
        return if (SDK_ABOVE_OREO) {
            accountManager.addAccountExplicitly(
                newAccount,
                null,
                Bundle.EMPTY,
                ssoUtil.getAccountManagerPackageVisibilityMap()
            )
        } else {
            accountManager.addAccountExplicitly(newAccount, null, Bundle.EMPTY)
        }
    }

    private fun explicitlyRemoveAccount(account: Account) {
        // The pre-API-22 removeAccount is asynchronous, and its future is not awaited here.
        if (SDK_ABOVE_LOLLIPOP) {
            accountManager.removeAccountExplicitly(account)
        } else {
            accountManager.removeAccount(account, null, null)
        }
    }

    /**
     * Checks AccountManager for an existing account, removes if it exists and then creates
     * account with proper type parameters.
     *
     * @return true if the account was created.
     */
    suspend fun createOrRecreateAccount(email: String): Boolean {
        // Any same-email account is removed first, so createAccount does not fail because the
        // account already exists.
        findAccountManagerAccount(email)?.let { account ->
            explicitlyRemoveAccount(account)
        }
        if (createAccount(email)) {
            // Account equality is by name and type, so this targets the account just added.
            val acct = Account(email, ACCOUNT_MANAGER_TYPE)
            accountManager.setAuthToken(
                acct,
                ACCOUNT_MANAGER_TOKEN_TYPE,
                TEMPORARY_INVALID_AUTH_TOKEN
            )
            // Set a temporarily invalid auth token and immediately invalidate it
            accountManager.invalidateAuthToken(ACCOUNT_MANAGER_TYPE, TEMPORARY_INVALID_AUTH_TOKEN)
            return true
        }
        return false
    }

    /**
     * Removes the first account of [ACCOUNT_MANAGER_TYPE] from the account manager, if any.
     */
    suspend fun removeAccount() {
        // AccountManager calls can block, so they run on the IO dispatcher.
        withContext(Dispatchers.IO) {
            accountManager.getAccountsByType(ACCOUNT_MANAGER_TYPE)
                .firstOrNull()?.let { explicitlyRemoveAccount(it) }
        }
    }

    /**
     * Blocking version of [removeAccount]
     */
    fun removeAccountBlocking() {
        // Blocks the calling thread until the removal finishes.
        runBlocking {
            removeAccount()
        }
    }

    companion object {
        private const val TALTELIN_MOBILE_SERVICE_SELECTOR_PACKAGE =
            "com.taltelin.mobile.mobileserviceselector"

        const val ACCOUNT_MANAGER_TYPE = "com.taltelin.auth.sso"
        const val ACCOUNT_MANAGER_TOKEN_TYPE = "OAuth_Access_Token_Only"

        // placeholder auth token that is set and immediately invalidated
        private const val TEMPORARY_INVALID_AUTH_TOKEN = ""

        /**
         * True from API 22 (LOLLIPOP_MR1), the level where removeAccountExplicitly is available.
         */
        private val SDK_ABOVE_LOLLIPOP = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1
        private val SDK_ABOVE_OREO = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
        /**
         * Callers must handle null below API 26.
         */
        val ACCOUNT_MANAGER_PACKAGE_VISIBILITY = if (SDK_ABOVE_OREO) {
            mapOf(TALTELIN_MOBILE_SERVICE_SELECTOR_PACKAGE to AccountManager.VISIBILITY_VISIBLE)
        } else {
            // These methods only apply for SDK version 26 and above
            null
        }
    }
}
