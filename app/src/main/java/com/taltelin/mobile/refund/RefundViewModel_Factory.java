/*
 * Builds RefundViewModel for Dagger from providers of ReturnsApi and Telemeter. The factory keeps
 * the providers and resolves them only when get is called, so each view model receives whatever
 * instances the providers return at that moment.
 */
package com.taltelin.mobile.refund;

import com.taltelin.bedrock.telemetry.Telemeter;
import com.taltelin.mobile.returns.network.ReturnsApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RefundViewModel_Factory implements Factory<RefundViewModel> {
    private final Provider<ReturnsApi> apiProvider;

    private final Provider<Telemeter> telemeterProvider;

    public RefundViewModel_Factory(Provider<ReturnsApi> apiProvider,
                                   Provider<Telemeter> telemeterProvider) {
        this.apiProvider = apiProvider;
        this.telemeterProvider = telemeterProvider;
    }

    @Override
    public RefundViewModel get() {
        return newInstance(apiProvider.get(), telemeterProvider.get());
    }

    public static RefundViewModel_Factory create(Provider<ReturnsApi> apiProvider,
                                                 Provider<Telemeter> telemeterProvider) {
        return new RefundViewModel_Factory(apiProvider, telemeterProvider);
    }

    /**
     * Takes dependencies that are already resolved. get calls it, and it can also be used without
     * a factory.
     */
    public static RefundViewModel newInstance(ReturnsApi api, Telemeter telemeter) {
        return new RefundViewModel(api, telemeter);
    }
}
