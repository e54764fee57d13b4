/*
 * Registers an injector factory for AddressBookListFragment in Dagger's class-keyed map of
 * AndroidInjector factories, so a dispatching injector can find it by the fragment's class and
 * build a fragment-scoped subcomponent that injects the fragment.
 */
package com.taltelin.mobile.addressbook.config;

import com.taltelin.mobile.addressbook.ui.AddressBookListFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = {
        AddressBookModule_ContributeAddressBookListFragment.AddressBookListFragmentSubcomponent
        .class
    }
)
public abstract class AddressBookModule_ContributeAddressBookListFragment {
    private AddressBookModule_ContributeAddressBookListFragment() {}

    @Binds
    @IntoMap
    @ClassKey(AddressBookListFragment.class)
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(AddressBookListFragmentSubcomponent.Factory builder);

    // Lists no modules of its own, so every binding the fragment needs must come from the parent
    // component that installs this module.
    @FragmentScope
    @Subcomponent
    public interface AddressBookListFragmentSubcomponent
            extends AndroidInjector<AddressBookListFragment> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<AddressBookListFragment> {
        }
    }
}
