/*
 * Registers RegistrationActivity with dagger-android. A map entry keyed by the activity class
 * leads to a subcomponent factory, and the activity-scoped subcomponent, assembled from the
 * registration API, account, user, preferred-store and view-model modules, injects the activity.
 */
package com.taltelin.mobile.registration.config;

import com.taltelin.mobile.myaccount.config.AccountsServiceModule;
import com.taltelin.mobile.registration.ui.RegistrationActivity;
import com.taltelin.mobile.storelocator.PreferredStoreApiModule;
import com.taltelin.mobile.ui.dagger.ActivityScope;
import com.taltelin.mobile.user.config.UserServiceModule;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Module for the {@link RegistrationActivity}
 */
@dagger.Module(subcomponents = {
        RegistrationFeatureModule_ContributeNewRegistrationActivity.RegistrationActivitySubcomponent.class})
public abstract class RegistrationFeatureModule_ContributeNewRegistrationActivity {

    // Private, since Dagger only reads this module's annotations and never creates it.
    private RegistrationFeatureModule_ContributeNewRegistrationActivity() {}

    // The injector finds this factory by the activity's runtime class, so the key must name that
    // exact class.
    @Binds
    @IntoMap
    @ClassKey(RegistrationActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            RegistrationActivitySubcomponent.Factory builder);


    // A scoped binding here lives once for each subcomponent, and a new subcomponent is made for
    // each activity instance injected.
    @Subcomponent(modules = {
            RegistrationApiModule.class,
            AccountsServiceModule.class,
            UserServiceModule.class,
            PreferredStoreApiModule.class,
            RegistrationViewModelModule.class
    })
    @ActivityScope
    public interface RegistrationActivitySubcomponent extends AndroidInjector<RegistrationActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<RegistrationActivity> {
        }
    }
}
