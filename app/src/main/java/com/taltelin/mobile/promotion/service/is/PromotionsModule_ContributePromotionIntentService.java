/*
 * Registers how a PromotionIntentService is injected: the subcomponent factory declared below is
 * bound into the multibound map of android injector factories under the service's class. When the
 * service asks dagger-android to inject it, that key selects this factory, which creates the
 * subcomponent and injects the service.
 */
package com.taltelin.mobile.promotion.service.is;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Binds the android injector factory for an instance of {@link PromotionIntentService}, as
 * dagger-android writes it for {@link PromotionsModule#contributePromotionIntentService()}.
 */
@Module(subcomponents = PromotionsModule_ContributePromotionIntentService.PromotionIntentServiceSubcomponent.class)
public abstract class PromotionsModule_ContributePromotionIntentService {
    /**
     * Dagger only reads the annotations and abstract bindings, so the class is never instantiated.
     */
    private PromotionsModule_ContributePromotionIntentService() {}

    @Binds
    @IntoMap
    @ClassKey(PromotionIntentService.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            PromotionIntentServiceSubcomponent.Factory factory);

    /**
     * The subcomponent lists no modules, so the service can be injected only with bindings its
     * parent component provides.
     */
    @Subcomponent
    public interface PromotionIntentServiceSubcomponent extends AndroidInjector<PromotionIntentService> {
        /**
         * Bound through bindAndroidInjectorFactory; this factory is the value stored in the map.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<PromotionIntentService> {}
    }
}
