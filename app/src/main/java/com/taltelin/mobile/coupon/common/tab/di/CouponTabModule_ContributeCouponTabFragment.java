/*
 * Registers CouponTabFragment with dagger.android: the module declares a fragment-scoped
 * subcomponent and puts that subcomponent's factory into the map of injector factories, keyed by
 * the fragment class, so the fragment can be injected once it is attached.
 */
package com.taltelin.mobile.coupon.common.tab.di;

import com.taltelin.mobile.coupon.common.tab.view.CouponTabFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This is a dagger2.android module which is responsible for the CouponTab Fragment to compile the
 * dagger component.
 */
@Module(subcomponents = CouponTabModule_ContributeCouponTabFragment.CouponTabFragmentSubcomponent
    .class)
public abstract class CouponTabModule_ContributeCouponTabFragment {

  /**
   * The private constructor stops the abstract module from being created or subclassed elsewhere,
   * because its bindings come only from its annotations.
   */
  private CouponTabModule_ContributeCouponTabFragment() {
  }

  /**
   * The ClassKey makes the dispatching injector choose this factory when the instance it is given
   * is a CouponTabFragment.
   */
  @Binds
  @IntoMap
  @ClassKey(CouponTabFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      CouponTabFragmentSubcomponent.Factory factory);


  /**
   * Bindings marked FragmentScope are shared within one fragment's subcomponent and are not shared
   * between fragments.
   */
  @Subcomponent
  @FragmentScope
  public interface CouponTabFragmentSubcomponent extends AndroidInjector<CouponTabFragment> {

    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<CouponTabFragment> {
    }
  }
}
