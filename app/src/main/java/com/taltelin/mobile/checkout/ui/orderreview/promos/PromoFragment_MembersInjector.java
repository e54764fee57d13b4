/*
 * Fills the injectable fields of a PromoFragment after the fragment exists. The injector holds two
 * providers and, in injectMembers, takes one value from each. It hands the Android injector to the
 * shared AbstractFragment_MembersInjector helper, then writes viewModelFactory itself through the
 * static injectViewModelFactory.
 */
package com.taltelin.mobile.checkout.ui.orderreview.promos;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class PromoFragment_MembersInjector implements MembersInjector<PromoFragment> {

    private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

    private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

    public PromoFragment_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
            Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
        this.androidInjectorProvider = androidInjectorProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    public static MembersInjector<PromoFragment> create(
            Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
            Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
        return new PromoFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
    }

    @Override
    public void injectMembers(PromoFragment instance) {
        // The Android injector is set through the AbstractFragment_MembersInjector helper, and
        // this class writes only viewModelFactory itself.
        AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
        // Runs after the Android injector is set, so a fragment seen here already has both fields
        // filled once injectMembers returns.
        injectViewModelFactory(instance, viewModelFactoryProvider.get());
    }

    @InjectedFieldSignature("com.taltelin.mobile.checkout.ui.orderreview.promos.PromoFragment.viewModelFactory")
    public static void injectViewModelFactory(PromoFragment instance, ViewModelProvider.Factory viewModelFactory) {
        // A plain field write, so the field cannot be private, and whatever the provider gave is
        // stored as is; the annotation names the field this method fills.
        instance.viewModelFactory = viewModelFactory;
    }
}
