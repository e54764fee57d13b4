/*
 * Registers UnauthenticatedFragmentActivity with dagger-android through a map entry, keyed by its
 * class, that holds an activity-scoped subcomponent factory.
 */
package com.taltelin.mobile.registration.config;

import com.taltelin.mobile.navigation.NavigationModule;
import com.taltelin.mobile.ui.dagger.ActivityScope;
import com.taltelin.mobile.user.ui.UnauthenticatedFragmentActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/** Module for the UnauthenticatedFragmentActivity. */
@dagger.Module(subcomponents = {
        RegistrationFeatureModule_ContributeUnauthenticatedFragmentActivity.UnauthenticatedFragmentActivitySubcomponent.class})
public abstract class RegistrationFeatureModule_ContributeUnauthenticatedFragmentActivity {

    // Private, since Dagger only reads this module's annotations.
    private RegistrationFeatureModule_ContributeUnauthenticatedFragmentActivity() {}

    // The key must match the activity's runtime class for the injector to find this factory.
    @dagger.Binds
    @dagger.multibindings.IntoMap
    @dagger.multibindings.ClassKey(UnauthenticatedFragmentActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            UnauthenticatedFragmentActivitySubcomponent.Factory factory);

    // Only NavigationModule is added, so every other dependency of the activity must come from the
    // parent component. A new subcomponent is built for each injected activity.
    @dagger.Subcomponent(modules = {
            NavigationModule.class,
    })
    @ActivityScope
    public interface UnauthenticatedFragmentActivitySubcomponent
            extends AndroidInjector<UnauthenticatedFragmentActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<UnauthenticatedFragmentActivity> {
        }
    }
}
