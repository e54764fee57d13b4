/*
 * Registers an injector for LoyaltyRewardsActivity. Unlike the fragment modules in this package,
 * its subcomponent pulls in InStoreModule, so the bindings of that module become available when
 * the activity is injected.
 */
package com.taltelin.mobile.rewards.config;

import com.taltelin.mobile.instore.dagger.InStoreModule;
import com.taltelin.mobile.rewards.ui.LoyaltyRewardsActivity;
import com.taltelin.mobile.ui.dagger.ActivityScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This is a module that will be used to create the LoyaltyRewardsActivity Activity injector.
 */
@dagger.Module(
    subcomponents = LoyaltyRewardsModule_ContributeLoyaltyRewardsActivity.LoyaltyRewardsActivitySubcomponent.class
)
public abstract class LoyaltyRewardsModule_ContributeLoyaltyRewardsActivity {
  private LoyaltyRewardsModule_ContributeLoyaltyRewardsActivity() {}

  /**
   * Adds the subcomponent factory to the map under the LoyaltyRewardsActivity class key; the
   * method is abstract, so it only declares the binding.
   */
  @Binds
  @IntoMap
  @ClassKey(LoyaltyRewardsActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(LoyaltyRewardsActivitySubcomponent.Factory builder);

  /**
   * ActivityScope keeps bindings with the same scope, including any in InStoreModule, to one
   * instance for each injected activity.
   */
  @Subcomponent(
      modules = {
          InStoreModule.class
      }
  )
  @ActivityScope
  public interface LoyaltyRewardsActivitySubcomponent extends AndroidInjector<LoyaltyRewardsActivity> {

    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<LoyaltyRewardsActivity> {
    }
  }
}
