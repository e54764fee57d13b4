/*
 * Makes DiscoverOurProductsFragment injectable through a DispatchingAndroidInjector by giving it a
 * fragment-scoped subcomponent with CarouselModule's bindings. Everything its four injected fields
 * need must come from that module or the parent graph.
 */
package com.taltelin.mobile.home.carousels.di;

import com.taltelin.mobile.home.carousels.DiscoverOurProductsFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = HomeScreenModule_ContributeDiscoverProductsFragmentInjector.DiscoverOurProductsFragmentSubcomponent.class)
public abstract class HomeScreenModule_ContributeDiscoverProductsFragmentInjector {
    private HomeScreenModule_ContributeDiscoverProductsFragmentInjector() {
    }

    @Subcomponent(modules = { CarouselModule.class })
    @FragmentScope
    public interface DiscoverOurProductsFragmentSubcomponent extends AndroidInjector<DiscoverOurProductsFragment> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<DiscoverOurProductsFragment> {
        }
    }

    /**
     * Registers the factory under DiscoverOurProductsFragment.class, which must match the
     * fragment's runtime class exactly.
     */
    @Binds
    @IntoMap
    @ClassKey(DiscoverOurProductsFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DiscoverOurProductsFragmentSubcomponent.Factory builder);
}
