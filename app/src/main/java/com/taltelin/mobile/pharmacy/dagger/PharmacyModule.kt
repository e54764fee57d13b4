package com.taltelin.mobile.pharmacy.dagger

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.taltelin.mobile.checkout.di.WalletServiceModule
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.pharmacy.domain.repos.PharmacyUserRepo
import com.taltelin.mobile.pharmacy.domain.repos.PharmacyUserUtil
import com.taltelin.mobile.pharmacy.service.ws.PharmacyApi
import dagger.Module
import dagger.Provides
import javax.inject.Named
import retrofit2.Retrofit

/**
 * What the pharmacy screens and services share: the pharmacy API, the Gson that reads pharmacy
 * error bodies, and the signed-in pharmacy user; the wallet service of the card screens.
 */
@Module(includes = [WalletServiceModule::class])
class PharmacyModule {

    @Provides
    fun providePharmacyApi(retrofit: Retrofit): PharmacyApi = retrofit.create(PharmacyApi::class.java)

    @Provides
    @Named(PHARMACY_GSON)
    fun providePharmacyGson(): Gson = GsonBuilder().create()

    @Provides
    fun providePharmacyUserRepo(taltelinContext: TaltelinContext): PharmacyUserRepo =
        PharmacyUserUtil.getPharmacyUserRepo(taltelinContext)

    companion object {
        const val PHARMACY_GSON = "PharmGson"
    }
}
