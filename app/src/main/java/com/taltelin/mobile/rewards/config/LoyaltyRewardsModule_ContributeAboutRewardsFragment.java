/*
 * Registers an injector for AboutRewardsFragment. The fragment class keys the subcomponent factory
 * in the Android injector map, so injecting that fragment creates this subcomponent.
 */
package com.taltelin.mobile.rewards.config;

import com.taltelin.mobile.rewards.ui.AboutRewardsFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This is a module that will be used to create the AboutRewardsFragment Fragment injector.
 */
@dagger.Module(
    subcomponents = LoyaltyRewardsModule_ContributeAboutRewardsFragment.AboutRewardsFragmentSubcomponent.class
)
public abstract class LoyaltyRewardsModule_ContributeAboutRewardsFragment {
  /**
   * The private constructor stops instantiation, since the class holds only abstract declarations.
   */
  private LoyaltyRewardsModule_ContributeAboutRewardsFragment() {}

  @Binds
  @IntoMap
  @ClassKey(AboutRewardsFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AboutRewardsFragmentSubcomponent.Factory builder);

  /**
   * FragmentScope ties bindings with the same scope to one subcomponent instance, which means one
   * per injected fragment.
   */
  @Subcomponent
  @FragmentScope
  public interface AboutRewardsFragmentSubcomponent extends AndroidInjector<AboutRewardsFragment> {

    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AboutRewardsFragment> {
    }
  }
}
