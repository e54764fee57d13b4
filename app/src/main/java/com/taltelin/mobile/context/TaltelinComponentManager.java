/*
 * Declares how a context's components are registered, loaded and found. Classes are registered one
 * by one, loadComponents returns the components for a given context, and lookups go by class or by
 * an interface several components may implement.
 */
package com.taltelin.mobile.context;

import com.taltelin.mobile.context.exception.ComponentAlreadyLoadedException;

import java.util.List;
import java.util.Set;

/**
 * Loads the {@link TaltelinComponent}s of a {@link TaltelinContext} and looks them up by class.
 */
public interface TaltelinComponentManager {

    List<TaltelinComponent> loadComponents(TaltelinContext taltelinContext);

    List<TaltelinComponent> getLoadedComponents();

    <T extends TaltelinComponent> T getComponent(Class<T> componentClass);

    boolean isLoaded(Class<? extends TaltelinComponent> componentClass);

    void registerComponent(Class<? extends TaltelinComponent> componentClass);

    /**
     * Unlike registerComponent, declares ComponentAlreadyLoadedException for callers that must
     * know the class was already loaded.
     */
    void registerComponentOrThrow(Class<? extends TaltelinComponent> componentClass)
            throws ComponentAlreadyLoadedException;

    <T extends TaltelinComponent> void replaceInterfaceComponent(
            Class<T> interfaceClass, Class<? extends T> componentClass);

    <T extends TaltelinComponent> Set<T> getComponentsForInterface(Class<T> interfaceClass);
}
