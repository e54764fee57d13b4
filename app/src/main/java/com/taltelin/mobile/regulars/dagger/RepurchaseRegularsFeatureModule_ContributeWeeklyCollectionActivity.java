/*
 * Lets dagger.android inject RegularsActivity through an activity-scoped subcomponent whose
 * bindings come from RegularSyncProviderModule, the module that yields RegularsSyncHelper.
 */
package com.taltelin.mobile.regulars.dagger;

import com.taltelin.mobile.regulars.activities.RegularsActivity;
import com.taltelin.mobile.ui.dagger.ActivityScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = RepurchaseRegularsFeatureModule_ContributeWeeklyCollectionActivity.RegularsActivitySubcomponent.class
)
public abstract class RepurchaseRegularsFeatureModule_ContributeWeeklyCollectionActivity {
  private RepurchaseRegularsFeatureModule_ContributeWeeklyCollectionActivity() {
  }

  @Binds
  @IntoMap
  @ClassKey(RegularsActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(RegularsActivitySubcomponent.Factory builder);

  @Subcomponent(
      modules = RegularSyncProviderModule.class
  )
  @ActivityScope
  public interface RegularsActivitySubcomponent extends AndroidInjector<RegularsActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<RegularsActivity> {
    }
  }
}
