/*
 * Registers an injector for BrowseCouponListFragment in the class-keyed map that dagger.android's
 * DispatchingAndroidInjector reads. When that fragment asks to be injected, its class picks the
 * factory bound here, which builds a fragment-scoped subcomponent that fills in its fields.
 */
package com.taltelin.mobile.coupon.browse.di;

import com.taltelin.mobile.coupon.browse.view.BrowseCouponListFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Binds the injector factory for {@link BrowseCouponListFragment} into the injector map.
 */
@dagger.Module(subcomponents = CouponBrowseModule_ContributeBrowseCouponListFragment.BrowseCouponListFragmentSubcomponent.class)
public abstract class CouponBrowseModule_ContributeBrowseCouponListFragment {

  /**
   * The private constructor means the module is never instantiated; Dagger reads only its
   * declarations.
   */
  private CouponBrowseModule_ContributeBrowseCouponListFragment() {}

  /**
   * Adds the subcomponent factory to the map as the value under the fragment's class.
   */
  @Binds
  @IntoMap
  @ClassKey(BrowseCouponListFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
          BrowseCouponListFragmentSubcomponent.Factory builder);

  /**
   * Fragment-scoped subcomponent that injects {@link BrowseCouponListFragment}.
   */
  @Subcomponent
  @FragmentScope
  public interface BrowseCouponListFragmentSubcomponent extends AndroidInjector<BrowseCouponListFragment> {

    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<BrowseCouponListFragment> {}
  }
}
