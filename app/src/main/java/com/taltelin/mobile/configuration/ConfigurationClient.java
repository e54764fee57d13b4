package com.taltelin.mobile.configuration;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taltelin.mobile.context.TaltelinComponent;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.mobileserviceselector.client.BootstrapFeatureRepository;
import com.taltelin.mobile.mobileserviceselector.client.FeatureContract;
import com.taltelin.mobile.mobileserviceselector.client.dto.ConfigurationFeature;
import com.taltelin.mobile.mobileserviceselector.client.dto.Feature;
import com.taltelin.mobile.mobileserviceselector.client.reader.FeatureCursorReader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.apache.commons.lang3.StringUtils;

/**
 * Single instance serving two feature sources: toggles are read live from the selector app's
 * content provider, while bootstrap features are kept in memory and mirrored to the repository.
 */
@Singleton
public class ConfigurationClient implements ConfigurationComponent {
    private boolean mMobileSelectorInstalled;
    private Context mApplicationContext;
    private BootstrapFeatureRepository featureRepository;

    private final Map<String, ConfigurationFeature> bootstrapFeatures = new HashMap<>();
    private final FeatureCursorReader FEATURE_READER = new FeatureCursorReader();

    public ConfigurationClient() {}

    @Inject
    public ConfigurationClient(
            Context context,
            BootstrapFeatureRepository featureRepository
    ) {
        this.featureRepository = featureRepository;
        init(context);
    }

    /**
     * The context must be stored before the install check, which uses its package manager. The
     * observer reloads bootstrap features each time the repository reports a change.
     */
    private void init(Context applicationContext) {
        mApplicationContext = applicationContext;
        // Checked once. If the selector app is installed or removed later, toggle lookups still
        // use the answer found here.
        mMobileSelectorInstalled = determineIfMobileSelectorInstalled();
        featureRepository.observe(mApplicationContext, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                readBootstrapFeatures();
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Merges repository entries over the in-memory map. Keys the repository no longer returns are
     * kept, not removed. Synchronized so it cannot interleave with updateBootstrapFeatures.
     */
    private synchronized void readBootstrapFeatures() {
        for (ConfigurationFeature feature : featureRepository.getBootstrapFeatures()) {
            bootstrapFeatures.put(feature.getConfigurationKey(), feature);
        }
    }

    @Override
    public List<? extends Class<? extends TaltelinComponent>> getComponentDependencies() {
        // null means no dependencies. The component manager treats null and an empty list the same
        // way.
        return null;
    }

    @Override
    public void onCreate(TaltelinContext taltelinContext) {
        // Nothing to do
    }

    @Override
    public void onLoad(TaltelinContext taltelinContext) {
        // Nothing to do
    }

    /**
     * Get the current state of the feature toggle indicated by featureToggleKey
     *
     * @param taltelinContext TaltelinContext for the application
     * @param featureToggleKey ConfigurationComponent.FeatureToggleKey of the feature toggle
     * @return boolean true if enabled, false if disabled
     */
    @Deprecated
    public static boolean isFeatureToggleEnabled(final TaltelinContext taltelinContext, final FeatureToggleKey featureToggleKey) {
        return getConfigurationClient(taltelinContext).isFeatureToggleEnabled(featureToggleKey);
    }

    /**
     * Get the current feature toggle value
     *
     * @param taltelinContext TaltelinContext for the application
     * @param featureToggleKey ConfigurationComponent.FeatureToggleKey of the feature toggle
     * @return the value of the feature toggle, or null if it is not available
     */
    @Nullable
    @Deprecated
    public static String getFeatureToggleValue(final TaltelinContext taltelinContext, final FeatureToggleKey featureToggleKey) {
        return getConfigurationClient(taltelinContext).getFeatureToggleValue(featureToggleKey);
    }

    /**
     * Get the current state of the feature toggle indicated by featureToggleKey
     *
     * @param taltelinContext TaltelinContext for the application
     * @param bootstrapKey ConfigurationComponent.BootstrapKey of the feature toggle
     * @return boolean true if enabled, false if disabled
     */
    @Deprecated
    public static boolean isBootstrapFeatureEnabled(final TaltelinContext taltelinContext, final BootstrapKey bootstrapKey) {
        return getConfigurationClient(taltelinContext).isBootstrapFeatureEnabled(bootstrapKey);
    }

    /**
     * Get the current feature toggle value
     *
     * @param taltelinContext TaltelinContext for the application
     * @param bootstrapKey ConfigurationComponent.BootstrapKey of the feature toggle
     * @return the value of the bootstrap feature, or null if it is not available
     */
    @Nullable
    @Deprecated
    public static String getBootstrapFeatureToggleValue(final TaltelinContext taltelinContext, final BootstrapKey bootstrapKey) {
        return getConfigurationClient(taltelinContext).getBootstrapFeatureValue(bootstrapKey);
    }

    private static ConfigurationComponent getConfigurationClient(TaltelinContext context) {
        return context.getComponent(ConfigurationComponent.class);
    }

    /**
     * Toggle features are written only when the selector app is installed. Bootstrap features are
     * always put in memory and passed to the repository. If two entries in bootstrapFeatureList
     * share a key, the later one wins.
     */
    public void initialize(
            List<ConfigurationFeature> features,
            List<ConfigurationFeature> bootstrapFeatureList
    ) {
        // insert into MobileServicesSelector db if it is installed
        if (mMobileSelectorInstalled) {
            setupFeaturesDb(features, FeatureContract.FEATURES_ROOT_URI, "name");
        }
        for (ConfigurationFeature bootstrapFeature : bootstrapFeatureList) {
            bootstrapFeatures.put(bootstrapFeature.getConfigurationKey(), bootstrapFeature);
        }
        featureRepository.updateBootstrapFeatures(bootstrapFeatureList);
    }

    /**
     * A row is inserted only when none exists with that name, so existing rows are left unchanged.
     * Rows whose names are not in the list are then deleted, leaving the store with exactly these
     * keys.
     */
    private void setupFeaturesDb(
            List<ConfigurationFeature> features,
            Uri uri,
            String columnName
    ) {
        List<String> featureNames = new ArrayList<>();

        for (ConfigurationFeature feature : features) {
            Cursor cursor = mApplicationContext.getContentResolver().query(
                    uri,
                    null,
                    columnName + " = ? ",
                    new String[] {feature.getConfigurationKey()},
                    null
            );

            // A null cursor counts as no match, so an insert is still attempted.
            if (cursor == null || cursor.getCount() == 0) {
                Feature newFeature = new Feature(feature.getConfigurationKey(), feature.getFeatureType());
                ContentValues cv = FeatureContract.toContentValues(newFeature);
                mApplicationContext.getContentResolver().insert(uri, cv);
            }

            if (cursor != null) {
                cursor.close();
            }

            // Added even when the row already existed, so the delete below keeps it.
            featureNames.add(feature.getConfigurationKey());
        }

        deleteOldKeys(uri, columnName, featureNames);
    }

    /**
     * Delete stored keys that are not in the current list of feature keys.
     */
    private void deleteOldKeys(
            Uri uri,
            String columnName,
            List<String> currentFeatureKeys
    ) {
        // An empty list still yields NOT IN ('') so that only keys with a name are removed
        List<String> args = currentFeatureKeys.isEmpty()
                ? Collections.singletonList("")
                : currentFeatureKeys;
        // For example, keys [a, b, c] give "name NOT IN (?,?,?)" with args a, b, c.
        String delClause = columnName + " NOT IN (" + StringUtils.repeat("?", ",", args.size()) + ")";
        mApplicationContext.getContentResolver().delete(
                uri,
                delClause,
                args.toArray(new String[0])
        );
    }

    /**
     * Rebuilds the map from scratch. Defaults win over base features that have the same key, and
     * null defaults count as none. The merged set is stored in the repository and then read back,
     * so the repository's entries override the local ones.
     */
    public synchronized void updateBootstrapFeatures(
            @Nullable List<ConfigurationFeature> defaultBootstrapFeatures,
            @NonNull List<ConfigurationFeature> baseBootstrapFeatures
    ) {
        if (defaultBootstrapFeatures == null) {
            defaultBootstrapFeatures = Collections.emptyList();
        }

        // Wipe all the old stored ones
        bootstrapFeatures.clear();

        // Put all the default ones
        for (ConfigurationFeature feature : defaultBootstrapFeatures) {
            bootstrapFeatures.put(feature.getConfigurationKey(), feature);
        }

        // Put any base ones that are not present yet
        for (ConfigurationFeature baseFeature : baseBootstrapFeatures) {
            if (!bootstrapFeatures.containsKey(baseFeature.getConfigurationKey())) {
                bootstrapFeatures.put(baseFeature.getConfigurationKey(), baseFeature);
            }
        }

        // Update the repository with our new set of them
        featureRepository.putBootstrapFeatures(new ArrayList<>(bootstrapFeatures.values()));

        // Update our local store with the update
        for (ConfigurationFeature feature : featureRepository.getBootstrapFeatures()) {
            bootstrapFeatures.put(feature.getConfigurationKey(), feature);
        }
    }

    /**
     * Get the enabled boolean for a feature toggle
     *
     * @param featureToggleKey
     * @return true if the feature is enabled, false if the feature could not be found or is not enabled
     */
    @Override
    public boolean isFeatureToggleEnabled(String featureToggleKey) {
        // Without the selector app every toggle reads as disabled. A null or empty key does too.
        if (mMobileSelectorInstalled && !StringUtils.isEmpty(featureToggleKey)) {
            Feature feature = queryForFeature(featureToggleKey);
            if (feature != null) {
                return feature.isSelected();
            }
        }

        return false;
    }

    @Override
    public boolean isFeatureToggleEnabled(FeatureToggleKey featureToggleKey) {
        return !(featureToggleKey == null) && isFeatureToggleEnabled(featureToggleKey.getFeatureToggleKey());
    }

    /**
     * Get the value of a feature toggle
     *
     * @param featureToggleKey
     * @return String value of the feature, or null if the feature could not be found or is not selected
     */
    @Override
    public String getFeatureToggleValue(String featureToggleKey) {
        if (mMobileSelectorInstalled && !StringUtils.isEmpty(featureToggleKey)) {
            Feature feature = queryForFeature(featureToggleKey);
            // A value is returned only for a selected feature. An unselected feature gives null,
            // the same as a missing one.
            if (feature != null && feature.isSelected()) {
                return feature.getValue();
            }
        }

        return null;
    }

    @Override
    public String getFeatureToggleValue(FeatureToggleKey featureToggleKey) {
        return featureToggleKey == null
                ? null
                : getFeatureToggleValue(featureToggleKey.getFeatureToggleKey());
    }

    /**
     * Only the first matching row is read. The result is null when nothing matches or the provider
     * returns no cursor. The cursor is closed even if reading throws.
     */
    private Feature queryForFeature(String featureToggleKey) {
        Cursor cursor = mApplicationContext.getContentResolver().query(
                FeatureContract.FEATURES_ROOT_URI,
                null,
                "name = ? ",
                new String[] {featureToggleKey},
                null
        );

        Feature feature = null;

        try {
            if (cursor != null && cursor.moveToFirst()) {
                feature = FEATURE_READER.readFromCursor(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return feature;
    }

    /**
     *  Get the enabled boolean for a feature default value
     *
     * @param defaultFeatureKey
     * @return true if the feature is enabled, false if the feature could not be found or is not enabled
     */
    @Override
    public boolean isBootstrapFeatureEnabled(String defaultFeatureKey) {
        if (defaultFeatureKey != null && !defaultFeatureKey.isEmpty()) {
            ConfigurationFeature configurationFeature = bootstrapFeatures.get(defaultFeatureKey);

            if (configurationFeature != null && configurationFeature.getConfigurationKey().equals(defaultFeatureKey)) {
                return configurationFeature.isEnabled();
            }
        }

        return false;
    }

    @Override
    public boolean isBootstrapFeatureEnabled(BootstrapKey bootstrapKey) {
        return !(bootstrapKey == null) && isBootstrapFeatureEnabled(bootstrapKey.getBootstrapKey());
    }

    /**
     * Get the value of a feature default value
     *
     * @param defaultFeatureKey
     * @return value of the feature bootstrap, or null if the feature could not be found or is not defined
     */
    @Override
    public String getBootstrapFeatureValue(String defaultFeatureKey) {
        String value = null;
        if (!StringUtils.isEmpty(defaultFeatureKey)) {
            value = getBootstrapFeatureValueFromBootstrapFeatures(defaultFeatureKey);
        }
        return value;
    }

    @Override
    public String getBootstrapFeatureValue(BootstrapKey bootstrapKey) {
        return bootstrapKey == null
                ? null
                : getBootstrapFeatureValue(bootstrapKey.getBootstrapKey());
    }

    /**
     * A non-null launch intent means the package is installed and has a launcher activity. Any
     * exception counts as not installed.
     */
    private boolean determineIfMobileSelectorInstalled() {
        try {
            Intent mobileServiceSelectorIntent = mApplicationContext.getPackageManager().getLaunchIntentForPackage("com.taltelin.mobile.mobileserviceselector");
            return mobileServiceSelectorIntent != null;
        } catch (Exception e) {
            return false;
        }
    }

    @Nullable
    private String getBootstrapFeatureValueFromBootstrapFeatures(String defaultFeatureKey) {
        ConfigurationFeature feature = bootstrapFeatures.get(defaultFeatureKey);

        // A disabled bootstrap feature gives null, the same as a missing one.
        if (feature != null && feature.getConfigurationKey().equals(defaultFeatureKey) && feature.isEnabled()) {
            return feature.getConfigurationValue();
        }

        return null;
    }
}
