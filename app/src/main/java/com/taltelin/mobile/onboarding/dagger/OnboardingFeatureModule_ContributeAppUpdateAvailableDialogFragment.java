/*
 * Registers a subcomponent factory for AppUpdateAvailableDialogFragment in Dagger's class-keyed
 * map of AndroidInjector factories. The fragment's class is the key used to find the factory. That
 * factory builds a subcomponent from OnboardingModule, and the subcomponent fills the fragment's
 * injected members.
 */
package com.taltelin.mobile.onboarding.dagger;

import com.taltelin.mobile.onboarding.app_update_available.AppUpdateAvailableDialogFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * <b>Purpose:</b><br> Adds the {@link
 * com.taltelin.mobile.onboarding.app_update_available.AppUpdateAvailableDialogFragment} as an
 * application component
 * <p><b>Restrictions:</b><br>N/A
 */
@SuppressWarnings("checkstyle:VisibilityModifier")
@dagger.Module(subcomponents = OnboardingFeatureModule_ContributeAppUpdateAvailableDialogFragment.AppUpdateAvailableDialogFragmentSubcomponent.class)
public abstract class OnboardingFeatureModule_ContributeAppUpdateAvailableDialogFragment {

	/**
	 * The private constructor blocks instantiation, because Dagger only reads the abstract
	 * declarations.
	 */
	private OnboardingFeatureModule_ContributeAppUpdateAvailableDialogFragment() {}

	/**
	 * Puts the subcomponent factory into the map under the fragment's class; a second binding with
	 * the same class key fails the Dagger graph build.
	 */
	@Binds
	@IntoMap
	@ClassKey(AppUpdateAvailableDialogFragment.class)
	abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
		AppUpdateAvailableDialogFragmentSubcomponent.Factory builder);

	@Subcomponent(modules = { OnboardingModule.class})
	public interface AppUpdateAvailableDialogFragmentSubcomponent extends
		AndroidInjector<AppUpdateAvailableDialogFragment> {
		@Subcomponent.Factory
		interface Factory extends AndroidInjector.Factory<AppUpdateAvailableDialogFragment> {}
	}
}
