/*
 * Registers a subcomponent factory for PushNotificationsOnboardingDialogFragment under that class
 * in Dagger's map of AndroidInjector factories. When the fragment is injected, its class selects
 * this factory. The factory then creates a subcomponent from OnboardingModule that sets the
 * fragment's injected members.
 */
package com.taltelin.mobile.onboarding.dagger;

import com.taltelin.mobile.onboarding.push.PushNotificationsOnboardingDialogFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * <b>Purpose:</b><br> Adds the {@link PushNotificationsOnboardingDialogFragment} as an
 * application component
 * <p><b>Restrictions:</b><br>N/A
 */
@SuppressWarnings("checkstyle:VisibilityModifier")
@dagger.Module(subcomponents =
	OnboardingFeatureModule_ContributePushNotificationsOnboardingDialogFragment.PushNotificationsOnboardingDialogFragmentSubcomponent.class)
public abstract class OnboardingFeatureModule_ContributePushNotificationsOnboardingDialogFragment {

	/**
	 * Private constructor, because Dagger uses only the abstract declarations here.
	 */
	private OnboardingFeatureModule_ContributePushNotificationsOnboardingDialogFragment() {}

	/**
	 * The fragment class is the map key, and a second binding for that key makes the Dagger graph
	 * fail to build.
	 */
	@Binds
	@IntoMap
	@ClassKey(PushNotificationsOnboardingDialogFragment.class)
	abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
		PushNotificationsOnboardingDialogFragmentSubcomponent.Factory builder);

	@Subcomponent(modules = { OnboardingModule.class})
	public interface PushNotificationsOnboardingDialogFragmentSubcomponent extends
		AndroidInjector<PushNotificationsOnboardingDialogFragment> {
		@Subcomponent.Factory
		interface Factory extends AndroidInjector.Factory<PushNotificationsOnboardingDialogFragment> {}
	}
}
