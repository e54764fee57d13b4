/*
 * Declares the injector subcomponent for EspotSearchResultFragment and publishes its factory in
 * the multibound map, keyed by the fragment class, for dagger.android.
 */
package com.taltelin.mobile.home.search.dagger;

import com.taltelin.mobile.home.search.products.EspotSearchResultFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = HomeSearchComponentActivityModule_ContributeEspotSearchResultFragment.EspotSearchResultFragmentSubcomponent.class
)
public abstract class HomeSearchComponentActivityModule_ContributeEspotSearchResultFragment {
  private HomeSearchComponentActivityModule_ContributeEspotSearchResultFragment() {
  }

  @Binds
  @IntoMap
  @ClassKey(EspotSearchResultFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      EspotSearchResultFragmentSubcomponent.Factory builder);

  /**
   * With no modules listed here, the fragment can only receive bindings from the enclosing
   * component.
   */
  @Subcomponent
  public interface EspotSearchResultFragmentSubcomponent extends AndroidInjector<EspotSearchResultFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<EspotSearchResultFragment> {
    }
  }
}
