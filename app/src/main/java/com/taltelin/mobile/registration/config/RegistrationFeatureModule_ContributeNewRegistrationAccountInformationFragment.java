/*
 * Registers RegistrationAccountInformationFragment with dagger-android. A map entry keyed by the
 * fragment class leads to a subcomponent factory, and the subcomponent built from the listed
 * registration, account, user, view-model and preferred-store modules injects the fragment.
 */
package com.taltelin.mobile.registration.config;

import com.taltelin.mobile.myaccount.config.AccountsServiceModule;
import com.taltelin.mobile.registration.ui.RegistrationAccountInformationFragment;
import com.taltelin.mobile.storelocator.PreferredStoreApiModule;
import com.taltelin.mobile.ui.dagger.FragmentScope;
import com.taltelin.mobile.user.config.UserServiceModule;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
* Contributes injection to the {@link RegistrationAccountInformationFragment}
*/
@dagger.Module(subcomponents = {
	RegistrationFeatureModule_ContributeNewRegistrationAccountInformationFragment.RegistrationAccountInformationFragmentSubcomponent.class
})
public abstract class RegistrationFeatureModule_ContributeNewRegistrationAccountInformationFragment {
	// The constructor is private because Dagger only reads the module's annotations and never
	// creates an instance.
	private RegistrationFeatureModule_ContributeNewRegistrationAccountInformationFragment(){}

	// On injection, the fragment's runtime class is looked up in this map to find the factory for
	// its subcomponent.
	@Binds
	@IntoMap
	@ClassKey(RegistrationAccountInformationFragment.class)
	abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
		RegistrationAccountInformationFragmentSubcomponent.Factory builder);

	// Fragment scoped: a scoped binding is created once for each subcomponent, and the factory
	// builds a new subcomponent for each fragment it injects.
	@Subcomponent(modules = {
	RegistrationApiModule.class,
	AccountsServiceModule.class,
	UserServiceModule.class,
	RegistrationViewModelModule.class,
	PreferredStoreApiModule.class
	})
	@FragmentScope
	public interface RegistrationAccountInformationFragmentSubcomponent extends
		AndroidInjector<RegistrationAccountInformationFragment> {

		@Subcomponent.Factory
			interface Factory extends AndroidInjector.Factory<RegistrationAccountInformationFragment> {}
	}
}
