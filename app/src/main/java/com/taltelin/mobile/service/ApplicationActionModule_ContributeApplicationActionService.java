/*
 * Sets up injection for ApplicationActionService. A subcomponent built from
 * SearchCategoryBindModule and CouponModule does the injecting, and its factory is put into a map
 * keyed by the service class.
 */
package com.taltelin.mobile.service;

import com.taltelin.mobile.coupon.di.CouponModule;
import com.taltelin.mobile.search.category.di.SearchCategoryBindModule;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Binds the injector factory for {@link ApplicationActionService}.
 */
@dagger.Module(subcomponents = {
    ApplicationActionModule_ContributeApplicationActionService.ApplicationActionServiceSubcomponent.class
})
public abstract class ApplicationActionModule_ContributeApplicationActionService {

    // The private constructor keeps this holder of binding declarations from being instantiated.
    private ApplicationActionModule_ContributeApplicationActionService() {
    }

    // No body is needed: Dagger files the subcomponent Factory under
    // ApplicationActionService.class, so the Android injector can look it up by the service's
    // class.
    @Binds
    @IntoMap
    @ClassKey(ApplicationActionService.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            ApplicationActionServiceSubcomponent.Factory builder);

    @Subcomponent(modules = {
        SearchCategoryBindModule.class,
        CouponModule.class
    })
    public interface ApplicationActionServiceSubcomponent
            extends AndroidInjector<ApplicationActionService> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ApplicationActionService> {
        }
    }

}
