/*
 * Provides a base dialog fragment that runs Dagger injection on attach, logs each lifecycle
 * callback to Telemetry under the subclass's simple name, and serves as the injector for child
 * fragments. The constructor flag `injected` controls both whether injection runs and whether
 * `androidInjector()` may be called. The `showIn` overloads choose which fragment manager owns the
 * dialog. `safelyDismiss` guards dismissal against a detached or departing fragment.
 */
package com.taltelin.mobile.ui.dialog

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.taltelin.bedrock.telemetry.Telemetry
import com.taltelin.bedrock.telemetry.d
import com.taltelin.bedrock.telemetry.v
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

abstract class BaseDialogFragment(
    /**
     * Whether [inject] runs on attach. When false, this fragment cannot be used to inject child
     * Fragments via [HasAndroidInjector.androidInjector].
     */
    private val injected: Boolean = true,
) : DialogFragment(), HasAndroidInjector {

    /**
     * Set only by `inject()`; when `injected` is false it stays uninitialized, so it must be read
     * only through `androidInjector()`.
     */
    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    /**
     * Subclasses may override this to change how injection is done; it is called only when
     * `injected` is true.
     */
    protected open fun inject() {
        AndroidSupportInjection.inject(this)
    }

    override fun onAttach(context: Context) {
        Telemetry.v(javaClass.simpleName, javaClass.simpleName + ".onAttach()")
        // Injection runs before `super.onAttach`, so injected fields, including `androidInjector`,
        // are set before the framework's attach and create steps run.
        if (injected) {
            inject()
        }
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Telemetry.d(javaClass.simpleName, javaClass.simpleName + ".onCreate()")
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        Telemetry.v(javaClass.simpleName, javaClass.simpleName + ".onResume()")
        super.onResume()
    }

    override fun onPause() {
        Telemetry.v(javaClass.simpleName, javaClass.simpleName + ".onPause()")
        super.onPause()
    }

    override fun onDetach() {
        Telemetry.v(javaClass.simpleName, javaClass.simpleName + ".onDetach()")
        super.onDetach()
    }

    override fun onDestroy() {
        Telemetry.v(javaClass.simpleName, javaClass.simpleName + ".onDestroy()")
        super.onDestroy()
    }

    override fun androidInjector(): AndroidInjector<Any> {
        // Throws `IllegalStateException` with this message when injection was opted out, instead
        // of failing later on the uninitialized `lateinit` field.
        check(injected) {
            (javaClass.toString() +
                " has opted out of injection, it cannot be used to inject child Fragments")
        }
        return androidInjector
    }

    open fun showIn(activity: FragmentActivity) = showIn(activity, null)

    /**
     * Uses the activity's fragment manager, so the dialog is tied to the activity rather than to
     * any fragment.
     */
    open fun showIn(activity: FragmentActivity, tag: String?) {
        show(activity.supportFragmentManager, tag)
    }

    /**
     * Uses the fragment's child manager, so the dialog belongs to that fragment and goes away with
     * it.
     */
    open fun showIn(fragment: Fragment, tag: String?) {
        show(fragment.childFragmentManager, tag)
    }

    fun safelyDismiss() {
        // Returns without acting when the fragment is not attached or is already being removed, so
        // a late or repeated call does not dismiss twice.
        if (!isAdded || isRemoving) {
            return
        }

        dismiss()
    }
}
