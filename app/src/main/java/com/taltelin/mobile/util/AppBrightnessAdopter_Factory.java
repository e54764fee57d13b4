/*
 * Supplies AppBrightnessAdopter objects for Dagger; every get call builds a new one, while create
 * returns one shared factory.
 */
package com.taltelin.mobile.util;

import dagger.internal.Factory;

public final class AppBrightnessAdopter_Factory implements Factory<AppBrightnessAdopter> {
    @Override
    public AppBrightnessAdopter get() {
        return newInstance();
    }

    public static AppBrightnessAdopter_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static AppBrightnessAdopter newInstance() {
        return new AppBrightnessAdopter();
    }

    /**
     * Nested holder builds the shared factory lazily, on first use of create.
     */
    private static final class InstanceHolder {
        private static final AppBrightnessAdopter_Factory INSTANCE =
                new AppBrightnessAdopter_Factory();
    }
}
