/*
 * Lets EmpathyPredictiveSearchResultsFragment be injected by declaring a subcomponent for it and
 * binding that subcomponent's factory into the injector map under the fragment's class.
 */
package com.taltelin.mobile.home.search.dagger;

import com.taltelin.mobile.home.search.view.EmpathyPredictiveSearchResultsFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = HomeSearchComponentActivityModule_ContributeEmpathyPredictiveSearchResultsFragment.EmpathyPredictiveSearchResultsFragmentSubcomponent.class
)
public abstract class HomeSearchComponentActivityModule_ContributeEmpathyPredictiveSearchResultsFragment {
  private HomeSearchComponentActivityModule_ContributeEmpathyPredictiveSearchResultsFragment() {
  }

  /**
   * Binds the concrete subcomponent factory as the wildcard AndroidInjector.Factory the map
   * expects; without this entry, injecting the fragment finds no factory for its class.
   */
  @Binds
  @IntoMap
  @ClassKey(EmpathyPredictiveSearchResultsFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      EmpathyPredictiveSearchResultsFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface EmpathyPredictiveSearchResultsFragmentSubcomponent extends AndroidInjector<EmpathyPredictiveSearchResultsFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<EmpathyPredictiveSearchResultsFragment> {
    }
  }
}
