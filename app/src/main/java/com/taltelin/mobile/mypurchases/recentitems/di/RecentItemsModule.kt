/*
 * Binds RecentItemsViewModel into the ViewModel multibinding map under its own class key, and
 * provides RecentItemsApi from a companion @Provides method. The API is built from the injected
 * Retrofit through createMockOrDefault, which also receives the context, the configuration and two
 * mock-data JSON asset paths.
 */
package com.taltelin.mobile.mypurchases.recentitems.di

import android.content.Context
import androidx.lifecycle.ViewModel
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.mockdata.createMockOrDefault
import com.taltelin.mobile.mypurchases.recentitems.RecentItemsViewModel
import com.taltelin.mobile.mypurchases.recentitems.network.RecentItemsApi
import com.taltelin.mobile.ui.viewmodel.ViewModelKey
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import retrofit2.Retrofit

/**
 * Dagger module that exposes the [RecentItemsViewModel]
 *
 * and its related dependencies for the [RecentItemsFragment].
 */
@Module
internal interface RecentItemsModule {

    companion object {

        @Provides
        @JvmName("provideRecentItemsApi\$app_owensmarketRelease")
        internal fun provideRecentItemsApi(
            retrofit: Retrofit,
            context: Context,
            config: ConfigurationComponent
        ): RecentItemsApi {
            // The first path holds recent-items response data and the second holds alternate
            // response codes for the same endpoint.
            return retrofit.createMockOrDefault<RecentItemsApi>(
                RecentItemsApi::class.java,
                context,
                config,
                "mock-data/data-repath/recent-items.json",
                "mock-data/alternate-response-codes/recent-items.json"
            )
        }
    }

    /**
     * RecentItemsViewModel must itself be injectable, since Dagger supplies this parameter to fill
     * the map entry.
     */
    @Binds
    @IntoMap
    @ViewModelKey(RecentItemsViewModel::class)
    fun bindRecentItemsViewModel(viewModel: RecentItemsViewModel): ViewModel
}
