/*
 * Fills the injectable fields of a CheckoutPriceChangeFragment after the fragment has been
 * created. Two providers are stored at construction, and injectMembers takes one value from each
 * when it runs. The Android injector goes to the shared AbstractFragment_MembersInjector helper,
 * and the view model factory is written into the fragment's viewModelFactory field by the static
 * injectViewModelFactory.
 */
package com.taltelin.mobile.checkout.ui.pricechange;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class CheckoutPriceChangeFragment_MembersInjector implements
        MembersInjector<CheckoutPriceChangeFragment> {

    private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

    private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

    public CheckoutPriceChangeFragment_MembersInjector(
            Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
            Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
        this.androidInjectorProvider = androidInjectorProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    public static MembersInjector<CheckoutPriceChangeFragment> create(
            Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
            Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
        return new CheckoutPriceChangeFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
    }

    @Override
    public void injectMembers(CheckoutPriceChangeFragment instance) {
        // The Android injector field is set by AbstractFragment_MembersInjector's helper, not by
        // code in this class.
        AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
        // Set second, after the Android injector, so once injectMembers returns both fields hold
        // provider values.
        injectViewModelFactory(instance, viewModelFactoryProvider.get());
    }

    @InjectedFieldSignature("com.taltelin.mobile.checkout.ui.pricechange.CheckoutPriceChangeFragment.viewModelFactory")
    public static void injectViewModelFactory(CheckoutPriceChangeFragment instance,
            ViewModelProvider.Factory viewModelFactory) {
        // A direct field write, which works only because the field is not private, and stores
        // whatever the provider returned without checks.
        instance.viewModelFactory = viewModelFactory;
    }
}
