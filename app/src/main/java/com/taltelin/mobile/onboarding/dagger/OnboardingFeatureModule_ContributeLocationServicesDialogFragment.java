/*
 * Adds the subcomponent factory for LocationServicesDialogFragment to the class-keyed map of
 * AndroidInjector factories. Injecting the fragment looks up its class, creates a subcomponent
 * built from LocationServicesModule, and fills the fragment's members.
 */
package com.taltelin.mobile.onboarding.dagger;

import com.taltelin.mobile.onboarding.location.LocationServicesDialogFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * <b>Purpose:</b><br> Adds the {@link LocationServicesDialogFragment} as an application component
 * <p><b>Restrictions:</b><br>N/A
 */
@SuppressWarnings("checkstyle:VisibilityModifier")
@dagger.Module(subcomponents = OnboardingFeatureModule_ContributeLocationServicesDialogFragment.LocationServicesDialogFragmentSubcomponent.class)
public abstract class OnboardingFeatureModule_ContributeLocationServicesDialogFragment {

	/**
	 * Private, so the class serves only as a holder of Dagger declarations.
	 */
	private OnboardingFeatureModule_ContributeLocationServicesDialogFragment() {
	}

	/**
	 * Keyed by the fragment class; a duplicate key elsewhere in the graph is rejected.
	 */
	@Binds
	@IntoMap
	@ClassKey(LocationServicesDialogFragment.class)
	abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
			LocationServicesDialogFragmentSubcomponent.Factory builder);

	/**
	 * FragmentScope ties scoped bindings to this subcomponent, so each injected fragment gets its
	 * own scoped instances.
	 */
	@FragmentScope
	@Subcomponent(modules = LocationServicesModule.class)
	public interface LocationServicesDialogFragmentSubcomponent extends
			AndroidInjector<LocationServicesDialogFragment> {
		@Subcomponent.Factory
		interface Factory extends AndroidInjector.Factory<LocationServicesDialogFragment> {
		}
	}
}
