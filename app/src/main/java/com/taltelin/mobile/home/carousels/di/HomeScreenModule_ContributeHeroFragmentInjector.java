/*
 * Registers the injector for HomeScreenHeroFragment: a fragment-scoped subcomponent using
 * HeroModule, whose factory joins the class-keyed map read by a DispatchingAndroidInjector.
 */
package com.taltelin.mobile.home.carousels.di;

import com.taltelin.mobile.home.hero.HomeScreenHeroFragment;
import com.taltelin.mobile.home.views.di.HeroModule;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = HomeScreenModule_ContributeHeroFragmentInjector.HomeScreenHeroFragmentSubcomponent.class)
public abstract class HomeScreenModule_ContributeHeroFragmentInjector {

    private HomeScreenModule_ContributeHeroFragmentInjector() {
    }

    /**
     * A fresh subcomponent per injection means FragmentScope objects from HeroModule belong to one
     * injected fragment and are not reused by the next.
     */
    @FragmentScope
    @Subcomponent(modules = { HeroModule.class })
    public interface HomeScreenHeroFragmentSubcomponent extends AndroidInjector<HomeScreenHeroFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<HomeScreenHeroFragment> {
        }
    }

    @Binds
    @IntoMap
    @ClassKey(HomeScreenHeroFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(HomeScreenHeroFragmentSubcomponent.Factory builder);
}
