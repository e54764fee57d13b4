/*
 * Registers TipRateOtherFragment with the dagger-android injector map, keyed by its class. Its
 * injection goes through a new fragment-scoped subcomponent built from TipRateModule.
 */
package com.taltelin.mobile.tiprate.di;

import com.taltelin.mobile.tiprate.view.TipRateOtherFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents = TipRateAndroidModule_ContributeTipRateOtherFragmentInjector.TipRateOtherFragmentSubcomponent.class
)
public abstract class TipRateAndroidModule_ContributeTipRateOtherFragmentInjector {
  private TipRateAndroidModule_ContributeTipRateOtherFragmentInjector() {}

  /**
   * The wildcard value type lets entries for different fragment and activity classes share one
   * map, and the class key selects which factory is used.
   */
  @Binds
  @IntoMap
  @ClassKey(TipRateOtherFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(TipRateOtherFragmentSubcomponent.Factory builder);

  @FragmentScope
  @Subcomponent(modules = TipRateModule.class)
  public interface TipRateOtherFragmentSubcomponent extends AndroidInjector<TipRateOtherFragment> {
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<TipRateOtherFragment> {}
  }
}
