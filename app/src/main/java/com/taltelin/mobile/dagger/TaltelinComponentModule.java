/*
 * Registers components in a Dagger map of TaltelinComponent values keyed by class, and pulls in
 * the search category, repurchase regulars, item cache, usage analytics and polygon geofence
 * modules. Each @Binds method maps its parameter type to the return type without creating
 * anything; Dagger supplies the parameter from its own binding. Fifteen entries use the same type
 * as key and value, while two put an implementation under a different key type. Two plain bindings
 * at the end expose TaltelinUserManagerComponent and BuildInfoComponent for direct injection.
 */
package com.taltelin.mobile.dagger;

import com.taltelin.mobile.AppBuildInfoComponent;
import com.taltelin.mobile.CrashlyticsConfigComponent;
import com.taltelin.mobile.FeatureSetComponent;
import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.analyticsmanager.HttpServiceErrorEventComponent;
import com.taltelin.mobile.analyticsmanager.analyticholder.AnalyticHolder;
import com.taltelin.mobile.analyticsmanager.usageanalytics.dagger.UsageAnalyticsModule;
import com.taltelin.mobile.configuration.ConfigurationClient;
import com.taltelin.mobile.context.TaltelinComponent;
import com.taltelin.mobile.core.application.BuildInfoComponent;
import com.taltelin.mobile.dump_log.components.DumpLogManagerComponent;
import com.taltelin.mobile.itemcache.dagger.ItemCacheModule;
import com.taltelin.mobile.modality.ModalityProvider;
import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.polygon_geofences.di.PolygonGeofenceModule;
import com.taltelin.mobile.preferredstore.UserStoreManagerComponent;
import com.taltelin.mobile.regulars.dagger.RepurchaseRegularsApplicationComponent;
import com.taltelin.mobile.regulars.dagger.RepurchaseRegularsModule;
import com.taltelin.mobile.search.category.di.SearchCategoryModule;
import com.taltelin.mobile.user.TaltelinUserManagerComponent;
import com.taltelin.mobile.user.impl.DefaultUserManagerComponent;
import com.taltelin.mobile.user.impl.credentials.OAuthSecretCredentials;
import com.taltelin.mobile.user.pid.UserPidComponent;
import com.taltelin.mobile.util.BootstrapNotifier;
import com.taltelin.mobile.util.app.ApplicationEnvironmentComponent;

import dagger.Binds;
import dagger.Module;
import dagger.multibindings.IntoMap;

/**
 * Dagger component module for {@link TaltelinComponent}s that still use the dagger annotations and
 * Java interfaces.
 */
@Module(includes = {
        SearchCategoryModule.class,
        RepurchaseRegularsModule.class,
        ItemCacheModule.class,
        UsageAnalyticsModule.class,
        PolygonGeofenceModule.class
})
interface TaltelinComponentModule {

    // Each @IntoMap entry adds one value to the TaltelinComponent map under its key class. Two
    // entries with the same key make the map binding fail when the graph is built.
    @Binds
    @IntoMap
    @TaltelinComponentKey(AnalyticsManager.class)
    TaltelinComponent bindAnalyticsManager(AnalyticsManager analyticsManager);

    // Key and value types differ: an AppBuildInfoComponent is stored under the BuildInfoComponent
    // key, so map lookups must use BuildInfoComponent.class.
    @Binds
    @IntoMap
    @TaltelinComponentKey(BuildInfoComponent.class)
    TaltelinComponent bindBuildInfoComponent(AppBuildInfoComponent appBuildInfoComponent);

    @Binds
    @IntoMap
    @TaltelinComponentKey(DumpLogManagerComponent.class)
    TaltelinComponent bindDumpLogManagerComponent(DumpLogManagerComponent dumpLogManagerComponent);

    // The value is whatever binding the graph has for UserStoreManagerComponent; this method
    // creates nothing itself.
    @Binds
    @IntoMap
    @TaltelinComponentKey(UserStoreManagerComponent.class)
    TaltelinComponent bindUserStoreManagerComponent(
            UserStoreManagerComponent userStoreManagerComponent);

    // Keyed by TaltelinUserManagerComponent, with DefaultUserManagerComponent supplying the value.
    // The same implementation also backs the direct binding further down.
    @Binds
    @IntoMap
    @TaltelinComponentKey(TaltelinUserManagerComponent.class)
    TaltelinComponent bindUserManagerComponent(DefaultUserManagerComponent defaultUserManagerComponent);

    // Adding ConfigurationClient to the map requires that the graph can supply a
    // ConfigurationClient, or the graph fails to build.
    @Binds
    @IntoMap
    @TaltelinComponentKey(ConfigurationClient.class)
    TaltelinComponent bindConfigurationClient(ConfigurationClient configurationClient);

    @Binds
    @IntoMap
    @TaltelinComponentKey(HttpServiceErrorEventComponent.class)
    TaltelinComponent bindHttpServiceErrorEventComponent(
            HttpServiceErrorEventComponent httpServiceErrorEventComponent);

    // AnalyticHolder is entered under its own class, separate from the AnalyticsManager entry,
    // which has its own key.
    @Binds
    @IntoMap
    @TaltelinComponentKey(AnalyticHolder.class)
    TaltelinComponent bindAnalyticHolder(AnalyticHolder analyticHolder);

    // Keyed by CrashlyticsConfigComponent; replacing this class changes the key that lookups must
    // use.
    @Binds
    @IntoMap
    @TaltelinComponentKey(CrashlyticsConfigComponent.class)
    TaltelinComponent bindCrashlyticsConfigComponent(CrashlyticsConfigComponent crashlyticsConfigComponent);

    // The method name says modality services, but the key and value type are both
    // ModalityProvider; lookups go by the key class, not the method name.
    @Binds
    @IntoMap
    @TaltelinComponentKey(ModalityProvider.class)
    TaltelinComponent bindModalityServicesComponent(ModalityProvider taltelinModalityComponent);

    @Binds
    @IntoMap
    @TaltelinComponentKey(FeatureSetComponent.class)
    TaltelinComponent bindFeatureSetComponent(FeatureSetComponent featureSetComponent);

    // The key is UserModalityManager, distinct from the ModalityProvider key, so the two appear as
    // separate map entries.
    @Binds
    @IntoMap
    @TaltelinComponentKey(UserModalityManager.class)
    TaltelinComponent bindUserModalityManagerComponent(UserModalityManager userModalityManager);

    @Binds
    @IntoMap
    @TaltelinComponentKey(OAuthSecretCredentials.class)
    TaltelinComponent bindOAuthSecretCredentials(OAuthSecretCredentials oAuthSecretCredentials);

    @Binds
    @IntoMap
    @TaltelinComponentKey(BootstrapNotifier.class)
    TaltelinComponent bindBootstrapNotifier(BootstrapNotifier bootstrapNotifier);

    // ApplicationEnvironmentComponent is entered under its own class; the method name is
    // shortened, but the key is the full type.
    @Binds
    @IntoMap
    @TaltelinComponentKey(ApplicationEnvironmentComponent.class)
    TaltelinComponent bindAppEnvironmentComponent(ApplicationEnvironmentComponent appEnvironmentComponent);

    @Binds
    @IntoMap
    @TaltelinComponentKey(UserPidComponent.class)
    TaltelinComponent bindUserPidComponent(UserPidComponent userPidComponent);

    // The method name mentions weekly items, but key and value are both
    // RepurchaseRegularsApplicationComponent; only the key matters for lookups.
    @Binds
    @IntoMap
    @TaltelinComponentKey(RepurchaseRegularsApplicationComponent.class)
    TaltelinComponent bindWeeklyItemsApplicationComponent(RepurchaseRegularsApplicationComponent repurchaseRegularsApplicationComponent);

    // This is a plain binding, not a map entry. It lets TaltelinUserManagerComponent be injected
    // directly, using the same implementation type as its map entry.
    @Binds
    TaltelinUserManagerComponent bindTaltelinUserManagerComponent(DefaultUserManagerComponent defaultUserManagerComponent);

    // Lets BuildInfoComponent be injected directly, backed by AppBuildInfoComponent like the map
    // entry. The name must differ from bindBuildInfoComponent, which takes the same parameter
    // type, because Java forbids two methods with the same name and parameter types.
    @Binds
    BuildInfoComponent bindBuildInfoComponent2(AppBuildInfoComponent appBuildInfoComponent2);

}
