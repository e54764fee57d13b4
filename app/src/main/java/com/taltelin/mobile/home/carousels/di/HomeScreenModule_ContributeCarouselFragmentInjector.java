/*
 * Registers a fragment-scoped Dagger subcomponent for CarouselFragment and adds its factory to the
 * class-keyed map that a DispatchingAndroidInjector searches by the runtime class of the object
 * being injected.
 */
package com.taltelin.mobile.home.carousels.di;

import com.taltelin.mobile.home.carousels.CarouselFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Module for dependencies injected into {@link com.taltelin.mobile.home.carousels.CarouselFragment}
 */
@dagger.Module(subcomponents = HomeScreenModule_ContributeCarouselFragmentInjector.CarouselFragmentSubcomponent.class)
public abstract class HomeScreenModule_ContributeCarouselFragmentInjector {

    private HomeScreenModule_ContributeCarouselFragmentInjector() {}

    @FragmentScope
    @Subcomponent
    public interface CarouselFragmentSubcomponent extends AndroidInjector<CarouselFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<CarouselFragment> {}
    }

    /**
     * Binds the subcomponent factory into the map under CarouselFragment.class. A second binding
     * with the same key anywhere in the graph is a Dagger build error.
     */
    @Binds
    @IntoMap
    @ClassKey(CarouselFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(CarouselFragmentSubcomponent.Factory factory);
}
