/*
 * Registers SavingsCenterActivity with dagger.android by declaring an activity-scoped subcomponent
 * for it and exposing that subcomponent's factory to the injector map.
 */
package com.taltelin.mobile.savings.landing.di;

import com.taltelin.mobile.savings.landing.view.SavingsCenterActivity;
import com.taltelin.mobile.ui.dagger.ActivityScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = SavingsCenterFeatureModule_ContributesSavingsCenterActivity.SavingsCenterActivitySubcomponent.class)
public abstract class SavingsCenterFeatureModule_ContributesSavingsCenterActivity {
  private SavingsCenterFeatureModule_ContributesSavingsCenterActivity() {}

  /**
   * The class key lets DispatchingAndroidInjector find this factory from the activity's runtime
   * class; without this map entry, injecting the activity throws.
   */
  @Binds
  @IntoMap
  @ClassKey(SavingsCenterActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      SavingsCenterActivitySubcomponent.Factory builder);

  @ActivityScope
  @Subcomponent
  public interface SavingsCenterActivitySubcomponent extends AndroidInjector<SavingsCenterActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SavingsCenterActivity> {}
  }
}
