package com.taltelin.mobile.returns;

import com.taltelin.mobile.returns.network.ReturnsInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * This class is a factory class used to create instance of the class ReturnsViewModel
 */
public final class ReturnsViewModel_Factory implements Factory<ReturnsViewModel> {
    private final Provider<ReturnsInteractor> interactorProvider;

    /**
     * Constructor to initialize ReturnsViewModel_Factory
     */
    public ReturnsViewModel_Factory(Provider<ReturnsInteractor> interactorProvider) {
        this.interactorProvider = interactorProvider;
    }
    /**
     * This method is used to create object instance for ReturnsViewModel
     */
    @Override
    public ReturnsViewModel get() {
        // The interactor is resolved on every call, so each ReturnsViewModel gets whatever the
        // provider hands out at that moment.
        return newInstance(interactorProvider.get());
    }

    /**
     * This method is to create factory instance
     */
    public static ReturnsViewModel_Factory create(Provider<ReturnsInteractor> interactorProvider) {
        return new ReturnsViewModel_Factory(interactorProvider);
    }

    /**
     * This method is create new instance of ReturnsViewModel
     */
    public static ReturnsViewModel newInstance(ReturnsInteractor interactor) {
        // This skips the provider and wraps the given interactor directly.
        return new ReturnsViewModel(interactor);
    }
}
