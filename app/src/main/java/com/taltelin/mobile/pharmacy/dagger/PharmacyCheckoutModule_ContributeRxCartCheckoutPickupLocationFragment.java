/*
 * Registers RxCartCheckoutPickupLocationFragment for injection. A fragment-scoped subcomponent
 * adds PharmacyModule and PharmacyBindsModule to its parent's bindings, and its factory is mapped
 * by the fragment's class so dagger.android can create one subcomponent per injected fragment.
 */
package com.taltelin.mobile.pharmacy.dagger;

import com.taltelin.mobile.pharmacy.refillslist.ui.pickup.RxCartCheckoutPickupLocationFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Binds RxCartCheckoutPickupLocationFragment class to the Dagger graph.
 * 
 */
@Module(subcomponents = PharmacyCheckoutModule_ContributeRxCartCheckoutPickupLocationFragment.RxCartCheckoutPickupLocationFragmentSubcomponent.class)
public abstract class PharmacyCheckoutModule_ContributeRxCartCheckoutPickupLocationFragment {

    /**
     * Private, so the module is never instantiated or subclassed.
     */
    private PharmacyCheckoutModule_ContributeRxCartCheckoutPickupLocationFragment() {

    }

    /**
     * The map entry exists only while this module is installed in a component, and the key must
     * not repeat within that map.
     */
    @Binds
    @IntoMap
    @ClassKey(RxCartCheckoutPickupLocationFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(RxCartCheckoutPickupLocationFragmentSubcomponent.Factory builder);

    /**
     * Subcomponent that contains all of what needs to be injected.
     * 
     */
    @FragmentScope
    @Subcomponent(modules = {
            PharmacyModule.class,
            PharmacyBindsModule.class
    })
    public interface RxCartCheckoutPickupLocationFragmentSubcomponent
            extends AndroidInjector<RxCartCheckoutPickupLocationFragment> {

        // Dagger implements this; create binds the fragment instance inside the subcomponent.
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<RxCartCheckoutPickupLocationFragment> {

        }

    }
}
