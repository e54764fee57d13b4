/*
 * Registers an injector for DetailRewardsFragment. The class name uses a different word order from
 * the fragment's, but the map key is DetailRewardsFragment.class.
 */
package com.taltelin.mobile.rewards.config;

import com.taltelin.mobile.rewards.ui.DetailRewardsFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This is a module that will be used to create the DetailRewardsFragment Fragment injector.
 */
@dagger.Module(
    subcomponents = LoyaltyRewardsModule_ContributeRewardsDetailFragment.DetailRewardsFragmentSubcomponent.class
)
public abstract class LoyaltyRewardsModule_ContributeRewardsDetailFragment {
  private LoyaltyRewardsModule_ContributeRewardsDetailFragment() {}

  /**
   * The map key must match the class of the fragment being injected, or the dispatcher finds no
   * factory for it.
   */
  @Binds
  @IntoMap
  @ClassKey(DetailRewardsFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DetailRewardsFragmentSubcomponent.Factory builder);

  /**
   * FragmentScope makes a binding with that scope live once per subcomponent, which is one for
   * each DetailRewardsFragment that is injected.
   */
  @Subcomponent
  @FragmentScope
  public interface DetailRewardsFragmentSubcomponent extends AndroidInjector<DetailRewardsFragment> {

    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DetailRewardsFragment> {
    }
  }
}
