/*
 * Registers a Dagger subcomponent that injects BaseSearchActivity, so dagger.android can look up
 * that activity's injector by its class when it starts.
 */
package com.taltelin.mobile.home.search.dagger;

import com.taltelin.mobile.home.search.BaseSearchActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = HomeSearchComponentActivityModule_ContributeBaseSearchActivity.BaseSearchActivitySubcomponent.class
)
public abstract class HomeSearchComponentActivityModule_ContributeBaseSearchActivity {
  private HomeSearchComponentActivityModule_ContributeBaseSearchActivity() {
  }

  /**
   * Adds the subcomponent's factory to the multibound injector map under BaseSearchActivity.class;
   * Dagger rejects a second binding with the same class key.
   */
  @Binds
  @IntoMap
  @ClassKey(BaseSearchActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      BaseSearchActivitySubcomponent.Factory builder);

  @Subcomponent
  public interface BaseSearchActivitySubcomponent extends AndroidInjector<BaseSearchActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<BaseSearchActivity> {
    }
  }
}
