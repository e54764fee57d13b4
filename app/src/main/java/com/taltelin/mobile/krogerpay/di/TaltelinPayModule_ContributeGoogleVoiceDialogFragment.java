/*
 * Lets dagger.android inject GoogleVoiceDialogFragment: the binding adds the fragment's
 * subcomponent factory to the class-keyed injector map, and the fragment-scoped subcomponent,
 * which lists no modules, takes its bindings from the parent graph.
 */
package com.taltelin.mobile.krogerpay.di;

import com.taltelin.mobile.krogerpay.ui.payment.GoogleVoiceDialogFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Contribute the GoogleVoiceDialogFragment.
 */
@dagger.Module(subcomponents = TaltelinPayModule_ContributeGoogleVoiceDialogFragment.GoogleVoiceDialogFragmentSubcomponent.class)
public abstract class TaltelinPayModule_ContributeGoogleVoiceDialogFragment {

    private TaltelinPayModule_ContributeGoogleVoiceDialogFragment() {
    }

    /**
     * The key must be GoogleVoiceDialogFragment itself, because dagger.android looks up the
     * factory by the fragment's runtime class; a second entry with the same key fails Dagger's
     * graph check.
     */
    @Binds
    @IntoMap
    @ClassKey(GoogleVoiceDialogFragment.class)
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(final GoogleVoiceDialogFragmentSubcomponent.Factory builder);

    /**
     * Inherits the contract from the dagger AndroidInjector.
     */
    @FragmentScope
    @Subcomponent
    public interface GoogleVoiceDialogFragmentSubcomponent
            extends AndroidInjector<GoogleVoiceDialogFragment> {

        /**
         * A creation factory for sub-components of the invoking class.
         */
        @Subcomponent.Factory
        interface Factory
                extends AndroidInjector.Factory<GoogleVoiceDialogFragment> {

        }

    }
}
