/*
 * Dagger module that lets dagger-android inject the scan activity and its three tab fragments. It
 * puts the feature's view model into the multibound ViewModel map and builds the scan API from the
 * app's shared Retrofit instance. Each ContributesAndroidInjector method generates its own
 * subcomponent, whose scope annotation ties scoped bindings to one screen instance.
 */
package com.taltelin.mobile.bestCustomerConnect.di

import androidx.lifecycle.ViewModel
import com.taltelin.mobile.bestCustomerConnect.repository.BestCustomerConnectApi
import com.taltelin.mobile.bestCustomerConnect.view.BestCustomerConnectActivity
import com.taltelin.mobile.bestCustomerConnect.view.HowitWorksFragment
import com.taltelin.mobile.bestCustomerConnect.view.ScanFragment
import com.taltelin.mobile.bestCustomerConnect.view.ScanHistoryFragment
import com.taltelin.mobile.bestCustomerConnect.viewmodel.BestCustomerConnectViewModel
import com.taltelin.mobile.ui.dagger.ActivityScope
import com.taltelin.mobile.ui.dagger.FragmentScope
import com.taltelin.mobile.ui.viewmodel.ViewModelKey
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap
import retrofit2.Retrofit

/**
 * Registers the in-store scan screens with dagger-android, binds their view model and provides
 * the scan API.
 */
@Module
abstract class BestCustomerConnectFeatureModule {

    @ActivityScope
    @ContributesAndroidInjector
    abstract fun contributeBestCustomerConnectActivity(): BestCustomerConnectActivity

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributeScanFragment(): ScanFragment

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributeHowitWorksFragment(): HowitWorksFragment

    @FragmentScope
    @ContributesAndroidInjector
    abstract fun contributeScanHistoryFragment(): ScanHistoryFragment

    /**
     * Keyed by the view model class, so a ViewModelProvider.Factory reading this map can build
     * BestCustomerConnectViewModel, as the activity does through viewModels { viewModelFactory }.
     */
    @Binds
    @IntoMap
    @ViewModelKey(BestCustomerConnectViewModel::class)
    abstract fun bindBestCustomerConnectViewModel(viewModel: BestCustomerConnectViewModel): ViewModel

    companion object {
        /**
         * It has no scope, so every injection calls retrofit.create again and gets a new proxy
         * over the same Retrofit configuration.
         */
        @Provides
        fun provideBestCustomerConnectApi(retrofit: Retrofit): BestCustomerConnectApi =
            retrofit.create(BestCustomerConnectApi::class.java)
    }
}
