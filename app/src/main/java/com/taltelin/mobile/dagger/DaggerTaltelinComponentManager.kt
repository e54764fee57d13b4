package com.taltelin.mobile.dagger

import com.taltelin.mobile.context.TaltelinComponent
import com.taltelin.mobile.context.TaltelinComponentManager
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.context.exception.ComponentAlreadyLoadedException
import java.util.HashMap
import javax.inject.Inject

/**
 * Dagger-based implementation of [TaltelinComponentManager]
 */
class DaggerTaltelinComponentManager
/**
 * The map is keyed by the class a component is registered under. It is a var so that
 * replaceInterfaceComponent can swap in a new map.
 */
@Inject constructor(

    /**
     * Mapping of all components backing this component manager
     */
    private var components: Map<Class<out TaltelinComponent>, @JvmSuppressWildcards TaltelinComponent>
) : TaltelinComponentManager {

    /**
     * Gets a list of every TaltelinComponent backing this component manager.
     *
     * @param taltelinContext Runtime [TaltelinContext]; not used, as all components are provided up front
     * @return Component instances for every registered component
     */
    override fun loadComponents(taltelinContext: TaltelinContext): List<TaltelinComponent> {
        // Loading in components is handled at compile-time using dependency injection
        return components.values.toList()
    }

    /**
     * Gets a list of every TaltelinComponent backing this component manager.
     *
     * @return [TaltelinComponent] instances for every registered component
     */
    override fun getLoadedComponents(): List<TaltelinComponent> {
        // Builds a new list on every call, in the map's iteration order. Later replacements do not
        // change lists already returned.
        return components.values.toList()
    }

    /**
     * Gets the first loaded component that is an instance of [componentClass].
     * Throws [IllegalArgumentException] if no such component is loaded.
     * @param componentClass Class of the requested component
     * @return Instance of a TaltelinComponent at class type [componentClass]
     */
    override fun <T : TaltelinComponent> getComponent(componentClass: Class<T>): T {
        // The found component is an instance of componentClass
        @Suppress("UNCHECKED_CAST")
        return (components.values.firstOrNull { componentClass.isAssignableFrom(it::class.java) }
            ?: throw IllegalArgumentException("Unable to get component for ${componentClass.simpleName}")) as T
    }

    /**
     * Checks if a TaltelinComponent for class [componentClass] has been loaded; always true here
     */
    override fun isLoaded(componentClass: Class<out TaltelinComponent>): Boolean {
        // Returns true for any class, even one with no entry in the map. getComponent would then
        // throw IllegalArgumentException for that class.
        return true
    }

    /**
     * Does nothing; components are provided through dependency injection
     */
    override fun registerComponent(componentClass: Class<out TaltelinComponent>) {
    }

    /**
     * Does nothing; components are provided through dependency injection
     */
    @Throws(ComponentAlreadyLoadedException::class)
    override fun registerComponentOrThrow(componentClass: Class<out TaltelinComponent>) {
    }

    /**
     * Replaces a currently loaded TaltelinComponent of [interfaceClass] with a new instance of [componentClass], the implementation of [interfaceClass]
     */
    override fun <T : TaltelinComponent> replaceInterfaceComponent(interfaceClass: Class<T>, componentClass: Class<out T>) {
        try {
            // The injected map is read-only, so a copied HashMap with the new entry is assigned in
            // its place.
            components = HashMap<Class<out TaltelinComponent>, TaltelinComponent>(components).apply {
                // put either overwrites the entry for interfaceClass or adds a new one.
                // newInstance needs an accessible no-argument constructor. Anything the
                // constructor itself throws is not caught here.
                put(interfaceClass, componentClass.newInstance())
            }
        } catch (e: InstantiationException) {
            // Both reflection failures are reported to callers as IllegalArgumentException, with
            // the cause attached.
            throw IllegalArgumentException("Unable to instantiate ${componentClass.simpleName}", e)
        } catch (e: IllegalAccessException) {
            throw IllegalArgumentException("Unable to instantiate ${componentClass.simpleName}", e)
        }
    }

    /**
     * Gets all registered components whose key class is assignable to [interfaceClass].
     *
     * @param interfaceClass The interface the components are registered for
     * @return The components registered under classes assignable to interfaceClass
     */
    override fun <T : TaltelinComponent> getComponentsForInterface(interfaceClass: Class<T>): Set<@JvmSuppressWildcards T> {
        // Matches on the registration key, not on the runtime class of the value. The cast holds
        // only while each value is an instance of its key class.
        @Suppress("UNCHECKED_CAST")
        return components.keys
            .filter { interfaceClass.isAssignableFrom(it) }
            .map { components[it] as T }
            .toSet()
    }
}
