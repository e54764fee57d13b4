/*
 * Registers BannerConfirmationDialogFragment with dagger-android. The fragment's class keys a map
 * entry that holds a fragment-scoped subcomponent factory.
 */
package com.taltelin.mobile.registration.config;

import com.taltelin.mobile.chooseDestiny.ui.BannerConfirmationDialogFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Contributes injection to the {@link BannerConfirmationDialogFragment}
 */
@dagger.Module(subcomponents = {
        RegistrationFeatureModule_ContrubuteBannerConfirmationFragment.BannerConfirmationDialogFragmentSubcomponent.class
})
public abstract class RegistrationFeatureModule_ContrubuteBannerConfirmationFragment {
    // Never created; Dagger reads only the annotations.
    private RegistrationFeatureModule_ContrubuteBannerConfirmationFragment() {}

    // The injector finds this factory by the dialog fragment's runtime class.
    @dagger.Binds
    @dagger.multibindings.IntoMap
    @dagger.multibindings.ClassKey(BannerConfirmationDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            BannerConfirmationDialogFragmentSubcomponent.Factory builder);

    // The subcomponent lists no modules, so every dependency of the dialog fragment must come from
    // the parent component.
    @dagger.Subcomponent
    @FragmentScope
    public interface BannerConfirmationDialogFragmentSubcomponent extends AndroidInjector<BannerConfirmationDialogFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<BannerConfirmationDialogFragment> {}
    }
}
