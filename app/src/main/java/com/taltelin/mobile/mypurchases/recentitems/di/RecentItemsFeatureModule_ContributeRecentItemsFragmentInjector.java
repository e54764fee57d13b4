/*
 * Declares a Dagger module that registers a factory for the RecentItemsFragment subcomponent in a
 * map keyed by the fragment's class, so a dispatching Android injector can find that factory when
 * the fragment is injected. The subcomponent is fragment-scoped and takes its bindings from
 * RecentItemsModule.
 */
package com.taltelin.mobile.mypurchases.recentitems.di;

import com.taltelin.mobile.mypurchases.recentitems.view.RecentItemsFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents = RecentItemsFeatureModule_ContributeRecentItemsFragmentInjector.RecentItemsFragmentSubcomponent.class
)
public abstract class RecentItemsFeatureModule_ContributeRecentItemsFragmentInjector {
  /**
   * A private constructor keeps the class from being instantiated from outside; Dagger reads it
   * only for its annotations.
   */
  private RecentItemsFeatureModule_ContributeRecentItemsFragmentInjector() {}

  @Binds
  @IntoMap
  @ClassKey(RecentItemsFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(RecentItemsFragmentSubcomponent.Factory builder);

  @FragmentScope
  @Subcomponent(modules = RecentItemsModule.class)
  public interface RecentItemsFragmentSubcomponent extends AndroidInjector<RecentItemsFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<RecentItemsFragment> {}
  }
}
