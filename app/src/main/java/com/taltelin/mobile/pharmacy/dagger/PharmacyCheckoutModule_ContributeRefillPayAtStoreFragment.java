/*
 * Registers RefillPayAtStoreFragment for injection through a fragment-scoped subcomponent that
 * adds PharmacyBindsModule's bindings to those of its parent. The subcomponent's factory is mapped
 * by the fragment's class so the fragment's injector can be found and created.
 */
package com.taltelin.mobile.pharmacy.dagger;

import com.taltelin.mobile.pharmacy.refillslist.ui.pay.RefillPayAtStoreFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * binds the RefillPayAtStoreFragment class to the Dagger graph.
 *
 */
@Module(subcomponents = PharmacyCheckoutModule_ContributeRefillPayAtStoreFragment.RefillPayAtStoreFragmentSubcomponent.class)
public abstract class PharmacyCheckoutModule_ContributeRefillPayAtStoreFragment {

    /**
     * Private, so nothing instantiates or subclasses the module.
     */
    private PharmacyCheckoutModule_ContributeRefillPayAtStoreFragment() {}
    
    /**
     * The ClassKey must be unique within the map; a second binding for the same fragment class
     * fails the Dagger build.
     */
    @Binds
    @IntoMap
    @ClassKey(RefillPayAtStoreFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(RefillPayAtStoreFragmentSubcomponent.Factory builder);

    /**
     * Subcomponent that contains all of what needs to be injected.
     */
    @FragmentScope
    @Subcomponent(modules = PharmacyBindsModule.class)
    public interface RefillPayAtStoreFragmentSubcomponent extends AndroidInjector<RefillPayAtStoreFragment> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<RefillPayAtStoreFragment> {

        }

    }
}
