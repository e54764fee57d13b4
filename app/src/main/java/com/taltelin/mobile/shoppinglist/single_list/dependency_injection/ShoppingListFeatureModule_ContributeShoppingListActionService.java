package com.taltelin.mobile.shoppinglist.single_list.dependency_injection;

import com.taltelin.mobile.shoppinglist.di.ShoppingListRepositoryModule;
import com.taltelin.mobile.shoppinglist.service.ShoppingListActionService;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Module containing the dagger-android bookkeeping for the specific class we want to inject.
 */
@Module(subcomponents = ShoppingListFeatureModule_ContributeShoppingListActionService.ShoppingListActionServiceSubcomponent.class)
public abstract class ShoppingListFeatureModule_ContributeShoppingListActionService {
    /**
     * Never instantiated. Dagger reads only the annotations.
     */
    private ShoppingListFeatureModule_ContributeShoppingListActionService() {}

    /**
     * Adds this factory to the injector map under ShoppingListActionService, where dagger-android
     * finds it when the service is injected.
     */
    @Binds
    @IntoMap @ClassKey(ShoppingListActionService.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ShoppingListActionServiceSubcomponent.Factory builder);

    /**
     * This is the subcomponent with the module and the injector for the target class.
     */
    @Subcomponent(modules = {ShoppingListRepositoryModule.class})
    public interface ShoppingListActionServiceSubcomponent extends AndroidInjector<ShoppingListActionService> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ShoppingListActionService> {}
    }
}
