/*
 * Registers RegistrationEnterZipActivity with dagger-android. The activity's class keys a map
 * entry holding a subcomponent factory, and that activity-scoped subcomponent, assembled from the
 * registration API, account, user, preferred-store and view-model modules, performs the injection.
 */
package com.taltelin.mobile.registration.config;

import com.taltelin.mobile.myaccount.config.AccountsServiceModule;
import com.taltelin.mobile.registration.ui.RegistrationEnterZipActivity;
import com.taltelin.mobile.storelocator.PreferredStoreApiModule;
import com.taltelin.mobile.ui.dagger.ActivityScope;
import com.taltelin.mobile.user.config.UserServiceModule;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Module for the {@link RegistrationEnterZipActivity}
 */
@dagger.Module(subcomponents = {
        RegistrationFeatureModule_ContributeRegistrationEnterZipActivity.RegistrationEnterZipActivitySubcomponent.class})
public abstract class RegistrationFeatureModule_ContributeRegistrationEnterZipActivity {
    // The constructor is private because the module is never instantiated; Dagger reads only its
    // annotations.
    private RegistrationFeatureModule_ContributeRegistrationEnterZipActivity() {}

    // When the activity requests injection, its runtime class is looked up in this map to find the
    // subcomponent factory.
    @dagger.Binds
    @dagger.multibindings.IntoMap
    @dagger.multibindings.ClassKey(RegistrationEnterZipActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            RegistrationFeatureModule_ContributeRegistrationEnterZipActivity.RegistrationEnterZipActivitySubcomponent.Factory factory);


    // Activity scoped: the factory makes a new subcomponent for each activity instance, so scoped
    // bindings are not shared between instances.
    @dagger.Subcomponent(modules = {
            RegistrationApiModule.class,
            AccountsServiceModule.class,
            UserServiceModule.class,
            PreferredStoreApiModule.class,
            RegistrationViewModelModule.class
    })
    @ActivityScope
    public interface RegistrationEnterZipActivitySubcomponent extends AndroidInjector<RegistrationEnterZipActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<RegistrationEnterZipActivity> {}

    }
}
