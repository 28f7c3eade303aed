/*
 * Drives the start-up path end to end against a local ApiServer and saves a picture of each stop.
 * The server starts on a free port, and its address goes into the "api_base_url" setting before
 * any activity is built. Then the splash is created, its privacy dialog is captured and agreed to,
 * and the looper and background threads are given time. Finally the intent the splash started is
 * rebuilt as MainActivity. shot renders any view off screen at 1080×1920 and numbers the files in
 * capture order.
 */
package com.xc.clear.onemajor

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import app.util.file.AppSettings
import com.feature.main.MainActivity
import com.xc.clear.onemajor.ui.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import stub.api.ApiServer
import java.io.File

/**
 * The README's start command (not part of `mvn test`): runs the app from its launcher the way a person does, with the
 * stand-in API server on this machine, printing each screen it reaches and writing a PNG of each to target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    private val screens = File("target/screens").apply { mkdirs() }
    private var count = 0

    private fun shot(name: String, view: View, heightMode: Int = View.MeasureSpec.EXACTLY) {
        // EXACTLY fills the full 1920 px height; AT_MOST lets a dialog take only the height its
        // content needs, so its PNG can be shorter.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, heightMode))
        // Layout has to follow measure and come before draw, or the children are drawn with no
        // size.
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        val bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The counter keeps the files in capture order; for example, a third shot of MainActivity
        // becomes 03-MainActivity.png.
        val file = File(screens, "%02d-%s.png".format(++count, name))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen: $name -> $file")
    }

    private fun screen(activity: Activity) = shot(activity.javaClass.simpleName, activity.window.decorView)

    @Test
    fun start() {
        // Port 0 lets the system pick a free port; start() returns the one actually in use, which
        // the base URL then carries.
        val server = ApiServer(0, File("stubs/api/protocols.json"))
        val port = server.start()
        AppSettings.put("api_base_url", "http://127.0.0.1:$port/")
        try {
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            screen(splash)
            val dialog = ShadowDialog.getLatestDialog()
            shot("PrivacyDialog", dialog.window!!.decorView, View.MeasureSpec.AT_MOST)
            dialog.findViewById<View>(R.id.tv_agree).performClick()
            // Runs what the agree tap posted, so the second splash shot shows the screen without
            // the dialog.
            idle(500)
            screen(splash)
            Thread.sleep(1500) // the agreement list and token requests run on the IO dispatcher
            idle(5000)
            println("Stored token: " + AppSettings.getString("login_token"))
            // Building MainActivity from the splash's own intent keeps the extras the splash put
            // on it.
            val next = shadowOf(splash).nextStartedActivity
            val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
            ShadowLooper.idleMainLooper()
            screen(main)
        } finally {
            // Sits in finally so the server is stopped even when a step throws.
            server.stop()
        }
    }
}
