package com.taltelin.mobile

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import org.robolectric.shadows.ShadowPausedLooper

/**
 * Each test's app leaves threads behind (network replies, database observers), and what they post to
 * the main thread would run in the next test's setup, before it has an application. Before a test's
 * application is set up, such posts are dropped until the main thread has had nothing new for 500 ms
 * (2 s at most).
 */
class QuietBetweenTests : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        val main = Looper.getMainLooper() ?: return
        val end = System.currentTimeMillis() + 2_000
        var quietSince = System.currentTimeMillis()
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 500) {
            Thread.sleep(50)
            if (!shadowOf(main).isIdle) {
                ShadowPausedLooper.resetLoopers()
                quietSince = System.currentTimeMillis()
            }
        }
    }
}
