/*
 * Gives WeeklyAdsCarouselFragment a fragment-scoped subcomponent built from
 * WeeklyAdCircularsModule and adds its factory to the class-keyed injector map used by a
 * DispatchingAndroidInjector.
 */
package com.taltelin.mobile.home.carousels.di;

import com.taltelin.mobile.home.carousels.weeklyads.WeeklyAdsCarouselFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;
import com.taltelin.mobile.weeklyads.config.WeeklyAdCircularsModule;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = HomeScreenModule_ContributeWeeklyAdsCarouselFragmentInjector.WeeklyAdsCarouselFragmentSubcomponent.class)
public abstract class HomeScreenModule_ContributeWeeklyAdsCarouselFragmentInjector {
    private HomeScreenModule_ContributeWeeklyAdsCarouselFragmentInjector() {
    }

    /**
     * Bindings from WeeklyAdCircularsModule are visible only inside this subcomponent, not in
     * sibling fragment subcomponents or the parent.
     */
    @Subcomponent(modules = { WeeklyAdCircularsModule.class })
    @FragmentScope
    public interface WeeklyAdsCarouselFragmentSubcomponent extends AndroidInjector<WeeklyAdsCarouselFragment> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<WeeklyAdsCarouselFragment> {
        }
    }

    /**
     * Only one factory is allowed per class key, so reusing WeeklyAdsCarouselFragment.class in
     * another map binding fails the Dagger build.
     */
    @Binds
    @IntoMap
    @ClassKey(WeeklyAdsCarouselFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(WeeklyAdsCarouselFragmentSubcomponent.Factory builder);
}
