/*
 * Registers RegistrationLocationFragment with dagger-android. A map entry keyed by the fragment
 * class leads to a subcomponent factory, and the fragment-scoped subcomponent supplies the
 * fragment's dependencies from the modules it lists.
 */
package com.taltelin.mobile.registration.config;

import com.taltelin.mobile.customerprofile.service.CustomerProfileModule;
import com.taltelin.mobile.myaccount.config.AccountsServiceModule;
import com.taltelin.mobile.registration.ui.RegistrationLocationFragment;
import com.taltelin.mobile.storelocator.PreferredStoreApiModule;
import com.taltelin.mobile.ui.dagger.FragmentScope;
import com.taltelin.mobile.user.config.UserServiceModule;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
* Contributes injection to the {@link RegistrationLocationFragment}
*/
@dagger.Module(subcomponents = {
        RegistrationFeatureModule_ContrubuteNewRegistrationLocationFragment.RegistrationLocationFragmentSubcomponent.class
})
public abstract class RegistrationFeatureModule_ContrubuteNewRegistrationLocationFragment {
    // Private, since Dagger only reads the module's annotations and never creates it.
    private RegistrationFeatureModule_ContrubuteNewRegistrationLocationFragment() {}

    // On injection, the fragment's runtime class is looked up in this map to find its subcomponent
    // factory.
    @Binds
    @IntoMap
    @ClassKey(RegistrationLocationFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            RegistrationLocationFragmentSubcomponent.Factory builder
    );

    // Besides the registration API, account, user, view-model and preferred-store modules, this
    // subcomponent also installs the store-selection and customer-profile modules. Fragment scope
    // makes each scoped binding live once for each injected fragment.
    @Subcomponent(modules = {
            RegistrationApiModule.class,
            AccountsServiceModule.class,
            UserServiceModule.class,
            RegistrationViewModelModule.class,
            PreferredStoreApiModule.class,
            StoreSelectionModule.class,
            CustomerProfileModule.class
        })
    @FragmentScope
    public interface RegistrationLocationFragmentSubcomponent extends
            AndroidInjector<RegistrationLocationFragment> {

        // The factory takes the fragment instance and builds a new subcomponent for it on each
        // injection.
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<RegistrationLocationFragment>{}
    }
}
