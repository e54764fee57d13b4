/*
 * Dagger module that builds the Digital Coupons Retrofit services and the Room DAOs. Each API
 * interface is created from the injected Retrofit. Each DAO is taken from a CouponDatabase, which
 * is built from the TaltelinContext's application context. No provider here is scoped, so Dagger
 * calls the method again for every injection unless the component scopes it.
 */
package com.taltelin.mobile.digitalcoupons.di

import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.coupon.browse.api.BrowseCategoryApi
import com.taltelin.mobile.coupon.browse.db.BrowseCategoryDao
import com.taltelin.mobile.coupon.db.CouponDatabase
import com.taltelin.mobile.coupon.espot.api.CouponEspotApi
import com.taltelin.mobile.coupon.espot.db.CouponEspotDao
import com.taltelin.mobile.digitalcoupons.dao.CouponSubGroupMapperDao
import com.taltelin.mobile.digitalcoupons.dao.FilterGroupDao
import com.taltelin.mobile.digitalcoupons.dao.FilterSubGroupDao
import com.taltelin.mobile.digitalcoupons.domain.CouponContentUri
import com.taltelin.mobile.digitalcoupons.service.ws.CouponService
import dagger.Module
import dagger.Provides
import javax.inject.Named
import retrofit2.Retrofit

/**
 * Provides Dagger dependencies to the Digital Coupons module.
 */
@Module
class CouponProviderModule {

    /**
     * Provides the [CouponService] to access various APIs used in the Digital Coupons module.
     *
     * @param retrofit [Retrofit] object used to construct the service.
     *
     * @returns [CouponService] instance.
     */
    @Provides
    fun provideCouponService(retrofit: Retrofit): CouponService {
        // Retrofit builds an implementation of the annotated CouponService interface at runtime.
        return retrofit.create(CouponService::class.java)
    }

    /**
     * Provides the [BrowseCategoryApi] to fetch various category data
     */
    @Provides
    @JvmName("provideCouponsBrowseApi\$coupon_provider_release")
    internal fun provideCouponsBrowseApi(retrofit: Retrofit) =
        retrofit.create(BrowseCategoryApi::class.java)

    /**
     * Provides the [CouponEspotApi] to fetch the Espot data
     */
    @Provides
    @JvmName("provideCouponsToaApi\$coupon_provider_release")
    internal fun provideCouponsToaApi(retrofit: Retrofit) =
        retrofit.create(CouponEspotApi::class.java)

    /**
     * Using the application context keeps the database from holding a reference to a shorter-lived
     * context such as an activity.
     */
    @Provides
    fun provideCouponDatabase(taltelinContext: TaltelinContext): CouponDatabase {
        return CouponDatabase(taltelinContext.applicationContext)
    }

    /**
     * Every DAO provider depends on CouponDatabase, so Dagger resolves provideCouponDatabase first
     * for each of them.
     */
    @Provides
    fun provideFilterGroupDao(couponDatabase: CouponDatabase): FilterGroupDao {
        return couponDatabase.filterGroupDao()
    }

    @Provides
    fun provideFilterSubGroupDao(couponDatabase: CouponDatabase): FilterSubGroupDao {
        return couponDatabase.filterSubGroupDao()
    }

    @Provides
    fun provideSubGroupMapperDao(couponDatabase: CouponDatabase): CouponSubGroupMapperDao {
        return couponDatabase.couponSubGroupMapperDao()
    }

    @Provides
    @JvmName("provideBrowseCategoryDao\$coupon_provider_release")
    internal fun provideBrowseCategoryDao(couponDatabase: CouponDatabase): BrowseCategoryDao {
        return couponDatabase.browseCategoryDao()
    }

    @Provides
    @JvmName("provideCouponEspotDao\$coupon_provider_release")
    internal fun provideCouponEspotDao(couponDatabase: CouponDatabase): CouponEspotDao {
        return couponDatabase.couponEspotDao()
    }

    @Provides
    @Named("CONTENT_URI_COUPON_DATABASE")
    @JvmName("provideContentUriCouponDatabase\$coupon_provider_release")
    internal fun provideContentUriCouponDatabase() = CouponContentUri.CONTENT_URI_COUPON_DATABASE
}
