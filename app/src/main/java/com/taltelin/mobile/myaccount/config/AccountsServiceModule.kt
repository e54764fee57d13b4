/*
 * Supplies an AccountsApi to the Dagger graph by having the injected Retrofit instance build an
 * implementation of that interface.
 */
package com.taltelin.mobile.myaccount.config

import com.taltelin.mobile.myaccount.service.AccountsApi
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

/**
 * This module provides the accounts service api.
 */
@Module
class AccountsServiceModule {

    @Provides
    fun provideAccountsApi(retrofit: Retrofit): AccountsApi {
        return retrofit.create(AccountsApi::class.java)
    }
}
