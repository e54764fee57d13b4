/*
 * Models one configuration feature as an immutable key with a type, an optional string value and
 * an enabled flag. The convenience constructors all delegate to the four-argument one, which
 * defaults the type to BOOLEAN, the value to null and the flag to false unless the caller supplies
 * them. isEnabled also treats a non-empty value as enabling the feature, while equals and hashCode
 * compare the raw stored fields. FeatureType maps type names to constants and falls back to
 * BOOLEAN.
 */
package com.taltelin.mobile.mobileserviceselector.client.dto;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * Configuration feature - key-value relation.
 */
public class ConfigurationFeature {

    @NonNull
    private final String configurationKey;
    @NonNull
    private final FeatureType featureType;
    @Nullable
    private final String configurationValue;
    /**
     * This is the flag exactly as it was passed in; isEnabled can still report true when it is
     * false, so isEnabled gives the effective state.
     */
    private final boolean enabled;

    public ConfigurationFeature(@NonNull String configurationKey) {
        this(configurationKey, FeatureType.BOOLEAN, null, false);
    }

    public ConfigurationFeature(@NonNull String configurationKey, @NonNull FeatureType featureType) {
        this(configurationKey, featureType, null, false);
    }

    public ConfigurationFeature(@NonNull String configurationKey, boolean enabled) {
        this(configurationKey, FeatureType.BOOLEAN, null, enabled);
    }

    /**
     * This constructor marks the feature as VALUE even when value is null or empty, and in that
     * case isEnabled depends on the flag alone.
     */
    public ConfigurationFeature(@NonNull String configurationKey, boolean enabled, String value) {
        this(configurationKey, FeatureType.VALUE, value, enabled);
    }

    public ConfigurationFeature(@NonNull String configurationKey, @NonNull FeatureType featureType,
                                @Nullable String configurationValue, boolean enabled) {
        this.configurationKey = configurationKey;
        this.featureType = featureType;
        this.configurationValue = configurationValue;
        this.enabled = enabled;
    }

    @NonNull
    public String getConfigurationKey() {
        return this.configurationKey;
    }

    @NonNull
    public FeatureType getFeatureType() {
        return this.featureType;
    }

    @Nullable
    public String getConfigurationValue() {
        return this.configurationValue;
    }

    /**
     * The effective state is the flag or any non-empty value. ("k", false, "x") gives true, while
     * ("k", false, "") and ("k", false, null) give false, since StringUtils.isEmpty treats null
     * and "" alike; a blank " " still counts as non-empty.
     */
    public boolean isEnabled() {
        return this.enabled || !StringUtils.isEmpty(this.configurationValue);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Because of the getClass comparison, a subclass instance never equals a
        // ConfigurationFeature, even when every field is identical.
        if (o == null || ConfigurationFeature.class != o.getClass()) {
            return false;
        }
        ConfigurationFeature that = (ConfigurationFeature) o;
        // The stored flag is compared here, not isEnabled, so ("k", false, "x") and ("k", true,
        // "x") differ even though both report enabled. hashCode uses the same four fields to stay
        // consistent with this.
        return enabled == that.enabled &&
                configurationKey.equals(that.configurationKey) &&
                featureType == that.featureType &&
                Objects.equals(configurationValue, that.configurationValue);
    }

    @Override
    public int hashCode() {
        return Objects.hash(configurationKey, featureType, configurationValue, enabled);
    }

    @NonNull
    @Override
    public String toString() {
        // BOOLEAN features leave the value out of the text; other types print it through %s, which
        // shows the literal null when no value is set.
        if (featureType == FeatureType.BOOLEAN) {
            return String.format("ConfigurationFeature: %s, enabled: %b", configurationKey, enabled);
        }
        return String.format("ConfigurationFeature: %s, enabled: %b, default value: %s",
                configurationKey, enabled, configurationValue);
    }

    public enum FeatureType {
        VALUE("value"),
        BOOLEAN("boolean");

        private String typeName;

        FeatureType(String typeName) {
            this.typeName = typeName;
        }

        public String getTypeName() {
            return this.typeName;
        }

        /**
         * Matching ignores case, so "VALUE" and "value" both give VALUE. A null, empty or unknown
         * name matches nothing and returns BOOLEAN instead of throwing.
         */
        public static FeatureType toFeatureType(String typeName) {
            for (FeatureType type : values()) {
                if (type.typeName.equalsIgnoreCase(typeName)) {
                    return type;
                }
            }
            return BOOLEAN;
        }
    }
}
