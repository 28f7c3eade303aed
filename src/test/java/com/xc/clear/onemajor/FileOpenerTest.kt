/*
 * Tests that FileOpener.openFile opens a file on external storage as a view intent through the
 * app's FileProvider, and that it shows a toast when no app can handle the file. freshRoots clears
 * FileProvider's static sCache by reflection, so each test reads its storage root anew.
 */
package com.xc.clear.onemajor

import android.content.Intent
import android.os.Environment.getExternalStorageDirectory as root
import androidx.core.content.FileProvider
import app.util.file.FileOpener
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** FileProvider caches the first test's storage root. */
fun freshRoots() = FileProvider::class.java.getDeclaredField("sCache").run { isAccessible = true; (get(null) as HashMap<*, *>).clear() }

@RunWith(RobolectricTestRunner::class)
class FileOpenerTest {
    @Test fun openFile() {
        freshRoots()
        val f = File(root(), "a.mp4").apply { writeText("v") }
        FileOpener.openFile(app, f.path)
        val i = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, i.action)
        assertEquals("content://com.xc.clear.onemajor.fileprovider/external/a.mp4", i.data.toString())
        assertEquals("video/mp4", i.type)
        assertTrue(i.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // From here on, starting an activity that no app resolves fails, which drives the second
        // open into the toast path.
        shadowOf(app).checkActivities(true)
        FileOpener.openFile(app, f.path)
        assertEquals("没有找到应用打开该类型的文件", toast())
    }
}
