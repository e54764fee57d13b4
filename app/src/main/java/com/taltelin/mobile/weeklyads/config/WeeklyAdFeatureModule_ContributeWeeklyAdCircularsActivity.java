/*
 * Lets dagger-android inject WeeklyAdCircularsActivity: the module declares a subcomponent scoped
 * to the activity and built with WeeklyAdCircularsModule. It puts that subcomponent's factory into
 * the injector map under the activity's class key.
 */
package com.taltelin.mobile.weeklyads.config;

import com.taltelin.mobile.circular.view.WeeklyAdCircularsActivity;
import com.taltelin.mobile.ui.dagger.ActivityScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = WeeklyAdFeatureModule_ContributeWeeklyAdCircularsActivity.WeeklyAdCircularsActivitySubcomponent.class)
public abstract class WeeklyAdFeatureModule_ContributeWeeklyAdCircularsActivity {
    /**
     * The private constructor keeps the module from being instantiated, since Dagger only reads
     * its annotations.
     */
    private WeeklyAdFeatureModule_ContributeWeeklyAdCircularsActivity() {}

    @ActivityScope
    @Subcomponent(modules = WeeklyAdCircularsModule.class)
    public interface WeeklyAdCircularsActivitySubcomponent extends AndroidInjector<WeeklyAdCircularsActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<WeeklyAdCircularsActivity> {}
    }

    /**
     * Binds exposes the factory itself, so the map entry creates a fresh subcomponent for each
     * activity instance injected.
     */
    @Binds
    @IntoMap
    @ClassKey(WeeklyAdCircularsActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(WeeklyAdCircularsActivitySubcomponent.Factory factory);
}
