/*
 * Forwards every TaltelinContext call unchanged to the base context given at construction. A
 * subclass overrides only the calls it changes and inherits the rest.
 */
package com.taltelin.mobile.context;

import android.content.Context;

/**
 * A {@link TaltelinContext} that hands every call to another one; subclasses change some of
 * them.
 */
public class TaltelinContextWrapper implements TaltelinContext {

    /**
     * Never reassigned; if it is null, every call throws NullPointerException.
     */
    private final TaltelinContext base;

    public TaltelinContextWrapper(TaltelinContext base) {
        this.base = base;
    }

    @Override
    public Context getApplicationContext() {
        return base.getApplicationContext();
    }

    @Override
    public TaltelinBanner getBanner() {
        return base.getBanner();
    }

    @Override
    public <T extends TaltelinComponent> T getComponent(Class<T> componentClass) {
        return base.getComponent(componentClass);
    }

    @Override
    public TaltelinVersion getVersion() {
        return base.getVersion();
    }

    @Override
    public TaltelinComponentManager getComponentManager() {
        return base.getComponentManager();
    }

    @Override
    public TaltelinContext getParentContext() {
        // Returns the base's parent, not the base itself, so the wrapper adds no level to the
        // chain of parent contexts.
        return base.getParentContext();
    }

    @Override
    public TaltelinPreferencesManager getPreferencesManager() {
        return base.getPreferencesManager();
    }
}
