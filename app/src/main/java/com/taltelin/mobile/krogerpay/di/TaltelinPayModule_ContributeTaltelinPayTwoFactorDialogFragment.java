/*
 * Gives TwoFactorModalDialogFragment its own fragment-scoped subcomponent and publishes that
 * subcomponent's factory in the dagger.android map under the fragment's class. A
 * DispatchingAndroidInjector then finds it by class when the dialog is injected.
 */
package com.taltelin.mobile.krogerpay.di;

import com.taltelin.mobile.krogerpay.ui.twofactor.TwoFactorModalDialogFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
        subcomponents = TaltelinPayModule_ContributeTaltelinPayTwoFactorDialogFragment.TwoFactorModalDialogFragmentSubcomponent.class
)
public abstract class TaltelinPayModule_ContributeTaltelinPayTwoFactorDialogFragment {
    private TaltelinPayModule_ContributeTaltelinPayTwoFactorDialogFragment() {}

    /**
     * The Factory is bound, not the subcomponent, so a new subcomponent is created for each dialog
     * instance that gets injected.
     */
    @Binds
    @IntoMap
    @ClassKey(TwoFactorModalDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(TwoFactorModalDialogFragmentSubcomponent.Factory builder);

    @FragmentScope
    @Subcomponent
    public interface TwoFactorModalDialogFragmentSubcomponent extends AndroidInjector<TwoFactorModalDialogFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<TwoFactorModalDialogFragment> {}
    }
}
