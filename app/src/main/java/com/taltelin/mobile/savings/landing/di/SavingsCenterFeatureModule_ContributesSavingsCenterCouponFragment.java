/*
 * Registers SavingsCenterCouponFragment with dagger.android, declaring a fragment-scoped
 * subcomponent for it and binding that subcomponent's factory into the injector map under the
 * fragment's class key.
 */
package com.taltelin.mobile.savings.landing.di;

import com.taltelin.mobile.coupon.savings.di.CouponSavingsCenterModule;
import com.taltelin.mobile.coupon.savings.view.SavingsCenterCouponFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = SavingsCenterFeatureModule_ContributesSavingsCenterCouponFragment.SavingsCenterCouponFragmentSubcomponent.class)
public abstract class SavingsCenterFeatureModule_ContributesSavingsCenterCouponFragment {
  private SavingsCenterFeatureModule_ContributesSavingsCenterCouponFragment() {}

  @Binds
  @IntoMap
  @ClassKey(SavingsCenterCouponFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      SavingsCenterCouponFragmentSubcomponent.Factory builder);

  @FragmentScope
  @Subcomponent(modules = {CouponSavingsCenterModule.class})
  public interface SavingsCenterCouponFragmentSubcomponent extends AndroidInjector<SavingsCenterCouponFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SavingsCenterCouponFragment> {}
  }
}
