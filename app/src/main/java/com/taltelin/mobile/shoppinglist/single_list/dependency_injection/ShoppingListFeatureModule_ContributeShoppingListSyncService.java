package com.taltelin.mobile.shoppinglist.single_list.dependency_injection;

import com.taltelin.mobile.shoppinglist.service.ShoppingListSyncService;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Module containing the dagger-android bookkeeping for the specific class we want to inject.
 */
@Module(subcomponents = ShoppingListFeatureModule_ContributeShoppingListSyncService.ShoppingListSyncServiceSubcomponent.class)
public abstract class ShoppingListFeatureModule_ContributeShoppingListSyncService {
    /**
     * Never instantiated. Dagger reads only the annotations.
     */
    private ShoppingListFeatureModule_ContributeShoppingListSyncService() {}

    /**
     * Adds this factory to the injector map under ShoppingListSyncService, where dagger-android
     * finds it.
     */
    @Binds @IntoMap @ClassKey(ShoppingListSyncService.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ShoppingListSyncServiceSubcomponent.Factory builder);

    /**
     * This is the subcomponent with the module and the injector for the target class.
     */
    @Subcomponent(modules = {ShoppingListModule.class})
    public interface ShoppingListSyncServiceSubcomponent extends AndroidInjector<ShoppingListSyncService> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ShoppingListSyncService> {}
    }
}
