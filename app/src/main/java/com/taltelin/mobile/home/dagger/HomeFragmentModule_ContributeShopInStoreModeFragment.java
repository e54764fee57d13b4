/*
 * Registers how ShopInStoreModeFragment gets injected. A class-keyed map entry points at a
 * subcomponent factory, so each fragment instance gets its own unscoped subcomponent.
 */
package com.taltelin.mobile.home.dagger;

import com.taltelin.mobile.home.shopinstoremode.di.ShopInStoreModeModule;
import com.taltelin.mobile.home.shopinstoremode.view.ShopInStoreModeFragment;
import com.taltelin.mobile.instore.dagger.InStoreFragmentModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = HomeFragmentModule_ContributeShopInStoreModeFragment.ShopInStoreModeFragmentSubcomponent.class)
public abstract class HomeFragmentModule_ContributeShopInStoreModeFragment {
  private HomeFragmentModule_ContributeShopInStoreModeFragment() {}

  /**
   * InStoreFragmentModule also appears in the HomeActivity subcomponent's module list, so a change
   * to that module affects both graphs.
   */
  @Subcomponent(modules = {ShopInStoreModeModule.class, InStoreFragmentModule.class})
  public interface ShopInStoreModeFragmentSubcomponent extends AndroidInjector<ShopInStoreModeFragment> {

    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ShopInStoreModeFragment> {}
  }

  /**
   * The key must match ShopInStoreModeFragment.class exactly; a subclass would not find this
   * entry.
   */
  @Binds
  @IntoMap
  @ClassKey(ShopInStoreModeFragment.class)
  abstract AndroidInjector.Factory<?>
  bindAndroidInjectorFactory(
      ShopInStoreModeFragmentSubcomponent.Factory factory
  );
}
