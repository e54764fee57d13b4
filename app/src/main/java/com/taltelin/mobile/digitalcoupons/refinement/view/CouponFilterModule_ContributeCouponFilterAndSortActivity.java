/*
 * Registers CouponFilterAndSortActivity for Dagger Android injection. The binding puts the
 * subcomponent factory into the injector-factory map under the activity class. The activity-scoped
 * subcomponent, configured with CouponFilterAndSortProviderModule, then injects the activity.
 */
package com.taltelin.mobile.digitalcoupons.refinement.view;

import com.taltelin.mobile.ui.dagger.ActivityScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents = CouponFilterModule_ContributeCouponFilterAndSortActivity.CouponFilterAndSortActivitySubcomponent.class
)
public abstract class CouponFilterModule_ContributeCouponFilterAndSortActivity {
  /**
   * The private constructor keeps this abstract module from being instantiated or subclassed
   * elsewhere.
   */
  private CouponFilterModule_ContributeCouponFilterAndSortActivity() {}

  @Binds
  @IntoMap
  @ClassKey(CouponFilterAndSortActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(CouponFilterAndSortActivitySubcomponent.Factory builder);

  /**
   * ActivityScope ties scoped bindings to a single activity's subcomponent instance.
   */
  @ActivityScope
  @Subcomponent(modules = CouponFilterAndSortProviderModule.class)
  public interface CouponFilterAndSortActivitySubcomponent extends AndroidInjector<CouponFilterAndSortActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<CouponFilterAndSortActivity> {}
  }
}
