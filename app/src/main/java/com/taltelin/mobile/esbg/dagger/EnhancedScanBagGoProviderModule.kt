/*
 * Supplies the scan-bag-go data access objects and cache loaders through provider methods. The
 * three DAOs come from the EsbgDatabase returned by getInstance(context), and the two loaders are
 * tied to bundled raw resource files.
 */
package com.taltelin.mobile.esbg.dagger

import android.content.Context
import com.taltelin.mobile.R
import com.taltelin.mobile.esbg.repository.LoadExceptionsCacheFromFileUseCase
import com.taltelin.mobile.esbg.repository.LoadProductCacheFromFileUseCase
import com.taltelin.mobile.esbg.repository.SbgBagItemDAO
import com.taltelin.mobile.esbg.repository.SbgExceptionsItemDAO
import com.taltelin.mobile.esbg.repository.SbgProductCacheItemDAO
import com.taltelin.mobile.esbg.room.EsbgDatabase
import dagger.Module
import dagger.Provides

/**
 * Enhanced ScanBagGo Provider Module
 *
 */
@Module
class EnhancedScanBagGoProviderModule {

    /**
     * There is no scope annotation, so Dagger calls this method again for every injection point
     * that asks for the DAO.
     */
    @Provides
    @JvmName("provideSbgBagItemDAO\$app_owensmarketRelease")
    internal fun provideSbgBagItemDAO(context: Context): SbgBagItemDAO =
        EsbgDatabase.getInstance(context).bagItemDAO()

    @Provides
    @JvmName("provideSbgExceptionsItemDAO\$app_owensmarketRelease")
    internal fun provideSbgExceptionsItemDAO(context: Context): SbgExceptionsItemDAO =
        EsbgDatabase.getInstance(context).exceptionsCacheDAO()

    @Provides
    @JvmName("provideSbgProductCacheItemDAO\$app_owensmarketRelease")
    internal fun provideSbgProductCacheItemDAO(context: Context): SbgProductCacheItemDAO =
        EsbgDatabase.getInstance(context).productCacheDAO()

    @Provides
    @JvmName("provideLoadExceptionsCacheUseCase\$app_owensmarketRelease")
    internal fun provideLoadExceptionsCacheUseCase(context: Context): LoadExceptionsCacheFromFileUseCase {
        // The raw resource id chooses which bundled file the exceptions loader is given, and R.raw
        // references are checked when the app is compiled.
        return LoadExceptionsCacheFromFileUseCase(context, R.raw.esbg_item_exceptions)
    }

    @Provides
    @JvmName("provideLoadProductCacheUseCase\$app_owensmarketRelease")
    internal fun provideLoadProductCacheUseCase(context: Context): LoadProductCacheFromFileUseCase {
        return LoadProductCacheFromFileUseCase(context, R.raw.esbg_upc_cache)
    }
}
