/*
 * Registers a subcomponent that injects YellowTagPurgeIntentService and binds its Factory into the
 * AndroidInjector map under the service's class key. Unlike the fragment's subcomponent, it
 * carries no scope annotation and lists no modules, so it relies only on what its parent component
 * provides.
 */
package com.taltelin.mobile.yellowtag.ui.controller;

import com.taltelin.mobile.yellowtag.service.YellowTagPurgeIntentService;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/** Provides the injector binding for YellowTagPurgeIntentService. */
@dagger.Module(
        subcomponents =
        SaleItemsFeatureModule_ContributeYellowTagPurgeIntentServiceInjector
                .YellowTagPurgeIntentServiceSubcomponent.class)
public abstract class SaleItemsFeatureModule_ContributeYellowTagPurgeIntentServiceInjector {
    private SaleItemsFeatureModule_ContributeYellowTagPurgeIntentServiceInjector() {}

    /**
     * Binding the Factory into the ClassKey map lets an AndroidInjector dispatcher look up this
     * subcomponent by the service's class.
     */
    @Binds
    @IntoMap
    @ClassKey(YellowTagPurgeIntentService.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            YellowTagPurgeIntentServiceSubcomponent.Factory builder);

    /** YellowTagPurgeIntentService */
    @Subcomponent
    public interface YellowTagPurgeIntentServiceSubcomponent
            extends AndroidInjector<YellowTagPurgeIntentService> {
        /** YellowTagPurgeIntentService. */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<YellowTagPurgeIntentService> {}
    }
}
