/*
 * Registers how ShopYourFavoritesFragment gets injected. A class-keyed map entry points at a
 * FragmentScope subcomponent factory, which builds one subcomponent per fragment instance.
 */
package com.taltelin.mobile.home.dagger;

import com.taltelin.mobile.home.fragments.ShopYourFavoritesFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = HomeFragmentModule_ContributeShopYourFavoritesFragmentInjector.ShopYourFavoritesFragmentSubcomponent.class)
public abstract class HomeFragmentModule_ContributeShopYourFavoritesFragmentInjector {
  private HomeFragmentModule_ContributeShopYourFavoritesFragmentInjector() {}

  /**
   * SignOutHomeScreenModule is also used by the SignOutHomeScreenFragment subcomponent, but each
   * subcomponent holds its own FragmentScope instances, so the two fragments never share them.
   */
  @Subcomponent(modules = SignOutHomeScreenModule.class)
  @FragmentScope
  public interface ShopYourFavoritesFragmentSubcomponent extends AndroidInjector<ShopYourFavoritesFragment> {

    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ShopYourFavoritesFragment> {}
  }

  @Binds
  @IntoMap
  @ClassKey(ShopYourFavoritesFragment.class)
  abstract AndroidInjector.Factory<?>
  bindAndroidInjectorFactory(
      ShopYourFavoritesFragmentSubcomponent.Factory factory
  );
}
