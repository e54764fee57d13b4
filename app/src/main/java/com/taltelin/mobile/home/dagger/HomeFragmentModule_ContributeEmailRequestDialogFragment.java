/*
 * Registers how EmailCaptureDialogFragment gets injected. The binding puts this subcomponent's
 * factory into a map keyed by the fragment class, and dagger.android's dispatching injector reads
 * that map to build one subcomponent per fragment instance.
 */
package com.taltelin.mobile.home.dagger;

import com.taltelin.mobile.home.emaildialog.EmailCaptureDialogFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Tells Dagger that EmailCaptureDialogFragment has a dedicated subcomponent
 */
@Module(subcomponents = HomeFragmentModule_ContributeEmailRequestDialogFragment.EmailCaptureDialogFragmentSubcomponent.class)
public abstract class HomeFragmentModule_ContributeEmailRequestDialogFragment {
  /**
   * Private so the module is never instantiated; Dagger reads only its annotations and abstract
   * method.
   */
  private HomeFragmentModule_ContributeEmailRequestDialogFragment() {}

  @Binds
  @IntoMap
  @ClassKey(EmailCaptureDialogFragment.class)
  abstract AndroidInjector.Factory<?>
  bindAndroidInjectorFactory(EmailCaptureDialogFragmentSubcomponent.Factory factory);

  /**
   * Any FragmentScope binding reachable here is created once per subcomponent, so once per
   * injected dialog.
   */
  @Subcomponent(modules = HomeActivityModule.class)
  @FragmentScope
  public interface EmailCaptureDialogFragmentSubcomponent extends AndroidInjector<EmailCaptureDialogFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<EmailCaptureDialogFragment>{}
  }
}
