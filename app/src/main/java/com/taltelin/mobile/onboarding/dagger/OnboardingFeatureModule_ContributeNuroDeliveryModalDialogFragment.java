/*
 * Lets NuroDeliveryModalDialogFragment be injected through its class key. The binding puts the
 * subcomponent's factory into the map of AndroidInjector factories, and the subcomponent, built
 * from OnboardingModule, fills the fragment's injected fields.
 */
package com.taltelin.mobile.onboarding.dagger;

import com.taltelin.mobile.onboarding.nuro.NuroDeliveryModalDialogFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = OnboardingFeatureModule_ContributeNuroDeliveryModalDialogFragment.NuroDeliveryModalDialogFragmentSubcomponent.class)
public abstract class OnboardingFeatureModule_ContributeNuroDeliveryModalDialogFragment {
	/**
	 * Private constructor, because the class only carries declarations for Dagger.
	 */
	private OnboardingFeatureModule_ContributeNuroDeliveryModalDialogFragment() {}

	/**
	 * The map key is the fragment class, and duplicates of that key break the graph.
	 */
	@Binds
	@IntoMap
	@ClassKey(NuroDeliveryModalDialogFragment.class)
	abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
		NuroDeliveryModalDialogFragmentSubcomponent.Factory builder);

	@Subcomponent(modules = { OnboardingModule.class })
	public interface NuroDeliveryModalDialogFragmentSubcomponent extends
		AndroidInjector<NuroDeliveryModalDialogFragment> {
		@Subcomponent.Factory
		interface Factory extends AndroidInjector.Factory<NuroDeliveryModalDialogFragment> {}
	}
}
