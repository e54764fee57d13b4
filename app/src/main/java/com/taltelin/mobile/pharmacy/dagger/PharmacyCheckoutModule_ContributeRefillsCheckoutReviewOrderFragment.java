/*
 * Registers RefillsCheckoutReviewOrderFragment for injection. Its fragment-scoped subcomponent
 * adds PharmacyModule and PharmacyBindsModule to the parent's bindings, and its factory is entered
 * in the class-keyed map that dagger.android looks up when the fragment is injected.
 */
package com.taltelin.mobile.pharmacy.dagger;

import com.taltelin.mobile.pharmacy.refillslist.ui.review.RefillsCheckoutReviewOrderFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Binds RefillsCheckoutReviewOrderFragment class to the Dagger graph.
 *
 */
@Module(subcomponents = PharmacyCheckoutModule_ContributeRefillsCheckoutReviewOrderFragment.RefillsCheckoutReviewOrderFragmentSubcomponent.class)
public abstract class PharmacyCheckoutModule_ContributeRefillsCheckoutReviewOrderFragment {

    private PharmacyCheckoutModule_ContributeRefillsCheckoutReviewOrderFragment() {}
    
    /**
     * The map key is the fragment's class, and the value is the Factory below, widened to the
     * wildcard factory type the map holds.
     */
    @Binds
    @IntoMap
    @ClassKey(RefillsCheckoutReviewOrderFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(RefillsCheckoutReviewOrderFragmentSubcomponent.Factory builder);

    /**
     * Subcomponent that contains all of what needs to be injected.
     *
     */
    @FragmentScope
    @Subcomponent(modules = {
            PharmacyModule.class,
            PharmacyBindsModule.class
    })
    public interface RefillsCheckoutReviewOrderFragmentSubcomponent extends AndroidInjector<RefillsCheckoutReviewOrderFragment> {

        // Dagger implements create, which takes the fragment and returns its injector.
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<RefillsCheckoutReviewOrderFragment> {

        }
    }
}
