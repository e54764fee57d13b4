/*
 * Registers a per-fragment Dagger subcomponent so that BottomNavigationFragment can be injected
 * through dagger.android. The binding puts the subcomponent's factory into the injector map, keyed
 * by the fragment's class. The subcomponent brings in NavigationModule and PreferredStoreApiModule
 * under FragmentScope.
 */
package com.taltelin.mobile.navigation;

import com.taltelin.mobile.storelocator.PreferredStoreApiModule;
import com.taltelin.mobile.ui.dagger.FragmentScope;
import com.taltelin.mobile.ui.navigation.bottom.BottomNavigationFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = NavigationFeatureModule_ContributeBottomNavigationFragment.BottomNavigationFragmentSubcomponent.class)
public abstract class NavigationFeatureModule_ContributeBottomNavigationFragment {
  private NavigationFeatureModule_ContributeBottomNavigationFragment() {}

  /**
   * The ClassKey is how the dispatching injector finds this factory when it receives a
   * BottomNavigationFragment.
   */
  @Binds
  @IntoMap
  @ClassKey(BottomNavigationFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      BottomNavigationFragmentSubcomponent.Factory builder);

  /**
   * Scoped bindings from the listed modules are shared within one subcomponent instance, which the
   * factory creates for the fragment being injected.
   */
  @Subcomponent(modules = {
      NavigationModule.class,
      PreferredStoreApiModule.class
  })
  @FragmentScope
  public interface BottomNavigationFragmentSubcomponent extends AndroidInjector<BottomNavigationFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<BottomNavigationFragment> {
    }
  }
}
