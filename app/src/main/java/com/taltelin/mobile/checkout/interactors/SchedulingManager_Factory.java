/*
 * Gives Dagger a way to build SchedulingManager from five dependencies: the fulfillment service,
 * the customer profile API, the customer profile repository, the mobile communications service and
 * the banner. The providers are stored at construction, and each get call reads all five and
 * routes them through newInstance into the constructor. newInstance can also be called directly,
 * for example with hand-made objects, because it takes plain values rather than providers.
 */
package com.taltelin.mobile.checkout.interactors;

import com.taltelin.mobile.checkout.service.api.FulfillmentService;
import com.taltelin.mobile.communications.service.MobileCommunicationsService;
import com.taltelin.mobile.context.TaltelinBanner;
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository;
import com.taltelin.mobile.customerprofile.service.CustomerProfileApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SchedulingManager_Factory implements Factory<SchedulingManager> {
  /**
   * The type is FulfillmentService but the name is fulfillmentApi, and that name carries over to
   * newInstance's parameter.
   */
  private final Provider<FulfillmentService> fulfillmentApiProvider;

  private final Provider<CustomerProfileApi> customerProfileApiProvider;

  private final Provider<CustomerProfileRepository> customerProfileRepositoryProvider;

  private final Provider<MobileCommunicationsService> mobileCommunicationsServiceProvider;

  private final Provider<TaltelinBanner> bannerProvider;

  public SchedulingManager_Factory(Provider<FulfillmentService> fulfillmentApiProvider,
      Provider<CustomerProfileApi> customerProfileApiProvider,
      Provider<CustomerProfileRepository> customerProfileRepositoryProvider,
      Provider<MobileCommunicationsService> mobileCommunicationsServiceProvider,
      Provider<TaltelinBanner> bannerProvider) {
    this.fulfillmentApiProvider = fulfillmentApiProvider;
    this.customerProfileApiProvider = customerProfileApiProvider;
    this.customerProfileRepositoryProvider = customerProfileRepositoryProvider;
    this.mobileCommunicationsServiceProvider = mobileCommunicationsServiceProvider;
    this.bannerProvider = bannerProvider;
  }

  @Override
  public SchedulingManager get() {
    // All five providers are read in order on each call. If any provider throws, no manager is
    // built and the exception reaches the caller.
    return newInstance(fulfillmentApiProvider.get(), customerProfileApiProvider.get(), customerProfileRepositoryProvider.get(), mobileCommunicationsServiceProvider.get(), bannerProvider.get());
  }

  public static SchedulingManager_Factory create(
      Provider<FulfillmentService> fulfillmentApiProvider,
      Provider<CustomerProfileApi> customerProfileApiProvider,
      Provider<CustomerProfileRepository> customerProfileRepositoryProvider,
      Provider<MobileCommunicationsService> mobileCommunicationsServiceProvider,
      Provider<TaltelinBanner> bannerProvider) {
    // Only wraps the five providers, and none of them is read until get runs.
    return new SchedulingManager_Factory(fulfillmentApiProvider, customerProfileApiProvider, customerProfileRepositoryProvider, mobileCommunicationsServiceProvider, bannerProvider);
  }

  public static SchedulingManager newInstance(FulfillmentService fulfillmentApi,
      CustomerProfileApi customerProfileApi,
      CustomerProfileRepository customerProfileRepository,
      MobileCommunicationsService mobileCommunicationsService, TaltelinBanner banner) {
    // The argument order matches the SchedulingManager constructor: fulfillment, profile API,
    // profile repository, communications service, then banner.
    return new SchedulingManager(fulfillmentApi, customerProfileApi, customerProfileRepository, mobileCommunicationsService, banner);
  }
}
