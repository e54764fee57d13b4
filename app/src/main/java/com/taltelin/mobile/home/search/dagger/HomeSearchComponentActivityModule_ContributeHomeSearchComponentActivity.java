/*
 * Provides the injector for HomeSearchComponentActivity through a subcomponent that also installs
 * SearchHistoryModule, and registers the subcomponent's factory under the activity's class in the
 * injector map.
 */
package com.taltelin.mobile.home.search.dagger;

import com.taltelin.mobile.home.search.HomeSearchComponentActivity;
import com.taltelin.mobile.searchhistory.dagger.SearchHistoryModule;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = HomeSearchComponentActivityModule_ContributeHomeSearchComponentActivity.HomeSearchComponentActivitySubcomponent.class
)
public abstract class HomeSearchComponentActivityModule_ContributeHomeSearchComponentActivity {
  private HomeSearchComponentActivityModule_ContributeHomeSearchComponentActivity() {
  }

  @Binds
  @IntoMap
  @ClassKey(HomeSearchComponentActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      HomeSearchComponentActivitySubcomponent.Factory builder);

  /**
   * Installing SearchHistoryModule here makes its bindings visible only to this activity's
   * subcomponent and anything it contains, not to the parent graph.
   */
  @Subcomponent(
      modules = {
      SearchHistoryModule.class,
      }
  )
  public interface HomeSearchComponentActivitySubcomponent extends AndroidInjector<HomeSearchComponentActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<HomeSearchComponentActivity> {
    }
  }
}
