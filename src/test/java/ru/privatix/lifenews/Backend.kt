package ru.privatix.lifenews

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import backend.BackendServer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import moe.banana.jsonapi2.Error
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.util.ReflectionHelpers
import ru.privatix.lifenews.domain.api.usecases.BaseUseCase

/** The backend replacement on a free localhost port; the app's base address points at it before ApiClient loads. */
object Backend {
    val server: BackendServer by lazy {
        BackendServer.start().also { System.setProperty("lifenews.api.url", it.url) }
    }

    /** Runs a use case and waits for its callback: the result, or the errors. */
    fun <T> run(useCase: BaseUseCase<T>): Pair<T?, List<Error>?> {
        val done = CountDownLatch(1)
        var result: Pair<T?, List<Error>?> = null to null
        useCase.enqueue({ result = it to null; done.countDown() }, { result = null to it; done.countDown() })
        check(done.await(10, TimeUnit.SECONDS)) { "no answer" }
        return result
    }
}

/**
 * A finger's tap at [view]'s centre on the screen: down and up go to the activity's window, so whatever lies on top
 * there takes them (a covered control gets nothing).
 */
fun Activity.touch(view: View) {
    shadowOf(Looper.getMainLooper()).idle()
    val at = IntArray(2).also(view::getLocationInWindow)
    check(view.isShown && view.width > 0 && view.height > 0) { "not on the screen: $view" }
    val time = SystemClock.uptimeMillis()
    for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
        val event = MotionEvent.obtain(time, time, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0)
        window.decorView.dispatchTouchEvent(event)
        event.recycle()
    }
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * Closes the screens that a test left open: their view models and collectors of the app-wide flows (sign-in results,
 * API errors) would otherwise act in the next test. Not for a class with the compose test rule, which then never
 * gets idle.
 */
class ClosesScreens : ExternalResource(), Application.ActivityLifecycleCallbacks {
    private val open = LinkedHashSet<Activity>()

    override fun before() = RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(this)

    override fun after() {
        open.reversed().forEach { activity ->
            val screen = ReflectionHelpers.getField<ActivityController<*>>(shadowOf(activity), "controller")
            val state = (activity as LifecycleOwner).lifecycle.currentState
            if (state == Lifecycle.State.RESUMED) screen.pause()
            if (state.isAtLeast(Lifecycle.State.STARTED)) screen.stop()
            screen.destroy()
            activity.window.decorView.takeIf { it.isAttachedToWindow }?.let { activity.windowManager.removeViewImmediate(it) }
        }
        RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) { open += activity }
    override fun onActivityDestroyed(activity: Activity) { open -= activity }
    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityResumed(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
}
