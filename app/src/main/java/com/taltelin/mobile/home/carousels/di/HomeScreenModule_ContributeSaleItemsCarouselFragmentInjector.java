/*
 * Contributes the injector for SaleItemsCarouselFragment: a fragment-scoped subcomponent with
 * SaleItemsModule and CartModule bindings, reached through the class-keyed factory map of a
 * DispatchingAndroidInjector.
 */
package com.taltelin.mobile.home.carousels.di;

import com.taltelin.mobile.newcart.injection.CartModule;
import com.taltelin.mobile.saleitems.di.SaleItemsModule;
import com.taltelin.mobile.saleitems.view.ui.SaleItemsCarouselFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Module for dependencies injected into {@link com.taltelin.mobile.saleitems.view.ui.SaleItemsCarouselFragment}
 */
@dagger.Module(subcomponents = HomeScreenModule_ContributeSaleItemsCarouselFragmentInjector.SaleItemsCarouselFragmentSubcomponent.class)
public abstract class HomeScreenModule_ContributeSaleItemsCarouselFragmentInjector {
    private HomeScreenModule_ContributeSaleItemsCarouselFragmentInjector() {}

    /**
     * CartModule also appears in the curated promotions and favorites subcomponents. Each
     * subcomponent keeps separate instances of any FragmentScope bindings it provides.
     */
    @FragmentScope
    @Subcomponent(modules = { SaleItemsModule.class, CartModule.class })
    public interface SaleItemsCarouselFragmentSubcomponent extends AndroidInjector<SaleItemsCarouselFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<SaleItemsCarouselFragment> {}
    }

    /**
     * Binding the factory rather than the subcomponent lets the dispatcher create a new
     * subcomponent for each fragment it injects.
     */
    @Binds
    @IntoMap
    @ClassKey(SaleItemsCarouselFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SaleItemsCarouselFragmentSubcomponent.Factory factory);
}
