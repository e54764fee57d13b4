/*
 * Registers SavingsCenterCashBackFragment with dagger.android: the module declares a
 * fragment-scoped subcomponent for it and puts that subcomponent's factory into the injector map
 * under the fragment's class key.
 */
package com.taltelin.mobile.savings.landing.di;

import com.taltelin.mobile.coupon.cashback.savings.view.SavingsCenterCashBackFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = SavingsCenterFeatureModule_ContributesSavingsCenterCashBackFragment.SavingsCenterCashBackFragmentSubcomponent.class)
public abstract class SavingsCenterFeatureModule_ContributesSavingsCenterCashBackFragment {
  private SavingsCenterFeatureModule_ContributesSavingsCenterCashBackFragment() {}

  @Binds
  @IntoMap
  @ClassKey(SavingsCenterCashBackFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      SavingsCenterCashBackFragmentSubcomponent.Factory builder);

  @FragmentScope
  @Subcomponent
  public interface SavingsCenterCashBackFragmentSubcomponent extends AndroidInjector<SavingsCenterCashBackFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SavingsCenterCashBackFragment> {}
  }
}
