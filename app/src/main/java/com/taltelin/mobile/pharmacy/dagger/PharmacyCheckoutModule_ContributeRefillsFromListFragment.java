/*
 * Registers RefillsFromListFragment for injection. The fragment-scoped subcomponent combines
 * PharmacyModule and PharmacyBindsModule with its parent's bindings, and the @Binds method puts
 * the factory into the class-keyed map used to look it up at injection time.
 */
package com.taltelin.mobile.pharmacy.dagger;

import com.taltelin.mobile.pharmacy.refillslist.RefillsFromListFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Binds RefillsFromListFragment class to the Dagger graph.
 * 
 */
@Module(subcomponents = PharmacyCheckoutModule_ContributeRefillsFromListFragment.RefillsFromListFragmentSubcomponent.class)
public abstract class PharmacyCheckoutModule_ContributeRefillsFromListFragment {

    /**
     * Private: the module is never instantiated, only read for its abstract binding.
     */
    private PharmacyCheckoutModule_ContributeRefillsFromListFragment() {

    }

    @Binds
    @IntoMap
    @ClassKey(RefillsFromListFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(RefillsFromListFragmentSubcomponent.Factory builder);

    /**
     * Subcomponent that contains all of what needs to be injected.
     * 
     */
    @FragmentScope
    @Subcomponent(modules = {
            PharmacyModule.class,
            PharmacyBindsModule.class
    })
    public interface RefillsFromListFragmentSubcomponent extends AndroidInjector<RefillsFromListFragment> {

        // Each create call yields a fresh subcomponent for the given fragment.
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<RefillsFromListFragment> {

        }

    }
}
