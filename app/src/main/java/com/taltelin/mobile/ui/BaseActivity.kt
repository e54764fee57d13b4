/*
 * Writes a Telemetry entry for each overridden lifecycle callback, tagged with the concrete
 * subclass's simple name: debug for onCreate and verbose for the rest. When the constructor flag
 * allows it, onCreate runs inject() before the framework's onCreate. The
 * DispatchingAndroidInjector filled in by that call is then handed to children through
 * androidInjector().
 */
package com.taltelin.mobile.ui

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import com.taltelin.bedrock.telemetry.Telemetry
import com.taltelin.bedrock.telemetry.d
import com.taltelin.bedrock.telemetry.v
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject

/**
 * Base class for activities, with lifecycle telemetry and optional Dagger injection.
 */
abstract class BaseActivity(
    @LayoutRes contentLayoutId: Int = 0,
    private val injected: Boolean = true
) : AppCompatActivity(contentLayoutId), HasAndroidInjector {

    /**
     * Set by AndroidInjection.inject; stays unset if the flag is false or an overriding inject()
     * does not fill it.
     */
    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    /**
     * Override Dagger injection if this activity needs to inject dependencies.
     */
    protected open fun inject() {
        AndroidInjection.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Telemetry.d(javaClass.simpleName, "${javaClass.simpleName}.onCreate()")

        if (injected) {
            inject()
        }

        // Injection comes first so androidInjector is already set when super.onCreate recreates
        // any saved fragments, which may ask this activity for it.
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        Telemetry.v(javaClass.simpleName, "${javaClass.simpleName}.onResume()")
        super.onResume()
    }

    override fun onPause() {
        Telemetry.v(javaClass.simpleName, "${javaClass.simpleName}.onPause()")
        super.onPause()
    }

    override fun onDestroy() {
        Telemetry.v(javaClass.simpleName, "${javaClass.simpleName}.onDestroy()")
        super.onDestroy()
    }

    override fun androidInjector(): AndroidInjector<Any> {
        // Throws IllegalStateException with a clear message instead of the lateinit access error
        // an unset androidInjector would raise.
        check(injected) { "$javaClass has opted out of dependency injection and cannot provide a fragment injector" }
        return androidInjector
    }
}
