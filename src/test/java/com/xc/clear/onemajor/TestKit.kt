/*
 * Helpers shared by the Robolectric tests, all working on the main looper of the test application.
 * They start an activity with extras, tap a view and run what the tap posted, read the showing
 * dialog, the latest toast or the next started activity, and poll background work. Looper time
 * moves only when idle is called, so the tests call it to let delayed work run.
 */
package com.xc.clear.onemajor

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.view.View
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** Shared steps of the tests: a person's taps, waits and what they see. */
val app: Application get() = RuntimeEnvironment.getApplication()

/** Storage permissions granted; with [allFiles] also all-files access (Android 11+). */
fun grantStorage(allFiles: Boolean = true) {
    shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    // All-files access is granted only when allFiles is true.
    if (allFiles) shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
}

/**
 * Advances the main looper clock by ms and runs each task that falls due; 0 runs only what is due
 * now.
 */
fun idle(ms: Long = 0) = ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)

/** Lets background work (RxJava io, coroutines) finish until [done], running the main looper meanwhile. */
fun waitFor(done: () -> Boolean) {
    // Makes up to 250 tries 20 ms apart, about 5 s in all. The check comes first, so a condition
    // that is already met returns at once.
    repeat(250) { if (done()) return; Thread.sleep(20); idle() }
    throw AssertionError("timed out")
}

inline fun <reified T : Activity> launch(vararg extras: Pair<String, Any>): T {
    val intent = Intent(app, T::class.java)
    // Int and Boolean extras keep their type; anything else arrives as a String extra.
    extras.forEach { (k, v) -> when (v) { is Int -> intent.putExtra(k, v); is Boolean -> intent.putExtra(k, v); else -> intent.putExtra(k, v.toString()) } }
    return Robolectric.buildActivity(T::class.java, intent).setup().get()
}

fun View.tap() { performClick(); idle() }
fun Activity.tap(id: Int) = findViewById<View>(id).tap()
fun Dialog.tap(id: Int) = findViewById<View>(id).tap()
/**
 * A latest dialog that has been dismissed gives null.
 */
fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
fun toast(): String? = ShadowToast.getTextOfLatestToast()
/**
 * Robolectric removes the intent it returns, so a second call gives the following one or null.
 */
fun Activity.next(): Intent? = shadowOf(this).nextStartedActivity
