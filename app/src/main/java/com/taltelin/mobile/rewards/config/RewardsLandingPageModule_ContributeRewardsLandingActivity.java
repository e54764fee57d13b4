/*
 * Registers an injector for RewardsLandingActivity. The module declares an activity-scoped
 * subcomponent and binds its factory into the map keyed by activity class, so this activity can be
 * injected through the dispatching injector.
 */
package com.taltelin.mobile.rewards.config;

import com.taltelin.mobile.rewards.ui.RewardsLandingActivity;
import com.taltelin.mobile.ui.dagger.ActivityScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This is a module that will be used to create the RewardsLandingActivity Activity injector.
 */
@dagger.Module(
    subcomponents = RewardsLandingPageModule_ContributeRewardsLandingActivity.RewardsLandingActivitySubcomponent.class
)
public abstract class RewardsLandingPageModule_ContributeRewardsLandingActivity {
  private RewardsLandingPageModule_ContributeRewardsLandingActivity() {}

  /**
   * Adds the factory under RewardsLandingActivity.class; each key must appear only once in the
   * map.
   */
  @Binds
  @IntoMap
  @ClassKey(RewardsLandingActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(RewardsLandingActivitySubcomponent.Factory builder);

  /**
   * The empty parentheses add no modules, so the activity gets only parent bindings and bindings
   * with ActivityScope.
   */
  @Subcomponent()
  @ActivityScope
  public interface RewardsLandingActivitySubcomponent extends AndroidInjector<RewardsLandingActivity> {

    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<RewardsLandingActivity> {
    }
  }
}
