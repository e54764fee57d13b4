package com.taltelin.mobile.shoppinglist.single_list.dependency_injection;

import com.taltelin.mobile.regulars.service.RepurchaseRegularsActionService;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Module containing the dagger-android bookkeeping for the specific class we want to inject.
 */
@Module(subcomponents = ShoppingListFeatureModule_ContributeRepurchaseRegularsActionService.RepurchaseRegularsActionServiceSubcomponent.class)
public abstract class ShoppingListFeatureModule_ContributeRepurchaseRegularsActionService {
    /**
     * Never instantiated. Dagger reads only the annotations.
     */
    private ShoppingListFeatureModule_ContributeRepurchaseRegularsActionService() {}

    /**
     * Adds this factory to the injector map under the service class, where dagger-android finds it
     * when the service is injected.
     */
    @Binds @IntoMap @ClassKey(RepurchaseRegularsActionService.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(RepurchaseRegularsActionServiceSubcomponent.Factory factory);

    /**
     * This is the subcomponent with the module and the injector for the target class.
     */
    @Subcomponent(modules = {ShoppingListModule.class})
    public interface RepurchaseRegularsActionServiceSubcomponent extends AndroidInjector<RepurchaseRegularsActionService> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<RepurchaseRegularsActionService> {}
    }
}
