/*
 * Declares a subcomponent for SearchResultFragment and binds its factory into the class-keyed
 * injector map, so the fragment can be injected through dagger.android.
 */
package com.taltelin.mobile.home.search.dagger;

import com.taltelin.mobile.home.search.products.SearchResultFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = HomeSearchComponentActivityModule_ContributeBaseSearchResultFragment.SearchResultFragmentSubcomponent.class
)
public abstract class HomeSearchComponentActivityModule_ContributeBaseSearchResultFragment {
  private HomeSearchComponentActivityModule_ContributeBaseSearchResultFragment() {
  }

  /**
   * The ClassKey must be the exact fragment class, because the injector map is looked up by the
   * runtime class of the object being injected.
   */
  @Binds
  @IntoMap
  @ClassKey(SearchResultFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      SearchResultFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface SearchResultFragmentSubcomponent extends AndroidInjector<SearchResultFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SearchResultFragment> {
    }
  }
}
