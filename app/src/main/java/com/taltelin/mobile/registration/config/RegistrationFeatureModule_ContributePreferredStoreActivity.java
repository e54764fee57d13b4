/*
 * Registers PreferredStoreActivity with dagger-android through a class-keyed map entry. The entry
 * points at a subcomponent factory, and the activity-scoped subcomponent is built from the
 * registration API, account, user, preferred-store and registration view-model modules.
 */
package com.taltelin.mobile.registration.config;

import com.taltelin.mobile.myaccount.config.AccountsServiceModule;
import com.taltelin.mobile.preferredstore.PreferredStoreActivity;
import com.taltelin.mobile.storelocator.PreferredStoreApiModule;
import com.taltelin.mobile.ui.dagger.ActivityScope;
import com.taltelin.mobile.user.config.UserServiceModule;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
* Contributes injection to the {@link PreferredStoreActivity}
*/
@dagger.Module(subcomponents = {
    RegistrationFeatureModule_ContributePreferredStoreActivity.PreferredStoreActivitySubcomponent.class
})
public abstract class RegistrationFeatureModule_ContributePreferredStoreActivity {
    // Never created; Dagger uses only the annotations.
    private RegistrationFeatureModule_ContributePreferredStoreActivity(){}

    // The injector looks up the activity's runtime class here to reach the factory that builds its
    // subcomponent.
    @Binds
    @IntoMap
    @ClassKey(PreferredStoreActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
        PreferredStoreActivitySubcomponent.Factory builder);

    // Because the subcomponent is activity scoped, each injected activity gets its own set of
    // scoped bindings from these modules.
    @Subcomponent(modules = {
        RegistrationApiModule.class,
        AccountsServiceModule.class,
        UserServiceModule.class,
        PreferredStoreApiModule.class,
        RegistrationViewModelModule.class
    })
    @ActivityScope
    public interface PreferredStoreActivitySubcomponent extends AndroidInjector<PreferredStoreActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<PreferredStoreActivity> {}
    }
}
