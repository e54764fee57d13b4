/*
 * Registers how LoadingActivity gets injected. The module declares a subcomponent for the activity
 * and binds that subcomponent's factory into a map keyed by LoadingActivity.class, so
 * dagger-android can look up the matching AndroidInjector.Factory for the activity. The
 * subcomponent is activity-scoped and installs LoadingModule.
 */
package com.taltelin.mobile.loading;

import com.taltelin.mobile.ui.dagger.ActivityScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = LoadingFeatureModule_ContributeLoadingActivity.LoadingActivitySubcomponent.class
)
public abstract class LoadingFeatureModule_ContributeLoadingActivity {
  private LoadingFeatureModule_ContributeLoadingActivity() {}

  @Binds
  @IntoMap
  @ClassKey(LoadingActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(LoadingActivitySubcomponent.Factory builder);

  @ActivityScope
  @Subcomponent(modules = LoadingModule.class)
  public interface LoadingActivitySubcomponent extends AndroidInjector<LoadingActivity> {
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<LoadingActivity> {}
  }
}
