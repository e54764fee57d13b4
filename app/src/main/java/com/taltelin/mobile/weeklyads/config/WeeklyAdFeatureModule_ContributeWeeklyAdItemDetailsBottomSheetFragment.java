/*
 * Lets dagger-android inject WeeklyAdItemDetailsBottomSheetFragment: a fragment-scoped
 * subcomponent combines WeeklyAdsModule with WeeklyAdCircularsModule. Its factory is placed in the
 * injector map under the fragment's class key.
 */
package com.taltelin.mobile.weeklyads.config;

import com.taltelin.mobile.circular.view.WeeklyAdItemDetailsBottomSheetFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;
import com.taltelin.mobile.weeklyads.di.WeeklyAdsModule;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = WeeklyAdFeatureModule_ContributeWeeklyAdItemDetailsBottomSheetFragment.WeeklyAdItemDetailsBottomSheetFragmentSubcomponent.class)
public abstract class WeeklyAdFeatureModule_ContributeWeeklyAdItemDetailsBottomSheetFragment {
    private WeeklyAdFeatureModule_ContributeWeeklyAdItemDetailsBottomSheetFragment() {}

    /**
     * Installing WeeklyAdsModule lets this subcomponent build the WeeklyAdsApi and WeeklyAdsDao it
     * provides, alongside the circular bindings.
     */
    @FragmentScope
    @Subcomponent(modules = {WeeklyAdsModule.class, WeeklyAdCircularsModule.class})
    public interface WeeklyAdItemDetailsBottomSheetFragmentSubcomponent extends AndroidInjector<WeeklyAdItemDetailsBottomSheetFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<WeeklyAdItemDetailsBottomSheetFragment> {}
    }

    /**
     * Each bottom sheet injected through this entry gets a new subcomponent from the factory.
     */
    @Binds
    @IntoMap
    @ClassKey(WeeklyAdItemDetailsBottomSheetFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(WeeklyAdItemDetailsBottomSheetFragmentSubcomponent.Factory factory);
}
