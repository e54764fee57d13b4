/*
 * Registers a subcomponent that injects PredictiveTextOptionsFragment and binds its factory into
 * the class-keyed map, so dagger.android can inject the fragment when it attaches.
 */
package com.taltelin.mobile.home.search.dagger;

import com.taltelin.mobile.searchhistory.view.PredictiveTextOptionsFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = HomeSearchComponentActivityModule_ContributePredictiveTextOptionsFragment.PredictiveTextOptionsFragmentSubcomponent.class
)
public abstract class HomeSearchComponentActivityModule_ContributePredictiveTextOptionsFragment {
  private HomeSearchComponentActivityModule_ContributePredictiveTextOptionsFragment() {
  }

  /**
   * The key is PredictiveTextOptionsFragment.class, so a subclass of this fragment would not match
   * this entry.
   */
  @Binds
  @IntoMap
  @ClassKey(PredictiveTextOptionsFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      PredictiveTextOptionsFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface PredictiveTextOptionsFragmentSubcomponent extends AndroidInjector<PredictiveTextOptionsFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<PredictiveTextOptionsFragment> {
    }
  }
}
