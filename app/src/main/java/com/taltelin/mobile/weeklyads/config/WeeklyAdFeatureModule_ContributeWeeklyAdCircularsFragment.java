/*
 * Lets dagger-android inject WeeklyAdCircularsFragment: a fragment-scoped subcomponent built with
 * WeeklyAdCircularsModule is declared here. Its factory is added to the injector map keyed by the
 * fragment class.
 */
package com.taltelin.mobile.weeklyads.config;

import com.taltelin.mobile.circular.view.WeeklyAdCircularsFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = WeeklyAdFeatureModule_ContributeWeeklyAdCircularsFragment.WeeklyAdCircularsFragmentSubcomponent.class)
public abstract class WeeklyAdFeatureModule_ContributeWeeklyAdCircularsFragment {
    private WeeklyAdFeatureModule_ContributeWeeklyAdCircularsFragment() {}

    /**
     * Bindings annotated FragmentScope live as long as one subcomponent, so each injected fragment
     * gets its own instances.
     */
    @FragmentScope
    @Subcomponent(modules = WeeklyAdCircularsModule.class)
    public interface WeeklyAdCircularsFragmentSubcomponent extends AndroidInjector<WeeklyAdCircularsFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<WeeklyAdCircularsFragment> {}
    }

    /**
     * The ClassKey must match the fragment's runtime class exactly, so a subclass would not find
     * this entry.
     */
    @Binds
    @IntoMap
    @ClassKey(WeeklyAdCircularsFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(WeeklyAdCircularsFragmentSubcomponent.Factory factory);
}
