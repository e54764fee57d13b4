/*
 * Gives FavoritesCarouselFragment its own fragment-scoped subcomponent that combines
 * FavoritesModule, CartModule and HomeActivityModule. It adds that subcomponent's factory to the
 * map a DispatchingAndroidInjector looks up by class.
 */
package com.taltelin.mobile.home.carousels.di;

import com.taltelin.mobile.favorites.di.FavoritesModule;
import com.taltelin.mobile.favorites.view.ui.FavoritesCarouselFragment;
import com.taltelin.mobile.home.dagger.HomeActivityModule;
import com.taltelin.mobile.newcart.injection.CartModule;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Module for dependencies injected into {@link com.taltelin.mobile.favorites.view.ui.FavoritesCarouselFragment}
 */
@dagger.Module(subcomponents = HomeScreenModule_ContributeFavoritesCarouselFragmentInjector.FavoritesCarouselFragmentSubcomponent.class)
public abstract class HomeScreenModule_ContributeFavoritesCarouselFragmentInjector {
    private HomeScreenModule_ContributeFavoritesCarouselFragmentInjector() {}

    /**
     * Listing HomeActivityModule here gives this subcomponent its own copy of that module's
     * bindings. The espot and shop-all subcomponents list it too.
     */
    @FragmentScope
    @Subcomponent(modules = { FavoritesModule.class, CartModule.class, HomeActivityModule.class })
    public interface FavoritesCarouselFragmentSubcomponent extends AndroidInjector<FavoritesCarouselFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<FavoritesCarouselFragment> {}
    }

    /**
     * Without this entry, injecting a FavoritesCarouselFragment through the dispatching injector
     * finds no factory and fails.
     */
    @Binds
    @IntoMap
    @ClassKey(FavoritesCarouselFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FavoritesCarouselFragmentSubcomponent.Factory factory);
}
