/*
 * Makes the application act as the TaltelinContext and hands every component lookup to its
 * component manager. It also orders the loaded application components by a depth-first walk, so
 * each one comes after the loaded components that match its declared dependencies.
 */
package com.taltelin.mobile.core.application

import android.app.Application
import com.taltelin.mobile.context.TaltelinComponent
import com.taltelin.mobile.context.TaltelinContext

/**
 * The application as a [TaltelinContext]: components come from its component manager.
 */
abstract class BaseApplication : Application(), TaltelinContext {

    override fun <T : TaltelinComponent> getComponent(componentClass: Class<T>): T =
        componentManager.getComponent(componentClass)

    /**
     * The loaded application components, each after the components it depends on.
     */
    val orderedApplicationComponents: List<ApplicationComponent>
        get() {
            val components = componentManager.getLoadedComponents().filterIsInstance<ApplicationComponent>()
            val ordered = LinkedHashSet<TaltelinComponent>()
            fun visit(component: TaltelinComponent, path: Set<TaltelinComponent>) {
                // Skips components already placed and stops dependency cycles. If A depends on B
                // and B depends on A, visiting A visits B, which finds A on the path and returns,
                // so the order is B then A.
                if (component in ordered || component in path) return
                component.componentDependencies?.forEach { dependency ->
                    components.filter { dependency.isInstance(it) }.forEach { visit(it, path + component) }
                }
                // Added only after its dependencies, so the set's insertion order is the
                // dependency order.
                ordered.add(component)
            }
            components.forEach { visit(it, emptySet()) }
            return ordered.filterIsInstance<ApplicationComponent>()
        }
}
