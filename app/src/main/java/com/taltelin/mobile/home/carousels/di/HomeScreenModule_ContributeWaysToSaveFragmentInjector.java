/*
 * Registers a fragment-scoped subcomponent for WaysToSaveFragment with CarouselModule's bindings
 * and maps its factory by class, so a DispatchingAndroidInjector can inject the fragment.
 */
package com.taltelin.mobile.home.carousels.di;

import com.taltelin.mobile.home.carousels.WaysToSaveFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = HomeScreenModule_ContributeWaysToSaveFragmentInjector.WaysToSaveFragmentSubcomponent.class)
public abstract class HomeScreenModule_ContributeWaysToSaveFragmentInjector {
    private HomeScreenModule_ContributeWaysToSaveFragmentInjector() {
    }

    /**
     * The fragment's Android injector, ViewModelProvider.Factory, ConfigurationComponent and
     * Toggles must all be reachable from CarouselModule or the parent graph.
     */
    @Subcomponent(modules = { CarouselModule.class })
    @FragmentScope
    public interface WaysToSaveFragmentSubcomponent extends AndroidInjector<WaysToSaveFragment> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<WaysToSaveFragment> {
        }
    }

    @Binds
    @IntoMap
    @ClassKey(WaysToSaveFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(WaysToSaveFragmentSubcomponent.Factory builder);
}
