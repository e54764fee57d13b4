/*
 * Dagger factory for AppBuildInfoComponent: create hands back one shared factory held by a lazily
 * loaded nested holder class, while get and newInstance build a new component on every call.
 */
package com.taltelin.mobile;

import dagger.internal.Factory;

public final class AppBuildInfoComponent_Factory implements Factory<AppBuildInfoComponent> {
    @Override
    public AppBuildInfoComponent get() {
        return newInstance();
    }

    public static AppBuildInfoComponent_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static AppBuildInfoComponent newInstance() {
        return new AppBuildInfoComponent();
    }

    private static final class InstanceHolder {
        private static final AppBuildInfoComponent_Factory INSTANCE = new AppBuildInfoComponent_Factory();
    }
}
