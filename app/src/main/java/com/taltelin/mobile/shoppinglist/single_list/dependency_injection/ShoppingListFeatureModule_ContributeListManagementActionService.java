package com.taltelin.mobile.shoppinglist.single_list.dependency_injection;

import com.taltelin.mobile.shoppinglist.di.ShoppingListRepositoryModule;
import com.taltelin.mobile.shoppinglist.service.ListManagementActionService;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Module containing the dagger-android bookkeeping for the specific class we want to inject.
 */
@Module(subcomponents = ShoppingListFeatureModule_ContributeListManagementActionService.ListManagementActionServiceSubcomponent.class)
public abstract class ShoppingListFeatureModule_ContributeListManagementActionService {
    /**
     * Never instantiated. Dagger reads only the annotations.
     */
    private ShoppingListFeatureModule_ContributeListManagementActionService() {}

    /**
     * Adds this factory to the injector map under the service class. dagger-android looks up the
     * service's injector by that key.
     */
    @Binds @IntoMap @ClassKey(ListManagementActionService.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ListManagementActionServiceSubcomponent.Factory factory);

    /**
     * This is the subcomponent with the module and the injector for the target class.
     */
    @Subcomponent(modules = {ShoppingListRepositoryModule.class})
    public interface ListManagementActionServiceSubcomponent extends AndroidInjector<ListManagementActionService> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ListManagementActionService> {}
    }
}
