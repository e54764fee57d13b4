/*
 * Registers a per-fragment Dagger subcomponent so that NavigationDrawerFragment can be injected
 * through dagger.android. The binding puts the subcomponent's factory into the injector map, keyed
 * by the fragment's class. The subcomponent brings in NavigationModule and PreferredStoreApiModule
 * under FragmentScope.
 */
package com.taltelin.mobile.navigation;

import com.taltelin.mobile.storelocator.PreferredStoreApiModule;
import com.taltelin.mobile.ui.dagger.FragmentScope;
import com.taltelin.mobile.ui.navigation.drawer.NavigationDrawerFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = NavigationFeatureModule_ContributeNavigationDrawerFragment.NavigationDrawerFragmentSubcomponent.class)
public abstract class NavigationFeatureModule_ContributeNavigationDrawerFragment {
  private NavigationFeatureModule_ContributeNavigationDrawerFragment() {}

  /**
   * The ClassKey is how the dispatching injector finds this factory when it receives a
   * NavigationDrawerFragment.
   */
  @Binds
  @IntoMap
  @ClassKey(NavigationDrawerFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      NavigationDrawerFragmentSubcomponent.Factory builder);

  /**
   * Scoped bindings from the listed modules are shared within one subcomponent instance, which the
   * factory creates for the drawer fragment being injected.
   */
  @Subcomponent(modules = {
      NavigationModule.class,
      PreferredStoreApiModule.class
  })
  @FragmentScope
  public interface NavigationDrawerFragmentSubcomponent extends AndroidInjector<NavigationDrawerFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<NavigationDrawerFragment> {
    }
  }
}
