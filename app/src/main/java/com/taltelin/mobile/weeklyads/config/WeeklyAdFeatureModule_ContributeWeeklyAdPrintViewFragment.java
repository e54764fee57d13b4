/*
 * Lets dagger-android inject WeeklyAdPrintViewFragment through a fragment-scoped subcomponent
 * built with WeeklyAdCircularsModule, whose factory is stored in the injector map under the
 * fragment's class.
 */
package com.taltelin.mobile.weeklyads.config;

import com.taltelin.mobile.circular.view.WeeklyAdPrintViewFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = WeeklyAdFeatureModule_ContributeWeeklyAdPrintViewFragment.WeeklyAdPrintViewFragmentSubcomponent.class)
public abstract class WeeklyAdFeatureModule_ContributeWeeklyAdPrintViewFragment {
    private WeeklyAdFeatureModule_ContributeWeeklyAdPrintViewFragment() {}

    /**
     * Dependencies not supplied by WeeklyAdCircularsModule are resolved from the parent component
     * that installs this module.
     */
    @FragmentScope
    @Subcomponent(modules = WeeklyAdCircularsModule.class)
    public interface WeeklyAdPrintViewFragmentSubcomponent extends AndroidInjector<WeeklyAdPrintViewFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<WeeklyAdPrintViewFragment> {}
    }

    /**
     * Without this entry, injecting the fragment would fail at runtime because no factory matches
     * its class.
     */
    @Binds
    @IntoMap
    @ClassKey(WeeklyAdPrintViewFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(WeeklyAdPrintViewFragmentSubcomponent.Factory factory);
}
