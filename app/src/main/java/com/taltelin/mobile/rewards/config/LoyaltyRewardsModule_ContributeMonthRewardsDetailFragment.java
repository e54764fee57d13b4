/*
 * Registers an injector for MonthRewardsDetailFragment. The module adds a fragment-scoped
 * subcomponent to its parent. The subcomponent's factory is bound under the fragment class, so the
 * dispatching injector can build the subcomponent and inject the fragment.
 */
package com.taltelin.mobile.rewards.config;

import com.taltelin.mobile.rewards.ui.MonthRewardsDetailFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This is a module that will be used to create the MonthRewardsDetailFragment Fragment injector.
 */
@dagger.Module(
    subcomponents = LoyaltyRewardsModule_ContributeMonthRewardsDetailFragment.MonthRewardsDetailFragmentSubcomponent.class
)
public abstract class LoyaltyRewardsModule_ContributeMonthRewardsDetailFragment {
  private LoyaltyRewardsModule_ContributeMonthRewardsDetailFragment() {}

  /**
   * The abstract binding only declares that the factory goes into the map; it is never called.
   */
  @Binds
  @IntoMap
  @ClassKey(MonthRewardsDetailFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MonthRewardsDetailFragmentSubcomponent.Factory builder);

  /**
   * No modules are listed, so only parent bindings and bindings with FragmentScope reach the
   * fragment.
   */
  @Subcomponent
  @FragmentScope
  public interface MonthRewardsDetailFragmentSubcomponent extends AndroidInjector<MonthRewardsDetailFragment> {

    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<MonthRewardsDetailFragment> {
    }
  }
}
