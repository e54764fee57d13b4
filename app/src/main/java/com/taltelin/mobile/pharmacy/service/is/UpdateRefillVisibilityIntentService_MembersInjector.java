/*
 * Dagger members injector that sets the webServiceAdapter field on an
 * UpdateRefillVisibilityIntentService. injectMembers pulls a RefillsFromListWebServiceAdapter from
 * the held provider and hands it to the static injectWebServiceAdapter, which assigns the field
 * directly, so that field cannot be private.
 */
package com.taltelin.mobile.pharmacy.service.is;

import com.taltelin.mobile.pharmacy.service.ws.RefillsFromListWebServiceAdapter;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class UpdateRefillVisibilityIntentService_MembersInjector implements MembersInjector<UpdateRefillVisibilityIntentService> {
    private final Provider<RefillsFromListWebServiceAdapter> webServiceAdapterProvider;

    public UpdateRefillVisibilityIntentService_MembersInjector(Provider<RefillsFromListWebServiceAdapter> webServiceAdapterProvider) {
        this.webServiceAdapterProvider = webServiceAdapterProvider;
    }

    public static MembersInjector<UpdateRefillVisibilityIntentService> create(Provider<RefillsFromListWebServiceAdapter> webServiceAdapterProvider) {
        return new UpdateRefillVisibilityIntentService_MembersInjector(webServiceAdapterProvider);
    }

    @Override
    public void injectMembers(UpdateRefillVisibilityIntentService instance) {
        // The provider is queried on every injection, so whether two services get the same adapter
        // depends on how that provider is scoped.
        injectWebServiceAdapter(instance, webServiceAdapterProvider.get());
    }

    @InjectedFieldSignature("com.taltelin.mobile.pharmacy.service.is.UpdateRefillVisibilityIntentService.webServiceAdapter")
    public static void injectWebServiceAdapter(UpdateRefillVisibilityIntentService instance, RefillsFromListWebServiceAdapter webServiceAdapter) {
        instance.webServiceAdapter = webServiceAdapter;
    }
}
