/*
 * Registers how HomeActivity gets injected. Its factory is bound into the class-keyed injector
 * map, so each HomeActivity instance gets its own ActivityScope subcomponent built from five
 * modules.
 */
package com.taltelin.mobile.home.dagger;

import com.taltelin.mobile.home.HomeActivity;
import com.taltelin.mobile.instore.dagger.InStoreFragmentModule;
import com.taltelin.mobile.instorereservation.di.InStoreReservationFragmentModule;
import com.taltelin.mobile.polygon_geofences.di.PolygonGeofenceModule;
import com.taltelin.mobile.ui.dagger.ActivityScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Dagger Android Module for HomeActivity
 */
@Module(subcomponents = HomeFragmentModule_ContributeHomeActivity.HomeActivitySubcomponent.class)
public abstract class HomeFragmentModule_ContributeHomeActivity {
  private HomeFragmentModule_ContributeHomeActivity() {}

  /**
   * The map key must be exactly HomeActivity.class, because the dispatching injector looks
   * factories up by the runtime class of the instance.
   */
  @Binds
  @IntoMap
  @ClassKey(HomeActivity.class)
  abstract AndroidInjector.Factory<?>
  bindAndroidInjectorFactory(HomeActivitySubcomponent.Factory factory);

  /**
   * Bindings from all five modules are visible inside this subcomponent, and ActivityScope
   * bindings among them are shared for one activity instance's lifetime.
   */
  @Subcomponent(modules = {HomeFragmentProviderModule.class, HomeActivityModule.class, InStoreReservationFragmentModule.class, PolygonGeofenceModule.class, InStoreFragmentModule.class})
  @ActivityScope
  public interface HomeActivitySubcomponent extends AndroidInjector<HomeActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<HomeActivity> {}
  }
}
