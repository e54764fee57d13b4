/*
 * Fills the aisleLocationFeedbackWebServiceAdapter field of an AisleLocationFeedbackIntentService.
 * injectMembers asks the provider for an adapter on each call and hands it to the static injector,
 * which assigns the package-private field directly; that is why this class sits in the service's
 * package.
 */
package com.taltelin.mobile.aislefeedback.service;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class AisleLocationFeedbackIntentService_MembersInjector implements MembersInjector<AisleLocationFeedbackIntentService> {
  private final Provider<AisleLocationFeedbackWebServiceAdapter> aisleLocationFeedbackWebServiceAdapterProvider;

  public AisleLocationFeedbackIntentService_MembersInjector(
      Provider<AisleLocationFeedbackWebServiceAdapter> aisleLocationFeedbackWebServiceAdapterProvider) {
    this.aisleLocationFeedbackWebServiceAdapterProvider = aisleLocationFeedbackWebServiceAdapterProvider;
  }

  public static MembersInjector<AisleLocationFeedbackIntentService> create(
      Provider<AisleLocationFeedbackWebServiceAdapter> aisleLocationFeedbackWebServiceAdapterProvider) {
    return new AisleLocationFeedbackIntentService_MembersInjector(aisleLocationFeedbackWebServiceAdapterProvider);
  }

  @Override
  public void injectMembers(AisleLocationFeedbackIntentService instance) {
    injectAisleLocationFeedbackWebServiceAdapter(instance, aisleLocationFeedbackWebServiceAdapterProvider.get());
  }

  /**
   * Being static, this lets other injectors set the field without building an instance of this
   * class. The field must stay non-private for the assignment to compile.
   */
  @InjectedFieldSignature("com.taltelin.mobile.aislefeedback.service.AisleLocationFeedbackIntentService.aisleLocationFeedbackWebServiceAdapter")
  public static void injectAisleLocationFeedbackWebServiceAdapter(
      AisleLocationFeedbackIntentService instance,
      AisleLocationFeedbackWebServiceAdapter aisleLocationFeedbackWebServiceAdapter) {
    instance.aisleLocationFeedbackWebServiceAdapter = aisleLocationFeedbackWebServiceAdapter;
  }
}
