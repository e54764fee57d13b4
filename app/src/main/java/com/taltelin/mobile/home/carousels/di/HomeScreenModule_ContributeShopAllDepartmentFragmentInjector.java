/*
 * Lets ShopAllDepartmentFragment be injected by a DispatchingAndroidInjector through a
 * fragment-scoped subcomponent that installs HomeActivityModule.
 */
package com.taltelin.mobile.home.carousels.di;

import com.taltelin.mobile.home.dagger.HomeActivityModule;
import com.taltelin.mobile.home.departments.ui.ShopAllDepartmentFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = HomeScreenModule_ContributeShopAllDepartmentFragmentInjector.ShopAllDepartmentFragmentSubcomponent.class)
public abstract class HomeScreenModule_ContributeShopAllDepartmentFragmentInjector {
    /**
     * The module contains only abstract bindings, so Dagger never creates an instance of it.
     */
    private HomeScreenModule_ContributeShopAllDepartmentFragmentInjector() {
    }

    /**
     * The order of the annotations does not matter; FragmentScope still marks which bindings are
     * cached per subcomponent instance.
     */
    @Subcomponent(modules = { HomeActivityModule.class })
    @FragmentScope
    public interface ShopAllDepartmentFragmentSubcomponent extends AndroidInjector<ShopAllDepartmentFragment> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ShopAllDepartmentFragment> {
        }
    }

    /**
     * The ClassKey must match the fragment's runtime class, or the dispatcher cannot find this
     * factory.
     */
    @Binds
    @IntoMap
    @ClassKey(ShopAllDepartmentFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ShopAllDepartmentFragmentSubcomponent.Factory builder);
}
