/*
 * Registers an injector for MainRewardsFragment. A scoped subcomponent's factory is placed in the
 * class-keyed map that the Android injector dispatcher reads.
 */
package com.taltelin.mobile.rewards.config;

import com.taltelin.mobile.rewards.ui.MainRewardsFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This is a module that will be used to create the MainRewardsFragment Fragment injector.
 */
@dagger.Module(
    subcomponents = LoyaltyRewardsModule_ContributeMainRewardsFragment.MainRewardsFragmentSubcomponent.class
)
public abstract class LoyaltyRewardsModule_ContributeMainRewardsFragment {
  private LoyaltyRewardsModule_ContributeMainRewardsFragment() {}

  /**
   * Only one factory may be bound for the key MainRewardsFragment.class, because the map cannot
   * hold duplicate keys.
   */
  @Binds
  @IntoMap
  @ClassKey(MainRewardsFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MainRewardsFragmentSubcomponent.Factory builder);

  /**
   * FragmentScope makes bindings with that scope single per subcomponent, so there is one set per
   * injected fragment.
   */
  @Subcomponent
  @FragmentScope
  public interface MainRewardsFragmentSubcomponent extends AndroidInjector<MainRewardsFragment> {

    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<MainRewardsFragment> {
    }
  }
}
