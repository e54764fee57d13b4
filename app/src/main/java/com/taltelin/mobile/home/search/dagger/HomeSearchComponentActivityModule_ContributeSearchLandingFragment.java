/*
 * Creates the injector path for SearchLandingFragment: a subcomponent without its own modules,
 * whose factory is bound into the map that dagger.android searches by class.
 */
package com.taltelin.mobile.home.search.dagger;

import com.taltelin.mobile.home.search.view.SearchLandingFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = HomeSearchComponentActivityModule_ContributeSearchLandingFragment.SearchLandingFragmentSubcomponent.class
)
public abstract class HomeSearchComponentActivityModule_ContributeSearchLandingFragment {
  private HomeSearchComponentActivityModule_ContributeSearchLandingFragment() {
  }

  /**
   * Without this map entry, injecting SearchLandingFragment finds no factory for its class.
   */
  @Binds
  @IntoMap
  @ClassKey(SearchLandingFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      SearchLandingFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface SearchLandingFragmentSubcomponent extends AndroidInjector<SearchLandingFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SearchLandingFragment> {
    }
  }
}
