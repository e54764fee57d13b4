/*
 * Registers LoadedCashBackDealsListFragment with dagger.android. The module declares a
 * fragment-scoped subcomponent and binds its factory into a map keyed by the fragment class, so
 * the dispatching injector can build that subcomponent and inject the fragment.
 */
package com.taltelin.mobile.coupon.cashback.tab.di;

import com.taltelin.mobile.coupon.cashback.tab.view.LoadedCashBackDealsListFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = CashBackSectionModule_ContributesLoadedCashBackDealsListFragment.LoadedCashBackDealsListFragmentSubcomponent.class
)
public abstract class CashBackSectionModule_ContributesLoadedCashBackDealsListFragment {
  private CashBackSectionModule_ContributesLoadedCashBackDealsListFragment() {}

  @Binds
  @IntoMap
  @ClassKey(LoadedCashBackDealsListFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
          LoadedCashBackDealsListFragmentSubcomponent.Factory builder);

  /**
   * FragmentScope ties scoped bindings to this subcomponent. In dagger.android a new subcomponent
   * is created for each inject call, so those bindings last as long as that one fragment
   * injection.
   */
  @FragmentScope
  @Subcomponent
  public interface LoadedCashBackDealsListFragmentSubcomponent extends AndroidInjector<LoadedCashBackDealsListFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<LoadedCashBackDealsListFragment> {}
  }
}
