/*
 * Supplies PushNotificationOnboardingDisplayHelper to Dagger through a factory that needs no
 * dependencies. create hands back one shared factory, and get builds a new helper on each call.
 */
package com.taltelin.mobile.push;

import dagger.internal.Factory;

public final class PushNotificationOnboardingDisplayHelper_Factory implements
        Factory<PushNotificationOnboardingDisplayHelper> {
    @Override
    public PushNotificationOnboardingDisplayHelper get() {
        return newInstance();
    }

    public static PushNotificationOnboardingDisplayHelper_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static PushNotificationOnboardingDisplayHelper newInstance() {
        return new PushNotificationOnboardingDisplayHelper();
    }

    /**
     * The holder class loads on the first create call, so the shared factory is built lazily
     * without locking.
     */
    private static final class InstanceHolder {
        private static final PushNotificationOnboardingDisplayHelper_Factory INSTANCE = new PushNotificationOnboardingDisplayHelper_Factory();
    }
}
