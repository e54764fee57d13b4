/*
 * Registers an Android injector for AnalyticsManagerService: the abstract binding puts the
 * subcomponent's factory into a map keyed by the service class, so injecting that service builds a
 * subcomponent that carries the UsageAnalyticsModule bindings.
 */
package com.taltelin.mobile.analyticsmanager.usageanalytics.dagger;

import com.taltelin.mobile.analyticsmanager.AnalyticsManagerService;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = AnalyticsManagerModule_ContributeAnalyticsManagerServer.AnalyticsManagerServiceSubcomponent.class)
@SuppressWarnings("unused")
public abstract class AnalyticsManagerModule_ContributeAnalyticsManagerServer {
    /**
     * The private constructor blocks instantiation, since the class only carries module
     * declarations.
     */
    private AnalyticsManagerModule_ContributeAnalyticsManagerServer() {}

    @Binds
    @IntoMap
    @ClassKey(AnalyticsManagerService.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            AnalyticsManagerServiceSubcomponent.Factory builder);

    @Subcomponent(modules = UsageAnalyticsModule.class)
    public interface AnalyticsManagerServiceSubcomponent
            extends AndroidInjector<AnalyticsManagerService> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<AnalyticsManagerService> {
        }
    }
}
