/*
 * Registers an injector factory for AddressBookActivity in Dagger's class-keyed map of
 * AndroidInjector factories, so a dispatching injector can look up the activity by its class and
 * build a subcomponent that injects it. That subcomponent is scoped to the activity and takes its
 * bindings from AddressBookModule.
 */
package com.taltelin.mobile.addressbook.config;

import com.taltelin.mobile.addressbook.ui.AddressBookActivity;
import com.taltelin.mobile.ui.dagger.ActivityScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = {
        AddressBookFeatureModule_ContributeAddressBookActivity
        .AddressBookActivitySubcomponent.class
    }
)
public abstract class AddressBookFeatureModule_ContributeAddressBookActivity {
    // The private constructor stops anyone from instantiating this holder of abstract binding
    // declarations.
    private AddressBookFeatureModule_ContributeAddressBookActivity() {}

    @Binds
    @IntoMap
    @ClassKey(AddressBookActivity.class)
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(AddressBookActivitySubcomponent.Factory builder);

    @ActivityScope
    @Subcomponent(modules = AddressBookModule.class)
    public interface AddressBookActivitySubcomponent
            extends AndroidInjector<AddressBookActivity> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<AddressBookActivity> {}
    }
}
