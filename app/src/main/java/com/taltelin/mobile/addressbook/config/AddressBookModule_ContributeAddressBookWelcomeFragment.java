/*
 * Registers an injector factory for AddressBookWelcomeFragment in Dagger's class-keyed map of
 * AndroidInjector factories, so a dispatching injector can find it by the fragment's class and
 * build a fragment-scoped subcomponent to inject it.
 */
package com.taltelin.mobile.addressbook.config;

import com.taltelin.mobile.addressbook.ui.AddressBookWelcomeFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = {
        AddressBookModule_ContributeAddressBookWelcomeFragment
        .AddressBookWelcomeFragmentSubcomponent.class
    }
)
public abstract class AddressBookModule_ContributeAddressBookWelcomeFragment {
    private AddressBookModule_ContributeAddressBookWelcomeFragment() {}

    // Only this entry under the welcome fragment's class key lets its injection find the factory;
    // a second entry with the same key would conflict.
    @Binds
    @IntoMap
    @ClassKey(AddressBookWelcomeFragment.class)
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(AddressBookWelcomeFragmentSubcomponent.Factory builder);

    @FragmentScope
    @Subcomponent
    public interface AddressBookWelcomeFragmentSubcomponent
            extends AndroidInjector<AddressBookWelcomeFragment> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<AddressBookWelcomeFragment> {
        }
    }
}
