/*
 * Builds a fresh NewTaskLaunchStrategy for the given activity, passing in the injected context and
 * SelectedNavigationItem. The KClass overload just unwraps to the Java Class form, so
 * `factory[SomeActivity::class]` works too.
 */
package com.taltelin.mobile.ui.navigation

import android.app.Activity
import android.content.Context
import javax.inject.Inject
import kotlin.reflect.KClass

class NewTaskLaunchStrategyFactory @Inject constructor(
    private val context: Context,
    private val selectedNavigationItem: SelectedNavigationItem,
) {
    operator fun get(activityClass: Class<out Activity>): NewTaskLaunchStrategy = NewTaskLaunchStrategy(
        context = context,
        selectedNavigationItem = selectedNavigationItem,
        activityClass = activityClass
    )

    operator fun get(activityClass: KClass<out Activity>): NewTaskLaunchStrategy = get(activityClass.java)
}
