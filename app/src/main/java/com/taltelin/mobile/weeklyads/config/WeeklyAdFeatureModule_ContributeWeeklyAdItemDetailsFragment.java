/*
 * Lets dagger-android inject WeeklyAdItemDetailsFragment: its fragment-scoped subcomponent
 * installs WeeklyAdCircularsModule together with AddProductModule. The subcomponent's factory is
 * bound into the injector map keyed by the fragment class.
 */
package com.taltelin.mobile.weeklyads.config;

import com.taltelin.mobile.circular.view.WeeklyAdItemDetailsFragment;
import com.taltelin.mobile.productcatalog.addproduct.config.AddProductModule;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = WeeklyAdFeatureModule_ContributeWeeklyAdItemDetailsFragment.WeeklyAdItemDetailsFragmentSubcomponent.class)
public abstract class WeeklyAdFeatureModule_ContributeWeeklyAdItemDetailsFragment {
    private WeeklyAdFeatureModule_ContributeWeeklyAdItemDetailsFragment() {}

    /**
     * AddProductModule brings in the add-product bindings. If both modules provided the same type,
     * Dagger would reject the graph as a duplicate binding at build time.
     */
    @FragmentScope
    @Subcomponent(modules = {WeeklyAdCircularsModule.class, AddProductModule.class})
    public interface WeeklyAdItemDetailsFragmentSubcomponent extends AndroidInjector<WeeklyAdItemDetailsFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<WeeklyAdItemDetailsFragment> {}
    }

    @Binds
    @IntoMap
    @ClassKey(WeeklyAdItemDetailsFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(WeeklyAdItemDetailsFragmentSubcomponent.Factory factory);
}
