package com.taltelin.mobile

import android.app.Activity
import android.app.ActivityThread
import android.app.Application
import android.app.Instrumentation
import android.app.Service
import android.app.job.JobInfo
import android.app.job.JobWorkItem
import android.content.ComponentName
import android.content.ContentProvider
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowInstrumentation
import org.robolectric.shadows.ShadowJobScheduler
import org.robolectric.shadows.ShadowResultReceiver
import org.robolectric.util.ReflectionHelpers
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStandInServer
import stubs.backend.ServiceSelectorStandInProvider
import java.time.Duration
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.system.exitProcess

/**
 * The app's start (README "Start the app"). Robolectric is the app's host here, and its sandbox is
 * a JUnit runner, so [main] runs [Launch] through JUnit; it is the program's start, not a test.
 *
 * [Launch] starts the backend stand-in server, selects it as the app's environment through the
 * mobile service selector (its stand-in provider, with the selector app installed), lets
 * Robolectric create the application that the manifest names (after the manifest's content
 * providers, [ProcessStart]), and starts the manifest's launcher activity. Then it does what the
 * system does for the app: it runs the main looper in step with the clock, runs each service the
 * app starts, and once loading routes on (disclosure, welcome or home) it starts that activity,
 * lets it load, and prints it and the texts on its screen.
 */
object AppStart {

    @JvmStatic
    fun main(args: Array<String>) {
        val result = JUnitCore.runClasses(Launch::class.java)
        result.failures.forEach { System.err.println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }

    @RunWith(RobolectricTestRunner::class)
    @LazyApplication(LazyApplication.LazyLoad.ON)
    class Launch {
        private val services = HashMap<String, ServiceController<out Service>>()
        /** The screens started, and those that [leave] stopped. */
        val screens = ArrayList<ActivityController<out Activity>>()
        private val left = ArrayList<ActivityController<out Activity>>()
        private var startId = 0

        @Test
        fun start() {
            val reached = reach()
            println("Reached: " + reached.javaClass.name)
            println("On screen:")
            texts(reached.window.decorView).forEach { println("  $it") }
        }

        /**
         * Starts the server, the application and its launcher activity, and returns the activity
         * that loading routes to, once it has loaded; the server stops before it returns.
         */
        fun reach(): Activity {
            val server = BackendStandInServer()
            val url = server.start(0)
            println("Backend stand-in server: $url")
            try {
                selectEnvironment(server, url)
                val app = RuntimeEnvironment.getApplication()
                println("Application: " + app.javaClass.name)
                val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
                    ?: throw IllegalStateException("the manifest names no launcher activity")
                val loading = start(app, launch)
                val next = runFor(app, ROUTE_TIMEOUT_MS) { shadowOf(app).nextStartedActivity }
                    ?: throw IllegalStateException(loading.get().javaClass.simpleName + " did not route on")
                loading.pause()
                val reached = start(app, next)
                loading.stop()
                if (loading.get().isFinishing) loading.destroy()
                runFor(app, SETTLE_MS) { null }
                return reached.get()
            } finally {
                server.stop()
            }
        }

        /** The selector app, installed with its launch activity, answers the server's environment. */
        fun selectEnvironment(server: BackendStandInServer, url: String) {
            // a process makes one application; tests make one each in the same process
            newProcess()
            ServiceSelectorStandInProvider.selectServer(server, url)
            // the application isn't made yet: the system's own context reaches the package manager
            val context: Context = ActivityThread.currentActivityThread().systemContext
            val provider = ServiceSelectorStandInProvider()
            ShadowContentResolver.registerProviderInternal(ServiceSelectorStandInProvider.ENVIRONMENT_AUTHORITY, provider)
            ShadowContentResolver.registerProviderInternal(ServiceSelectorStandInProvider.FEATURE_AUTHORITY, provider)
            val launcher = ComponentName(ServiceSelectorStandInProvider.PACKAGE, ServiceSelectorStandInProvider.PACKAGE + ".Launcher")
            shadowOf(context.packageManager).apply {
                addActivityIfNotPresent(launcher)
                addIntentFilterForActivity(launcher, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
            }
            // last: attaching may already create the application (Robolectric's app ops ask for it)
            provider.attachInfo(context, ProviderInfo().apply {
                packageName = ServiceSelectorStandInProvider.PACKAGE
                authority = ServiceSelectorStandInProvider.ENVIRONMENT_AUTHORITY + ";" +
                    ServiceSelectorStandInProvider.FEATURE_AUTHORITY
            })
        }

        /** Starts the activity the manifest resolves the intent to, as the system would. */
        fun start(app: Application, intent: Intent): ActivityController<out Activity> {
            val info = app.packageManager.resolveActivity(intent, 0)?.activityInfo
                ?: throw IllegalStateException("no activity in the manifest for $intent")
            println("Activity: " + info.name)
            return Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity::class.java), intent).setup().also { screens.add(it) }
        }

        /** The user leaves the app: each screen that shows stops, as the system stops it, and the process goes to the background. */
        fun leave(app: Application) {
            screens.forEach { screen ->
                val state = (screen.get() as? LifecycleOwner)?.lifecycle?.currentState ?: return@forEach
                if (state == Lifecycle.State.RESUMED) screen.pause()
                if (state.isAtLeast(Lifecycle.State.STARTED)) left.add(screen.stop())
            }
            // the process goes to the background a while after its last screen stops, on the app's clock (slower than the wall's on a busy machine)
            runFor(app, 10_000) { ProcessLifecycleOwner.get().lifecycle.currentState.takeIf { it == Lifecycle.State.CREATED } }
        }

        /** The user comes back to the app: the screens that [leave] stopped show again. */
        fun comeBack(app: Application) {
            left.forEach { it.restart().resume() }
            left.clear()
            runFor(app, 100) { null }
        }

        /** Runs each service the app started, one instance per service as the system keeps it. */
        fun runStartedServices(app: Application) {
            while (true) {
                val intent = shadowOf(app).nextStartedService ?: return runEnqueuedWork()
                val info = app.packageManager.resolveService(intent, 0)?.serviceInfo
                if (info == null) {
                    println("Service not in the manifest: " + intent.component)
                    continue
                }
                services.getOrPut(info.name) {
                    Robolectric.buildService(Class.forName(info.name).asSubclass(Service::class.java), intent).create()
                }.withIntent(intent).startCommand(0, ++startId)
            }
        }

        /**
         * Runs the work the app enqueued for its job services (JobIntentService) as the system's job
         * scheduler does: on a worker thread, while the main looper goes on.
         */
        fun runEnqueuedWork() {
            while (true) {
                val (job, work) = EnqueuedWork.queue.peek() ?: return
                val name = job.service.className
                // a job service handles one work at a time: the next waits until the one before has ended
                if (EnqueuedWork.running.any { it.isAlive && it.name == name }) return
                EnqueuedWork.queue.poll()
                val service = services.getOrPut(name) {
                    Robolectric.buildService(Class.forName(name).asSubclass(Service::class.java)).create()
                }.get()
                val handle = generateSequence<Class<*>>(service.javaClass) { it.superclass }
                    .firstNotNullOf { c -> c.declaredMethods.firstOrNull { it.name == "onHandleWork" && it.parameterCount == 1 } }
                    .apply { isAccessible = true }
                val worker = Thread({ handle.invoke(service, work.intent) }, name).apply { start() }
                EnqueuedWork.running.add(worker)
                // work that outlasts the wait goes on beside the main looper
                val end = System.currentTimeMillis() + JOB_WAIT_MS
                while (worker.isAlive && System.currentTimeMillis() < end) {
                    shadowOf(Looper.getMainLooper()).idle()
                    worker.join(10)
                }
            }
        }

        /** Runs the main looper until the enqueued work that went on beside it has ended (or the time is up). */
        fun awaitEnqueuedWork(app: Application, millis: Long) =
            runFor(app, millis) { EnqueuedWork.running.apply { removeIf { !it.isAlive } }.isEmpty().takeIf { it } }

        /** Runs the main looper in step with the clock until [until] gives a value or the time is up. */
        fun <T> runFor(app: Application, millis: Long, until: () -> T?): T? {
            val end = System.currentTimeMillis() + millis
            while (System.currentTimeMillis() < end) {
                runStartedServices(app)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS))
                until()?.let { return it }
                Thread.sleep(STEP_MS)
            }
            return null
        }

        fun texts(view: View): List<String> = when {
            !view.isShown -> emptyList()
            view is TextView -> listOf(view.text.toString().trim()).filter { it.isNotEmpty() }
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
    }

    /** Robolectric's job scheduler, keeping the work that the app enqueues for [Launch.runEnqueuedWork] (robolectric.properties). */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    class EnqueuedWork : ShadowJobScheduler.ShadowJobSchedulerImpl() {
        @Implementation
        override fun enqueue(job: JobInfo, work: JobWorkItem): Int {
            queue.add(job to work)
            return super.enqueue(job, work)
        }

        companion object {
            val queue = ConcurrentLinkedQueue<Pair<JobInfo, JobWorkItem>>()
            val running = ConcurrentLinkedQueue<Thread>()
        }
    }

    /** Robolectric's result receiver, which delivers on the receiver's handler, if it has one, as the system does (robolectric.properties). */
    @Implements(ResultReceiver::class)
    class HandledResults : ShadowResultReceiver() {
        @RealObject private lateinit var receiver: ResultReceiver

        @Implementation
        override fun send(resultCode: Int, resultData: Bundle?) {
            val handler = ReflectionHelpers.getField<Handler?>(receiver, "mHandler")
            if (handler == null) super.send(resultCode, resultData) else handler.post { super.send(resultCode, resultData) }
        }
    }

    /**
     * The start of the app's process (robolectric.properties): before the application's onCreate it creates the
     * content providers that the manifest lists, as the system does; ProcessLifecycleOwnerInitializer among them
     * reports the process in the foreground or background as its activities start and stop. Each test's application
     * is made in the same JVM, so the process lifecycle first starts again, as in a new process; the process before
     * it ends as one that the user left: its foreground work (sync timers, receivers) stops, and its last work goes.
     */
    @Implements(Instrumentation::class)
    class ProcessStart : ShadowInstrumentation() {
        @Implementation
        fun callApplicationOnCreate(app: Application) {
            val owner = ProcessLifecycleOwner.get()
            (owner.lifecycle as LifecycleRegistry).run { if (currentState.isAtLeast(Lifecycle.State.STARTED)) currentState = Lifecycle.State.CREATED }
            EnqueuedWork.queue.clear()
            mapOf("mStartedCounter" to 0, "mResumedCounter" to 0, "mPauseSent" to true, "mStopSent" to true, "mRegistry" to LifecycleRegistry(owner))
                .forEach { (name, value) -> ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }.set(owner, value) }
            (Class.forName("androidx.lifecycle.LifecycleDispatcher").getDeclaredField("sInitialized").apply { isAccessible = true }.get(null) as AtomicBoolean).set(false)
            app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()
                .sortedByDescending { it.initOrder }.forEach { info ->
                    val provider = Class.forName(info.name).getDeclaredConstructor().newInstance() as ContentProvider
                    provider.attachInfo(app, info)
                    info.authority.split(';').forEach { ShadowContentResolver.registerProviderInternal(it, provider) }
                }
            app.onCreate()
        }
    }

    const val STEP_MS = 50L
    const val JOB_WAIT_MS = 10_000L
    const val ROUTE_TIMEOUT_MS = 60_000L
    const val SETTLE_MS = 5_000L
}
