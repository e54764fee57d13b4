/*
 * Declares the injector subcomponent for CartSearchActivity and installs
 * HomeSearchComponentActivityModule inside it, then binds the subcomponent's factory under the
 * activity's class in the injector map.
 */
package com.taltelin.mobile.home.search.dagger;

import com.taltelin.mobile.home.search.CartSearchActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = SearchFeatureModule_ContributeCartSearchActivity.CartSearchActivitySubcomponent.class
)
public abstract class SearchFeatureModule_ContributeCartSearchActivity {
  private SearchFeatureModule_ContributeCartSearchActivity() {
  }

  @Binds
  @IntoMap
  @ClassKey(CartSearchActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      CartSearchActivitySubcomponent.Factory builder);

  /**
   * Including HomeSearchComponentActivityModule makes that module's bindings available inside the
   * cart search activity's subcomponent only.
   */
  @Subcomponent(
      modules = {
      HomeSearchComponentActivityModule.class,
      }
  )
  public interface CartSearchActivitySubcomponent extends AndroidInjector<CartSearchActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<CartSearchActivity> {
    }
  }
}
