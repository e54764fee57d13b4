/*
 * Registers an injector factory for AddressEntryFragment in Dagger's class-keyed map of
 * AndroidInjector factories, so a dispatching injector can find it by the fragment's class and
 * build a fragment-scoped subcomponent that injects the fragment.
 */
package com.taltelin.mobile.addressbook.config;

import com.taltelin.mobile.addressbook.ui.AddressEntryFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = {
        com.taltelin.mobile.addressbook.config
        .AddressBookModule_ContributeAddressEntryFragment.AddressEntryFragmentSubcomponent.class
    }
)
public abstract class AddressBookModule_ContributeAddressEntryFragment {
    private AddressBookModule_ContributeAddressEntryFragment() {}

    @Binds
    @IntoMap
    @ClassKey(AddressEntryFragment.class)
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(AddressEntryFragmentSubcomponent.Factory builder);

    // Declares no modules, so it relies on bindings from the parent component that installs this
    // module.
    @FragmentScope
    @Subcomponent
    public interface AddressEntryFragmentSubcomponent
            extends AndroidInjector<AddressEntryFragment> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<AddressEntryFragment> {
        }
    }
}
