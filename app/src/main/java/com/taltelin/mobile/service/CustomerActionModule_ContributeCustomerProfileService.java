/*
 * Registers CustomerProfileIntentService with dagger.android injection. It declares a subcomponent
 * for the service and binds that subcomponent's factory into the injector map under the service's
 * class key, so the service's injection lookup finds its factory by class.
 */
package com.taltelin.mobile.service;

import com.taltelin.mobile.user.service.CustomerProfileIntentService;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents = CustomerActionModule_ContributeCustomerProfileService.CustomerProfileIntentServiceSubcomponent.class
)
public abstract class CustomerActionModule_ContributeCustomerProfileService {
  /**
   * No instances are needed because the module holds only abstract binding declarations.
   */
  private CustomerActionModule_ContributeCustomerProfileService() {}

  @Binds
  @IntoMap
  @ClassKey(CustomerProfileIntentService.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(CustomerProfileIntentServiceSubcomponent.Factory builder);

  @Subcomponent
  public interface CustomerProfileIntentServiceSubcomponent extends AndroidInjector<CustomerProfileIntentService> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<CustomerProfileIntentService> {}
  }
}
