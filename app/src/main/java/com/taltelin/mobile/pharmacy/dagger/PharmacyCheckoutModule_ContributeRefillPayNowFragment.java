/*
 * Registers RefillPayNowFragment for injection. Its fragment-scoped subcomponent pulls in both
 * PharmacyModule and PharmacyBindsModule, and the factory that builds it is put into the
 * class-keyed injector map under the fragment's class.
 */
package com.taltelin.mobile.pharmacy.dagger;

import com.taltelin.mobile.pharmacy.refillslist.ui.pay.RefillPayNowFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * binds the RefillPayNowFragment class to the Dagger graph.
 *
 */
@Module(subcomponents = PharmacyCheckoutModule_ContributeRefillPayNowFragment.RefillPayNowFragmentSubcomponent.class)
public abstract class PharmacyCheckoutModule_ContributeRefillPayNowFragment {

    private PharmacyCheckoutModule_ContributeRefillPayNowFragment() {}
    
    /**
     * Bound as the wildcard factory type so it fits the shared map of injector factories keyed by
     * class.
     */
    @Binds
    @IntoMap
    @ClassKey(RefillPayNowFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(RefillPayNowFragmentSubcomponent.Factory builder);

    /**
     * Subcomponent that contains all of what needs to be injected.
     *
     */
    @FragmentScope
    @Subcomponent(modules = {
            PharmacyModule.class,
            PharmacyBindsModule.class
    })
    public interface RefillPayNowFragmentSubcomponent extends AndroidInjector<RefillPayNowFragment> {

        // Each create call builds a new subcomponent, so FragmentScope objects are shared only
        // within one fragment instance.
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<RefillPayNowFragment> {

        }

    }
}
