/*
 * Instantiates TaltelinComponent classes by reflection and resolves lookups by concrete class or
 * by component interface. Loading repeats in passes until every requested class, plus every
 * dependency those instances declare, has one instance; interface classes are dropped along the
 * way. A dependency graph then rebuilds the instance list so that dependencies come before the
 * components that need them. Each interface maps to a stack of implementing classes, and lookups
 * by interface use the top of that stack. Registering or replacing a component reruns the whole
 * load and sort over the shared maps.
 */
package com.taltelin.mobile.context.impl;

import com.taltelin.mobile.context.TaltelinComponent;
import com.taltelin.mobile.context.TaltelinComponentManager;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.context.exception.ComponentAlreadyLoadedException;
import com.taltelin.mobile.context.exception.ComponentException;
import com.taltelin.mobile.context.exception.ComponentNotLoadedException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * this class is our basic implementation for managing our initial TaltelinContext
 *
 */
@Deprecated
public class DefaultComponentManager implements TaltelinComponentManager {

    /**
     * Concrete classes still to be instantiated; the loading loop ends once this set and the
     * instance map have the same size, so interfaces and failed classes are removed from it.
     */
    private final HashSet<Class<? extends TaltelinComponent>> mComponentClasses =
            new HashSet<Class<? extends TaltelinComponent>>();
    /**
     * One instance per concrete class, created through the class's no-argument constructor;
     * getComponent and getComponentsForInterface both read instances from here.
     */
    private final HashMap<Class<? extends TaltelinComponent>, TaltelinComponent> mComponentMap =
            new HashMap<Class<? extends TaltelinComponent>, TaltelinComponent>();
    /**
     * Maps each TaltelinComponent interface to its implementing classes. The top of the stack is
     * what lookups return, so the most recently loaded or replaced implementation wins.
     */
    private final HashMap<Class<? extends TaltelinComponent>, Stack<Class<? extends TaltelinComponent>>> mInterfaceComponentMap =
            new HashMap<Class<? extends TaltelinComponent>, Stack<Class<? extends TaltelinComponent>>>();
    /**
     * Instances in load order while loading, then rebuilt in dependency order, with dependencies
     * placed before their dependents.
     */
    private final ArrayList<TaltelinComponent> mComponentList = new ArrayList<TaltelinComponent>();


    /**
     * Build a DefaultComponentManager using a list of component classes.
     *
     * @param componentClasses class instances of the implementations of the components to load.
     */
    public DefaultComponentManager(final List<Class<? extends TaltelinComponent>> componentClasses) {
        // The set collapses duplicate classes, so listing a class twice still yields one instance.
        mComponentClasses.addAll(componentClasses);
    }

    /**
     * Build a DefaultComponentManager using a list of component classes.
     *
     * @param componentClasses class instances of the implementations of the components to load.
     */
    @SafeVarargs
    public DefaultComponentManager(final Class<? extends TaltelinComponent>... componentClasses) {
        this(Arrays.asList(componentClasses));
    }


    /**
     * The context argument is not used; instances are built only from their no-argument
     * constructors.
     */
    @Override
    public List<TaltelinComponent> loadComponents(final TaltelinContext taltelinContext) {
        return loadComponents();
    }

    private List<TaltelinComponent> loadComponents() {
        // With nothing registered, the backing list itself is returned rather than the
        // unmodifiable view.
        if (mComponentClasses.size() == 0) {
            return mComponentList;
        }

        mComponentList.ensureCapacity(mComponentClasses.size());

        // Loading must come first, because the graph reads each instance's
        // getComponentDependencies and needs every dependency class already present in the
        // instance map.
        loadComponentClasses();

        determineComponentDependenciesOrder();

        return getLoadedComponents();
    }

    private void loadComponentClasses() {
        final HashSet<Class<? extends TaltelinComponent>> componentsToLoad =
                new HashSet<Class<? extends TaltelinComponent>>();

        // Here we will try loading components until we have loaded them all.
        // On the first run through the listed components will be loaded.
        // On subsequent runs if there are new dependencies found (classes that were dependencies of
        // other classes, but weren't in the original list of component classes) then those
        // components will be loaded.
        // If there are no newly detected dependencies then all the components will be loaded
        // and the process will be complete.
        while (mComponentMap.size() != mComponentClasses.size()) {

            // The pending classes are copied into a separate set because loadComponentClass adds
            // dependencies to, and removes interfaces from, mComponentClasses; iterating that set
            // directly while it changes would throw ConcurrentModificationException.
            componentsToLoad.clear();

            for (Class<? extends TaltelinComponent> componentClass : mComponentClasses) {
                if (!mComponentMap.containsKey(componentClass)) {
                    componentsToLoad.add(componentClass);
                }
            }

            for (Class<? extends TaltelinComponent> componentClass : componentsToLoad) {
                // Example: classes {A}, where A declares concrete dependency B. Pass one loads A
                // and adds B, leaving sizes 1 and 2; pass two loads B, both sizes reach 2 and the
                // loop stops.
                loadComponentClass(componentClass);
            }
        }
    }

    private void loadComponentClass(final Class<? extends TaltelinComponent> componentClass) {
        TaltelinComponent taltelinComponent;

        try {
            // An interface dependency, such as one declared by another component, is removed
            // instead of being instantiated; its implementation has to be registered separately,
            // or buildDependencyGraph throws.
            if (!componentClass.isInterface()) {
                taltelinComponent = componentClass.newInstance();

                // Add any component dependencies
                if (taltelinComponent.getComponentDependencies() != null) {
                    // New dependency classes are only recorded here; the next pass of the loading
                    // loop instantiates them.
                    mComponentClasses.addAll(taltelinComponent.getComponentDependencies());
                }

                // Add the component to the map (class => component)
                mComponentMap.put(componentClass, taltelinComponent);

                // Update the component list
                mComponentList.add(taltelinComponent);

                // getInterfaces returns only interfaces this class declares directly, so
                // interfaces inherited through a superclass or extended by another interface are
                // not registered for it.
                final Class<?>[] allInterfaces = componentClass.getInterfaces();
                Stack<Class<? extends TaltelinComponent>> interfaceComponentStack;

                for (Class<?> element : allInterfaces) {

                    // Only TaltelinComponent subinterfaces are kept, which is what makes the
                    // unchecked cast below hold.
                    if (TaltelinComponent.class.isAssignableFrom(element)) {

                        //noinspection unchecked
                        interfaceComponentStack = mInterfaceComponentMap.get(element);

                        if (interfaceComponentStack == null) {
                            interfaceComponentStack =
                                    new Stack<Class<? extends TaltelinComponent>>();
                            mInterfaceComponentMap.put(
                                    (Class<? extends TaltelinComponent>) element,
                                    interfaceComponentStack);
                        }

                        // Make sure it isn't on the stack.
                        // This allows a component implementation to override
                        // an interface registered by a dependency component.
                        interfaceComponentStack.remove(componentClass);
                        // Removing before pushing keeps each class once and on top. Example: stack
                        // [B], then A loads, giving [B, A], so lookups return A. Classes loaded in
                        // a later pass end above those from earlier passes, and within one pass
                        // the order follows HashSet iteration.
                        interfaceComponentStack.push(componentClass);
                    }
                }

            } else {
                // We need to remove any class if it is an interface.
                // We don't need to keep track of it because the implementation
                // should come along pointing to this same interface.
                mComponentClasses.remove(componentClass);
            }

        } catch (Exception e) {
            // Removing the class keeps the set-to-map size comparison from waiting on a class that
            // never reached the map if loading runs again.
            mComponentClasses.remove(componentClass);
            throw new ComponentException("Unable to load component for " +
                    componentClass.getCanonicalName(), e);
        }
    }

    private void determineComponentDependenciesOrder() {
        final DependencyGraph<Class<? extends TaltelinComponent>> graph = buildDependencyGraph();
        final List<Class<? extends TaltelinComponent>> sorted = graph.sortVertices();
        // The list is cleared and refilled from the sorted classes, so instances appended by a
        // later registration are placed by dependency order too.
        mComponentList.clear();
        for (Class<? extends TaltelinComponent> componentClass : sorted) {
            mComponentList.add(mComponentMap.get(componentClass));
        }
    }

    /**
     * Adds one vertex per component class and an edge from each component to every class it
     * depends on; addEdge rejects any edge that closes a cycle with an IllegalStateException.
     */
    private DependencyGraph<Class<? extends TaltelinComponent>> buildDependencyGraph() {
        final DependencyGraph<Class<? extends TaltelinComponent>> graph =
                new DependencyGraph<Class<? extends TaltelinComponent>>();

        for (TaltelinComponent component : mComponentList) {
            if (component.getComponentDependencies() == null
                    || component.getComponentDependencies().isEmpty()) {
                graph.addVertex(component.getClass());
            } else {
                for (Class<? extends TaltelinComponent> dependency : component
                        .getComponentDependencies()) {
                    if (dependency.isInterface()) {
                        if (!mInterfaceComponentMap.containsKey(dependency)) {
                            // An interface dependency is only satisfied if some loaded class
                            // directly implements it.
                            throw new ComponentNotLoadedException("Dependency \""
                                    + dependency.getSimpleName() + "\" for class "
                                    + component.getClass().getSimpleName() + " not loaded.");
                        }

                        // The interface is resolved to whichever implementation is on top of its
                        // stack when the graph is built, so a later replaceInterfaceComponent
                        // changes the edge only on the next rebuild.
                        graph.addEdge(component.getClass(), mInterfaceComponentMap.get(dependency)
                                .peek());
                    } else {
                        graph.addEdge(component.getClass(), dependency);
                    }
                }
            }

        }
        return graph;
    }


    @Override
    public List<TaltelinComponent> getLoadedComponents() {
        // The view is unmodifiable but live, so it reflects later reloads of the list.
        return Collections.unmodifiableList(mComponentList);
    }


    @Override
    @SuppressWarnings("unchecked")
    public <T extends TaltelinComponent> T getComponent(final Class<T> componentClass) {
        Class<? extends TaltelinComponent> keyClass = componentClass;

        // A concrete class is looked up as given: asking for a superclass or subclass of a loaded
        // class finds nothing and throws.
        if (componentClass.isInterface()) {
            if (mInterfaceComponentMap.containsKey(componentClass)) {
                keyClass = mInterfaceComponentMap.get(componentClass).peek();
            } else {
                throw new ComponentNotLoadedException("Component for interface " + componentClass
                        + " not found.");
            }
        }

        TaltelinComponent taltelinComponent = mComponentMap.get(keyClass);

        if (taltelinComponent == null) {
            throw new ComponentNotLoadedException("Component with name " + keyClass
                    + " not found.");
        }

        // The cast holds because the key is either the requested class itself or the top
        // implementation, which was pushed only for interfaces it implements.
        return (T) taltelinComponent;
    }



    /**
     * Registers a component for all its interfaces and the provided class.
     *
     * @param componentClass the component to register.
     */
    @Override
    public void registerComponent(
            final Class<? extends TaltelinComponent> componentClass) {
        // Interfaces are ignored silently; for a concrete class that is already loaded, the load
        // finds nothing new and only re-sorts the list.
        if (!componentClass.isInterface()) {
            mComponentClasses.add(componentClass);
            loadComponents();
        }
    }

    /**
     * Registers a component for all its interfaces and the provided class.
     *
     * @param componentClass the component to register.
     *
     * @throws ComponentAlreadyLoadedException if the component has already been registered.
     */
    @Override
    public void registerComponentOrThrow(
            final Class<? extends TaltelinComponent> componentClass)
            throws ComponentAlreadyLoadedException {

        if (componentClass.isInterface()) {
            throw new ComponentException("Cannot register an interface component.");
        }

        // isLoaded also reports true for an interface with a stack, but interfaces were rejected
        // above, so only concrete classes reach this check.
        if (isLoaded(componentClass)) {
            throw new ComponentAlreadyLoadedException("Component "
                    + componentClass.getSimpleName()
                    + " already loaded.");
        }

        mComponentClasses.add(componentClass);
        loadComponents();

    }

    /**
     * Checks if the component of the provided class is registered to a context.
     *
     * @param componentClass the component class.
     *
     * @return <code>true</code> if the component is registered; <code>false</code> otherwise.
     */
    @Override
    public boolean isLoaded(final Class<? extends TaltelinComponent> componentClass) {
        return mComponentMap.containsKey(componentClass)
                || mInterfaceComponentMap.containsKey(componentClass);
    }


    @Override
    public <T extends TaltelinComponent> void replaceInterfaceComponent(
            final Class<T> interfaceClass, final Class<? extends T> componentClass) {

        // Loading happens before the type check below, so a class that fails that check is already
        // registered when the exception is thrown.
        if (!isLoaded(componentClass)) {
            registerComponentOrThrow(componentClass);
        }

        if (!TaltelinComponent.class.isAssignableFrom(interfaceClass)
                || !interfaceClass.isAssignableFrom(componentClass)) {
            throw new ComponentException(
                    "Component does not implement an interface to replace.");
        }

        Stack<Class<? extends TaltelinComponent>> interfaceComponentStack =
                mInterfaceComponentMap.get(interfaceClass);
        if (interfaceComponentStack == null) {
            interfaceComponentStack = new Stack<Class<? extends TaltelinComponent>>();
            mInterfaceComponentMap.put(interfaceClass, interfaceComponentStack);
        }
        // Moves the class to the top so getComponent for this interface returns it, even though
        // getInterfaces did not list the interface for it, for example when it is inherited.
        interfaceComponentStack.remove(componentClass);
        interfaceComponentStack.push(componentClass);

    }


    @Override
    @SuppressWarnings("unchecked")
    public <T extends TaltelinComponent> Set<T> getComponentsForInterface(final Class<T> interfaceClass) {
        final Stack<Class<? extends TaltelinComponent>> componentStack =
                getStackComponentClassesForInterface(interfaceClass);

        // An interface without implementations yields a new empty set rather than an exception.
        if (componentStack == null) {
            return new HashSet<T>();
        }

        // The result is a HashSet, so the stack's override order is not kept.
        final Set<T> componentSet = new HashSet<T>(componentStack.size());

        for (Class<? extends TaltelinComponent> componentClass : componentStack) {
            componentSet.add((T) mComponentMap.get(componentClass));
        }

        return componentSet;
    }

    private Stack<Class<? extends TaltelinComponent>> getStackComponentClassesForInterface(
            final Class<? extends TaltelinComponent> interfaceClass) {
        final Stack<Class<? extends TaltelinComponent>> componentStack;

        // Only reachable through raw types, since the generic bound already requires a
        // TaltelinComponent subtype.
        if (!TaltelinComponent.class.isAssignableFrom(interfaceClass)) {
            throw new ComponentException("Interface Class " + interfaceClass.getSimpleName()
                    + " is not a TaltelinComponent.");
        }

        componentStack =
                mInterfaceComponentMap.get(interfaceClass);

        return componentStack;
    }

    static class DependencyGraph<T> {
        /**
         * Adjacency map from each vertex to the vertices it depends on; a vertex that is only a
         * dependency target has no key here.
         */
        private Map<T, Set<T>> dependencyGraph;

        public DependencyGraph() {
            dependencyGraph = new HashMap<T, Set<T>>();
        }

        public void addVertex(final T vertex) {
            if (!dependencyGraph.containsKey(vertex)) {
                dependencyGraph.put(vertex, new HashSet<T>());
            }
        }

        public void addEdge(final T vertex, final T dependency) {

            addVertex(vertex);

            dependencyGraph.get(vertex).add(dependency);

            // The whole graph is rechecked after every edge, and the edge stays in the map when
            // the exception is thrown. Example: A→B then B→A throws, as does A→A.
            if (isCyclic()) {
                throw new IllegalStateException("Adding a dependency from " + vertex + " to "
                        + dependency + " introduces an circular dependency.");
            }

        }

        /**
         * Depth-first post-order: each vertex is pushed after all its dependencies. Example: A→B,
         * B→C gives pushes C, B, A, and the returned Stack read as a List from index 0 is [C, B,
         * A], which puts dependencies first whatever the key iteration order.
         */
        public List<T> sortVertices() {
            final HashMap<T, Boolean> tracking = buildTrackingMap();
            final Stack<T> stack = new Stack<T>();

            for (T vertex : dependencyGraph.keySet()) {
                if (!tracking.get(vertex)) {
                    recursiveTopologicalSort(vertex, stack, tracking);
                }
            }

            return stack;
        }

        private void recursiveTopologicalSort(
                final T vertex,
                final Stack<T> stack,
                final HashMap<T, Boolean> tracking) {

            tracking.put(vertex, Boolean.TRUE);

            if (dependencyGraph.containsKey(vertex)) {
                for (T dependency : dependencyGraph.get(vertex)) {
                    // tracking has entries for dependency targets as well as keys; without them
                    // this unboxing would throw NullPointerException.
                    if (!tracking.get(dependency)) {
                        recursiveTopologicalSort(dependency, stack, tracking);
                    }
                }
            }

            stack.push(vertex);
        }

        /**
         * Depth-first search with two flags: visited marks vertices already fully explored, and
         * onPath marks vertices on the current recursion path.
         */
        private boolean isCyclic() {
            final HashMap<T, Boolean> visited = buildTrackingMap();
            final HashMap<T, Boolean> onPath = buildTrackingMap();

            for (T vertex : dependencyGraph.keySet()) {
                if (recursiveIsCyclic(vertex, visited, onPath)) {
                    return true;
                }
            }

            return false;
        }

        private boolean recursiveIsCyclic(
                final T vertex,
                final HashMap<T, Boolean> visited,
                final HashMap<T, Boolean> onPath) {
            // Reaching a vertex that is still on the current path means a back edge, which means a
            // cycle.
            if (onPath.get(vertex)) {
                return true;
            }

            // A visited vertex off the path has already been fully explored without finding a
            // cycle, so it is not searched again.
            if (visited.get(vertex)) {
                return false;
            }

            visited.put(vertex, Boolean.TRUE);
            onPath.put(vertex, Boolean.TRUE);

            if (dependencyGraph.containsKey(vertex)) {
                for (T dependency : dependencyGraph.get(vertex)) {
                    if (recursiveIsCyclic(dependency, visited, onPath)) {
                        return true;
                    }
                }
            }

            // Clearing the flag on backtrack matters for shared dependencies: in A→B, A→C, B→D,
            // C→D, D is reached twice but is no longer on the path, so no cycle is reported.
            onPath.put(vertex, Boolean.FALSE);
            return false;
        }

        /**
         * Entries are created for keys and for every dependency target, so each vertex the
         * searches can reach starts as FALSE.
         */
        private HashMap<T, Boolean> buildTrackingMap() {
            final HashMap<T, Boolean> tracking = new HashMap<T, Boolean>();
            for (Map.Entry<T, Set<T>> entry : dependencyGraph.entrySet()) {
                tracking.put(entry.getKey(), Boolean.FALSE);
                for (T value : entry.getValue()) {
                    tracking.put(value, Boolean.FALSE);
                }
            }
            return tracking;
        }
    }
}
