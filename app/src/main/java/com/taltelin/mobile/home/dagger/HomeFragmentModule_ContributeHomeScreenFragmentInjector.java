/*
 * Registers how HomeScreenFragment gets injected. A class-keyed map entry points at a subcomponent
 * factory, and each fragment instance gets a subcomponent built from the home screen and pending
 * order reminder modules.
 */
package com.taltelin.mobile.home.dagger;

import com.taltelin.mobile.home.carousels.di.HomeScreenModule;
import com.taltelin.mobile.home.pendingorderreminder.di.PendingOrderReminderFeatureModule;
import com.taltelin.mobile.home.views.HomeScreenFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = HomeFragmentModule_ContributeHomeScreenFragmentInjector.HomeScreenFragmentSubcomponent.class)
public abstract class HomeFragmentModule_ContributeHomeScreenFragmentInjector {
  private HomeFragmentModule_ContributeHomeScreenFragmentInjector() {}

  /**
   * This subcomponent has no scope annotation, so Dagger accepts only unscoped bindings from its
   * modules, and each injection gets new objects from them.
   */
  @Subcomponent(modules = {HomeScreenModule.class, PendingOrderReminderFeatureModule.class})
  public interface HomeScreenFragmentSubcomponent extends AndroidInjector<HomeScreenFragment> {

    // Dagger implements this; create takes the fragment instance and returns the subcomponent that
    // injects it.
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<HomeScreenFragment> {}
  }

  @Binds
  @IntoMap
  @ClassKey(HomeScreenFragment.class)
  abstract AndroidInjector.Factory<?>
  bindAndroidInjectorFactory(
      HomeScreenFragmentSubcomponent.Factory factory
  );
}
