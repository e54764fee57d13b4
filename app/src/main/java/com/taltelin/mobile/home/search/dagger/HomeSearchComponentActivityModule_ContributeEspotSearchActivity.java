/*
 * Contributes an injector for EspotSearchActivity: a subcomponent with no modules of its own,
 * whose factory goes into the class-keyed map that dagger.android consults.
 */
package com.taltelin.mobile.home.search.dagger;

import com.taltelin.mobile.home.search.EspotSearchActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = HomeSearchComponentActivityModule_ContributeEspotSearchActivity.EspotSearchActivitySubcomponent.class
)
public abstract class HomeSearchComponentActivityModule_ContributeEspotSearchActivity {
  /**
   * A private constructor stops anyone from creating the module; Dagger only reads its abstract
   * binding and annotations.
   */
  private HomeSearchComponentActivityModule_ContributeEspotSearchActivity() {
  }

  @Binds
  @IntoMap
  @ClassKey(EspotSearchActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      EspotSearchActivitySubcomponent.Factory builder);

  @Subcomponent
  public interface EspotSearchActivitySubcomponent extends AndroidInjector<EspotSearchActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<EspotSearchActivity> {
    }
  }
}
