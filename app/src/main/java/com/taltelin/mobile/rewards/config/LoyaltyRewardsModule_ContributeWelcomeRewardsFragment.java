/*
 * Registers an injector for WelcomeRewardsFragment. A scoped subcomponent is declared, and its
 * factory is placed in the class-keyed Android injector map.
 */
package com.taltelin.mobile.rewards.config;

import com.taltelin.mobile.rewards.ui.WelcomeRewardsFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This is a module that will be used to create the WelcomeRewardsFragment Fragment injector.
 */
@dagger.Module(
    subcomponents = LoyaltyRewardsModule_ContributeWelcomeRewardsFragment.WelcomeRewardsFragmentSubcomponent.class
)
public abstract class LoyaltyRewardsModule_ContributeWelcomeRewardsFragment {
  /**
   * There is no instance state, so the module is never constructed.
   */
  private LoyaltyRewardsModule_ContributeWelcomeRewardsFragment() {}

  /**
   * Places the factory under WelcomeRewardsFragment.class; the method is abstract, so it only
   * declares the binding.
   */
  @Binds
  @IntoMap
  @ClassKey(WelcomeRewardsFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(WelcomeRewardsFragmentSubcomponent.Factory builder);

  /**
   * This subcomponent adds no modules, and FragmentScope keeps scoped bindings once per injected
   * fragment.
   */
  @Subcomponent
  @FragmentScope
  public interface WelcomeRewardsFragmentSubcomponent extends AndroidInjector<WelcomeRewardsFragment> {

    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<WelcomeRewardsFragment> {
    }
  }
}
