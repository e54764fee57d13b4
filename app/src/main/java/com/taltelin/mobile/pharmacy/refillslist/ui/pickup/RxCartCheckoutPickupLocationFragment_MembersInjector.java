/*
 * Fills the injectable fields of a RxCartCheckoutPickupLocationFragment after the fragment already
 * exists. The constructor or create only stores four providers, and each injectMembers call pulls
 * one value from each provider and assigns it. The android injector field of the base fragment is
 * set through AbstractFragment_MembersInjector. The presenter, PharmacyUserRepo and
 * AnalyticsManager fields are set by this class's static inject methods, which can also be called
 * one at a time.
 */
package com.taltelin.mobile.pharmacy.refillslist.ui.pickup;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;
import com.taltelin.mobile.pharmacy.domain.repos.PharmacyUserRepo;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class RxCartCheckoutPickupLocationFragment_MembersInjector
        implements MembersInjector<RxCartCheckoutPickupLocationFragment> {

    /**
     * Providers are only stored here and none is asked for a value until injectMembers runs, so
     * building the injector does not build its dependencies.
     */
    private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;
    private final Provider<RxCartCheckoutPickupLocationContract.Presenter> presenterProvider;
    private final Provider<PharmacyUserRepo> pharmacyUserRepoProvider;
    private final Provider<AnalyticsManager> analyticsManagerProvider;

    public RxCartCheckoutPickupLocationFragment_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider, Provider<RxCartCheckoutPickupLocationContract.Presenter> presenterProvider,
            Provider<PharmacyUserRepo> pharmacyUserRepoProvider, Provider<AnalyticsManager> analyticsManagerProvider) {
        this.androidInjectorProvider = androidInjectorProvider;
        this.presenterProvider = presenterProvider;
        this.pharmacyUserRepoProvider = pharmacyUserRepoProvider;
        this.analyticsManagerProvider = analyticsManagerProvider;
    }

    public static MembersInjector<RxCartCheckoutPickupLocationFragment> create(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider, Provider<RxCartCheckoutPickupLocationContract.Presenter> presenterProvider,
            Provider<PharmacyUserRepo> pharmacyUserRepoProvider, Provider<AnalyticsManager> analyticsManagerProvider) {
        return new RxCartCheckoutPickupLocationFragment_MembersInjector(androidInjectorProvider, presenterProvider, pharmacyUserRepoProvider, analyticsManagerProvider);
    }

    @Override
    public void injectMembers(RxCartCheckoutPickupLocationFragment instance) {
        // The android injector field declared in the base fragment is assigned first, then the
        // three fields of this class, with one get() per provider per call.
        AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
        injectPresenter(instance, presenterProvider.get());
        injectPharmacyUserRepo(instance, pharmacyUserRepoProvider.get());
        injectAnalyticsManager(instance, analyticsManagerProvider.get());
    }

    /**
     * The annotation records the full name of the field this method writes; because the method
     * assigns instance.presenter directly from this package, that field cannot be private.
     */
    @InjectedFieldSignature("com.taltelin.mobile.pharmacy.refillslist.ui.pickup.RxCartCheckoutPickupLocationFragment.presenter")
    public static void injectPresenter(RxCartCheckoutPickupLocationFragment instance,
            RxCartCheckoutPickupLocationContract.Presenter presenter) {
        instance.presenter = presenter;
    }

    /**
     * Stores the value exactly as given, with no check added by this method.
     */
    @InjectedFieldSignature("com.taltelin.mobile.pharmacy.refillslist.ui.pickup.RxCartCheckoutPickupLocationFragment.pharmacyUserRepo")
    public static void injectPharmacyUserRepo(RxCartCheckoutPickupLocationFragment instance,
            PharmacyUserRepo pharmacyUserRepo) {
        instance.pharmacyUserRepo = pharmacyUserRepo;
    }

    /**
     * Like the other two setters, each call overwrites the field, so calling injectMembers a
     * second time replaces earlier values with the providers' current results.
     */
    @InjectedFieldSignature("com.taltelin.mobile.pharmacy.refillslist.ui.pickup.RxCartCheckoutPickupLocationFragment.analyticsManager")
    public static void injectAnalyticsManager(RxCartCheckoutPickupLocationFragment instance,
            AnalyticsManager analyticsManager) {
        instance.analyticsManager = analyticsManager;
    }
}
