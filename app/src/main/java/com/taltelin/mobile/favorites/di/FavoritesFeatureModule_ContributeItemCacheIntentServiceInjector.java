/*
 * Registers a dagger.android injector for ItemCacheIntentService. Its subcomponent uses
 * ItemCacheModule, and its factory is added to the class-keyed injector map. When a service
 * instance asks to be injected, dagger.android finds the factory by class, creates the
 * subcomponent and fills the service's injected members.
 */
package com.taltelin.mobile.favorites.di;

import com.taltelin.mobile.itemcache.dagger.ItemCacheModule;
import com.taltelin.mobile.itemcache.service.ItemCacheIntentService;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = FavoritesFeatureModule_ContributeItemCacheIntentServiceInjector.ItemCacheIntentServiceSubcomponent.class
)
public abstract class FavoritesFeatureModule_ContributeItemCacheIntentServiceInjector {

    private FavoritesFeatureModule_ContributeItemCacheIntentServiceInjector() { }

    /**
     * The map key is the service class, so the entry is looked up by that exact runtime class.
     */
    @Binds
    @IntoMap
    @ClassKey(ItemCacheIntentService.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ItemCacheIntentServiceSubcomponent.Factory builder);

    /**
     * Bindings marked with FragmentScope are kept once per subcomponent instance, so each injected
     * service instance gets its own copies.
     */
    @FragmentScope
    @Subcomponent(modules = {
            ItemCacheModule.class
    })
    public interface ItemCacheIntentServiceSubcomponent extends AndroidInjector<ItemCacheIntentService> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ItemCacheIntentService> { }
    }
}
