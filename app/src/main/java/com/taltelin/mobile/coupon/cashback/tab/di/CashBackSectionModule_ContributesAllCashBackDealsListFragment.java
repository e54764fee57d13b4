/*
 * Registers AllCashBackDealsListFragment with dagger.android. The module declares a
 * fragment-scoped subcomponent and binds that subcomponent's factory into a map keyed by the
 * fragment class, so the framework's dispatching injector can look the fragment up and build a
 * subcomponent that injects it.
 */
package com.taltelin.mobile.coupon.cashback.tab.di;

import com.taltelin.mobile.coupon.cashback.tab.view.AllCashBackDealsListFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = CashBackSectionModule_ContributesAllCashBackDealsListFragment.AllCashBackDealsListFragmentSubcomponent.class
)
public abstract class CashBackSectionModule_ContributesAllCashBackDealsListFragment {
  private CashBackSectionModule_ContributesAllCashBackDealsListFragment() {}

  /**
   * The key must be the fragment's exact class, because the map lookup is by class. A request for
   * any other class will not reach this entry.
   */
  @Binds
  @IntoMap
  @ClassKey(AllCashBackDealsListFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
          AllCashBackDealsListFragmentSubcomponent.Factory builder);

  @FragmentScope
  @Subcomponent
  public interface AllCashBackDealsListFragmentSubcomponent extends AndroidInjector<AllCashBackDealsListFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AllCashBackDealsListFragment> {}
  }
}
