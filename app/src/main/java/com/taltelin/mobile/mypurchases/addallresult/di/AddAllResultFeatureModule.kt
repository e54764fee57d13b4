/*
 * Lets Dagger inject the add-all result activity and create its view model. The injector gives the
 * activity its own activity-scoped subcomponent, and that subcomponent's module puts the view
 * model into the ViewModel map under its class key.
 */
package com.taltelin.mobile.mypurchases.addallresult.di

import androidx.lifecycle.ViewModel

import com.taltelin.mobile.mypurchases.addallresult.AddAllResultActivity
import com.taltelin.mobile.mypurchases.addallresult.AddAllResultViewModel
import com.taltelin.mobile.ui.dagger.ActivityScope
import com.taltelin.mobile.ui.viewmodel.ViewModelKey

import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap

/**
 * The screen that shows what adding all of a purchase's items to the cart did.
 */
@Module
abstract class AddAllResultFeatureModule {

    @ActivityScope
    @ContributesAndroidInjector(modules = [AddAllResultModule::class])
    abstract fun contributeAddAllResultActivity(): AddAllResultActivity

    /**
     * This module is installed only in the activity's subcomponent, so the view model binding is
     * not visible to other screens.
     */
    @Module
    abstract class AddAllResultModule {
        @Binds
        @IntoMap
        @ViewModelKey(AddAllResultViewModel::class)
        abstract fun bindAddAllResultViewModel(viewModel: AddAllResultViewModel): ViewModel
    }
}
