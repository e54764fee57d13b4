/*
 * Registers SavingsCenterWeeklyAdsFragment with dagger.android, declaring a fragment-scoped
 * subcomponent for it and binding that subcomponent's factory into the injector map under the
 * fragment's class key.
 */
package com.taltelin.mobile.savings.landing.di;

import com.taltelin.mobile.savings.landing.view.SavingsCenterWeeklyAdsFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;
import com.taltelin.mobile.weeklyads.config.WeeklyAdCircularsModule;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = SavingsCenterFeatureModule_ContributesSavingsCenterWeeklyAdsFragment.SavingsCenterWeeklyAdsFragmentSubcomponent.class)
public abstract class SavingsCenterFeatureModule_ContributesSavingsCenterWeeklyAdsFragment {
  private SavingsCenterFeatureModule_ContributesSavingsCenterWeeklyAdsFragment() {}

  @Binds
  @IntoMap
  @ClassKey(SavingsCenterWeeklyAdsFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      SavingsCenterWeeklyAdsFragmentSubcomponent.Factory builder);

  @FragmentScope
  @Subcomponent(modules = {WeeklyAdCircularsModule.class})
  public interface SavingsCenterWeeklyAdsFragmentSubcomponent extends AndroidInjector<SavingsCenterWeeklyAdsFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SavingsCenterWeeklyAdsFragment> {}
  }
}
