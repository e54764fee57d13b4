/*
 * Gives fragments the same pattern as the activity base: each overridden lifecycle callback writes
 * a Telemetry entry under the subclass's simple name. When the flag allows it, injection runs in
 * onAttach before the framework's onAttach, so members are ready by onCreate. The injector
 * received there is exposed to child fragments through androidInjector().
 */
package com.taltelin.mobile.ui

import android.content.Context
import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.taltelin.bedrock.telemetry.Telemetry
import com.taltelin.bedrock.telemetry.d
import com.taltelin.bedrock.telemetry.v
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

/**
 * Base class for fragments, with lifecycle telemetry and optional Dagger injection.
 */
abstract class BaseFragment(
    @LayoutRes contentLayoutId: Int = 0,
    private val injected: Boolean = true
) : Fragment(contentLayoutId), HasAndroidInjector {

    /**
     * Filled by AndroidSupportInjection.inject; left unset when the flag is false or an overriding
     * inject() skips it.
     */
    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    /**
     * Override Dagger injection if this fragment needs to inject dependencies.
     */
    protected open fun inject() {
        AndroidSupportInjection.inject(this)
    }

    override fun onAttach(context: Context) {
        Telemetry.v(javaClass.simpleName, "${javaClass.simpleName}.onAttach()")

        if (injected) {
            inject()
        }

        // Injecting before super.onAttach means the fields are set before onCreate and before any
        // child fragment can ask for androidInjector.
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Telemetry.d(javaClass.simpleName, "${javaClass.simpleName}.onCreate()")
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

    override fun onDetach() {
        Telemetry.v(javaClass.simpleName, "${javaClass.simpleName}.onDetach()")
        super.onDetach()
    }

    override fun onDestroy() {
        Telemetry.v(javaClass.simpleName, "${javaClass.simpleName}.onDestroy()")
        super.onDestroy()
    }

    override fun androidInjector(): AndroidInjector<Any> {
        // A child fragment that injects itself through this parent would otherwise hit an
        // uninitialized lateinit; this fails with a clear IllegalStateException instead.
        check(injected) { "$javaClass has opted out of injection, it cannot be used to inject child Fragments" }
        return androidInjector
    }
}
