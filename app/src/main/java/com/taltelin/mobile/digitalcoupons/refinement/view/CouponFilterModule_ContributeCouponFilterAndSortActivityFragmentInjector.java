/*
 * Registers CouponFilterAndSortActivityFragment for Dagger Android injection. The binding maps the
 * fragment class to its subcomponent factory, and that fragment-scoped subcomponent injects the
 * fragment. It installs the same provider module as the activity, but in its own subcomponent, so
 * it holds its own copy of that module's bindings.
 */
package com.taltelin.mobile.digitalcoupons.refinement.view;

import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents = CouponFilterModule_ContributeCouponFilterAndSortActivityFragmentInjector.CouponFilterAndSortActivityFragmentSubcomponent.class
)
public abstract class CouponFilterModule_ContributeCouponFilterAndSortActivityFragmentInjector {
  /**
   * The private constructor keeps this abstract module from being instantiated or subclassed
   * elsewhere.
   */
  private CouponFilterModule_ContributeCouponFilterAndSortActivityFragmentInjector() {}

  /**
   * Map key is the fragment class, so a fragment of this exact class receives this factory's
   * injector.
   */
  @Binds
  @IntoMap
  @ClassKey(CouponFilterAndSortActivityFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(CouponFilterAndSortActivityFragmentSubcomponent.Factory builder);

  /**
   * FragmentScope limits scoped bindings to one fragment's subcomponent instance.
   */
  @FragmentScope
  @Subcomponent(modules = CouponFilterAndSortProviderModule.class)
  public interface CouponFilterAndSortActivityFragmentSubcomponent extends AndroidInjector<CouponFilterAndSortActivityFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<CouponFilterAndSortActivityFragment> {}
  }
}
