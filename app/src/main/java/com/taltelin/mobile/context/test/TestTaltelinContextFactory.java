/*
 * Builds test contexts from in-memory parts: createTaltelinContext wraps a new private base
 * context in TaltelinContextWrapper and overrides only getApplicationContext. The base supplies a
 * test banner, a fixed version, in-memory preferences and a component manager with no component
 * classes, and reports no parent. Each call makes a new base, so preferences written through one
 * context are not seen through another.
 */
package com.taltelin.mobile.context.test;

import android.content.Context;
import android.content.ContextWrapper;

import com.taltelin.mobile.context.TaltelinBanner;
import com.taltelin.mobile.context.TaltelinComponent;
import com.taltelin.mobile.context.TaltelinComponentManager;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.context.TaltelinContextWrapper;
import com.taltelin.mobile.context.TaltelinPreferencesManager;
import com.taltelin.mobile.context.TaltelinVersion;
import com.taltelin.mobile.context.impl.DefaultComponentManager;
import com.taltelin.mobile.context.impl.MemoryPreferencesManager;

import java.util.ArrayList;

/**
 * Create an instance of {@link TaltelinContext} that is sufficient for unit tests to run
 * without the need to inject dependencies.
 */
public class TestTaltelinContextFactory {

    /**
     * A null applicationContext is accepted; callers then get a placeholder context instead of a
     * real one.
     */
    public static TaltelinContext createTaltelinContext(final Context applicationContext) {
        return new TaltelinContextWrapper(new BaseTestTaltelinContext()) {
            @Override
            public Context getApplicationContext() {
                // Returns the application-level context of the given context. With null input it
                // returns a ContextWrapper around a null base, and most calls on that wrapper that
                // reach the base throw NullPointerException.
                return applicationContext != null
                        ? applicationContext.getApplicationContext()
                        : new ContextWrapper(null);
            }
        };
    }

    /**
     * Holds its four parts in final fields set once in the constructor, so each getter returns the
     * same instance for the life of the object.
     */
    private static class BaseTestTaltelinContext implements TaltelinContext {

        private final TaltelinBanner mBanner;
        private final TaltelinVersion mVersion;
        private final TaltelinPreferencesManager mPreferences;
        private final TaltelinComponentManager mComponentManager;

        public BaseTestTaltelinContext() {
            mBanner = TestTaltelinBannerFactory.INSTANCE.createTestTaltelinBanner();
            // A fixed version string, so tests get a non-null version without reading build
            // information.
            mVersion = new TaltelinVersion("-1");
            mPreferences = new MemoryPreferencesManager();
            // Starts with an empty list of component classes, so no components are registered
            // here.
            mComponentManager = new DefaultComponentManager(new ArrayList<Class<? extends TaltelinComponent>>());
        }

        @Override
        public Context getApplicationContext() {
            // The wrapper built in createTaltelinContext overrides this, so this null is seen only
            // when the object is used unwrapped.
            return null;
        }

        @Override
        public TaltelinContext getParentContext() {
            // Null marks this as a root context with nothing above it.
            return null;
        }

        @Override
        public TaltelinBanner getBanner() {
            return mBanner;
        }

        @Override
        public TaltelinVersion getVersion() {
            return mVersion;
        }

        @Override
        public TaltelinPreferencesManager getPreferencesManager() {
            return mPreferences;
        }

        @Override
        public TaltelinComponentManager getComponentManager() {
            return mComponentManager;
        }

        @Override
        public <T extends TaltelinComponent> T getComponent(Class<T> componentClass) {
            // Goes through getComponentManager() rather than the field, so the lookup follows
            // whatever component manager that method returns.
            return getComponentManager().getComponent(componentClass);
        }
    }
}
