/*
 * Lets dagger.android inject CancelModifyOrderService. A subcomponent built from ModifyModule is
 * declared here, and its factory is bound into a map keyed by the service class.
 */
package com.taltelin.mobile.modifyorder.di;

import com.taltelin.mobile.service.CancelModifyOrderService;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ModifyActivityModule_ContributeCancelModifyOrderService.CancelModifyOrderServiceSubcomponent.class)
public abstract class ModifyActivityModule_ContributeCancelModifyOrderService {
  private ModifyActivityModule_ContributeCancelModifyOrderService() {
  }

  @Binds
  @IntoMap
  @ClassKey(CancelModifyOrderService.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      CancelModifyOrderServiceSubcomponent.Factory builder);

  /**
   * Unlike the fragment and activity modules beside it, this subcomponent carries no scope
   * annotation, so any binding it provides is created fresh on each request within it.
   */
  @Subcomponent(modules = {
      ModifyModule.class
  })
  public interface CancelModifyOrderServiceSubcomponent extends AndroidInjector<CancelModifyOrderService> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<CancelModifyOrderService> {
    }
  }
}
