/*
 * Registers how HomeScreenHeroFragment gets injected. A class-keyed map entry points at a
 * subcomponent factory, and each fragment instance gets an unscoped subcomponent built from
 * HeroModule.
 */
package com.taltelin.mobile.home.dagger;

import com.taltelin.mobile.home.hero.HomeScreenHeroFragment;
import com.taltelin.mobile.home.views.di.HeroModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = SignOutHomeScreenModule_ContributeHeroFragmentInjector.HomeScreenHeroFragmentSubcomponent.class)
public abstract class SignOutHomeScreenModule_ContributeHeroFragmentInjector {
  private SignOutHomeScreenModule_ContributeHeroFragmentInjector() {}

  /**
   * The dispatching injector finds this factory only for instances whose class is exactly
   * HomeScreenHeroFragment.
   */
  @Binds
  @IntoMap
  @ClassKey(HomeScreenHeroFragment.class)
  abstract AndroidInjector.Factory<?>
  bindAndroidInjectorFactory(HomeScreenHeroFragmentSubcomponent.Factory factory);

  /**
   * With no scope annotation, HeroModule's bindings must be unscoped and are rebuilt on each
   * injection.
   */
  @Subcomponent(modules = HeroModule.class)
  public interface HomeScreenHeroFragmentSubcomponent extends AndroidInjector<HomeScreenHeroFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<HomeScreenHeroFragment> {}
  }

}
