/*
 * Registers RefillsCheckoutDialogFragment for injection. A fragment-scoped subcomponent adds
 * PharmacyBindsModule to its parent's bindings, and the @Binds method places its factory in the
 * class-keyed map that the fragment's injection uses to find it.
 */
package com.taltelin.mobile.pharmacy.dagger;

import com.taltelin.mobile.pharmacy.refillslist.ui.submit.RefillsCheckoutDialogFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Binds the RefillsCheckoutDialogFragment class to the Dagger graph.
 *
 */
@Module(subcomponents = PharmacyCheckoutModule_ContributeRefillsCheckoutDialogFragment.RefillsCheckoutDialogFragmentSubcomponent.class)
public abstract class PharmacyCheckoutModule_ContributeRefillsCheckoutDialogFragment {

    private PharmacyCheckoutModule_ContributeRefillsCheckoutDialogFragment() {}
    
    /**
     * No body is needed: Dagger implements this by handing back the subcomponent's Factory under
     * the RefillsCheckoutDialogFragment key.
     */
    @Binds
    @IntoMap
    @ClassKey(RefillsCheckoutDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(RefillsCheckoutDialogFragmentSubcomponent.Factory builder);

    /**
     * Subcomponent that contains all of what needs to be injected.
     *
     */
    @FragmentScope
    @Subcomponent(modules = PharmacyBindsModule.class)
    public interface RefillsCheckoutDialogFragmentSubcomponent extends AndroidInjector<RefillsCheckoutDialogFragment> {

        /**
         * FragmentScope bindings live as long as the subcomponent this factory creates for one
         * fragment.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<RefillsCheckoutDialogFragment> {

        }
    }
}
