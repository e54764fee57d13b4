/*
 * Provides the weekly ad service interface and DAO, unscoped, from the app's Retrofit instance and
 * context.
 */
package com.taltelin.mobile.weeklyads.di

import android.content.Context
import com.taltelin.mobile.weeklyads.repo.WeeklyAdsDao
import com.taltelin.mobile.weeklyads.repo.WeeklyAdsDatabase
import com.taltelin.mobile.weeklyads.service.WeeklyAdsApi
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

/**
 * The weekly ad service and the weekly ad database.
 */
@Module
class WeeklyAdsModule {

    /**
     * Retrofit builds the implementation from the annotated interface.
     */
    @Provides
    fun provideWeeklyAdsApi(retrofit: Retrofit): WeeklyAdsApi = retrofit.create(WeeklyAdsApi::class.java)

    /**
     * Each injection calls WeeklyAdsDatabase.getInstance and takes its DAO.
     */
    @Provides
    fun provideWeeklyAdsDao(context: Context): WeeklyAdsDao = WeeklyAdsDatabase.getInstance(context).weeklyAdsDao()
}
