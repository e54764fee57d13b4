/*
 * Registers TipRateActivity for dagger-android injection. Its class key maps to this subcomponent
 * factory, and each injection builds an activity-scoped subcomponent that includes TipRateModule.
 */
package com.taltelin.mobile.tiprate.di;

import com.taltelin.mobile.tiprate.view.TipRateActivity;
import com.taltelin.mobile.ui.dagger.ActivityScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents = TipRateAndroidModule_ContributeTipRateActivityInjector.TipRateActivitySubcomponent.class
)
public abstract class TipRateAndroidModule_ContributeTipRateActivityInjector {
  private TipRateAndroidModule_ContributeTipRateActivityInjector() {}

  @Binds
  @IntoMap
  @ClassKey(TipRateActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(TipRateActivitySubcomponent.Factory builder);

  /**
   * This uses ActivityScope, unlike the FragmentScope of the fragment injectors, so bindings
   * scoped here live as long as one activity's subcomponent.
   */
  @ActivityScope
  @Subcomponent(modules = TipRateModule.class)
  public interface TipRateActivitySubcomponent extends AndroidInjector<TipRateActivity> {
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<TipRateActivity> {}
  }
}
