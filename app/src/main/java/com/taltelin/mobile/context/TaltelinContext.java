package com.taltelin.mobile.context;

import android.content.Context;

import kotlin.ReplaceWith;

/**
 * Represents the context in which the application is running
 */
public interface TaltelinContext {

    /**
     * Gets the applications context
     *
     * @return some android application context
     */
    @kotlin.Deprecated(message = "Either use a local context and call `getApplicationContext()` or ask for a context through dependency injection")
    Context getApplicationContext();

    /**
     * Gets the particular banner this particular application is
     *
     * @return the particular banner this application is for
     */
    @kotlin.Deprecated(message = "Use dependency injection to get the TaltelinBanner", replaceWith = @ReplaceWith(expression = "@Inject lateinit var taltelinBanner TaltelinBanner", imports = ""))
    TaltelinBanner getBanner();

    /**
     * Returns the component that was registered to provide the class T.
     *
     * @param componentClass interface class
     * @param <T> Class must be a TaltelinComponent subclass
     *
     * @return the component that was registered to provide this class
     */
    @kotlin.Deprecated(message = "Components should be injected with dependency injection. \nThe components will be provided by AppModule", replaceWith = @ReplaceWith(expression = "@Inject lateinit var configComponent ConfigurationComponent", imports = ""))
    <T extends TaltelinComponent> T getComponent(Class<T> componentClass);

    /**
     * @return the version of the TaltelinContext.
     */
    @kotlin.Deprecated(message = "Use dependency injection to get the TaltelinVersion", replaceWith = @ReplaceWith(expression = "@Inject lateinit var taltelinVersion TaltelinVersion", imports = ""))
    TaltelinVersion getVersion();

    /**
     * While most components should never need to know what components and interfaces are
     * registered to the system, this is the way to get the component manager to get a list
     * of those components or information about those components.
     *
     * @return the TaltelinContext's component manager
     */
    TaltelinComponentManager getComponentManager();

    /**
     * Gets the parent context of this TaltelinContext.
     *
     * @return The parent context
     */
    TaltelinContext getParentContext();

    /**
     * Gets the preferences manager for this context.
     *
     * @return a Preferences Manager.
     */
    TaltelinPreferencesManager getPreferencesManager();
}
