/*
 * Registers LoyaltyRewardsWebviewService with dagger.android. It declares a subcomponent whose
 * factory injects that service and binds the factory into the injector map under the service's
 * class key, which is how the service's injection call finds the right subcomponent.
 */
package com.taltelin.mobile.service;

import com.taltelin.mobile.loyalty.service.LoyaltyRewardsWebviewService;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents = RewardsInjectionModule_ContributeLoyaltyRewardsWebViewService.LoyaltyRewardsWebviewServiceSubcomponent.class
)
public abstract class RewardsInjectionModule_ContributeLoyaltyRewardsWebViewService {
  private RewardsInjectionModule_ContributeLoyaltyRewardsWebViewService() {}

  /**
   * The parameter type of this binding decides which subcomponent factory is stored under this
   * key.
   */
  @Binds
  @IntoMap
  @ClassKey(LoyaltyRewardsWebviewService.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(LoyaltyRewardsWebviewServiceSubcomponent.Factory builder);

  @Subcomponent
  public interface LoyaltyRewardsWebviewServiceSubcomponent extends AndroidInjector<LoyaltyRewardsWebviewService> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<LoyaltyRewardsWebviewService> {}
  }
}
