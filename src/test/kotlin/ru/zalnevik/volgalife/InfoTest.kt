/*
 * Tests the Info screen's update flow and its permission panel. The update button shows the new
 * version. It downloads the APK into public Downloads and starts an installer Intent with a
 * content URI, even after the user has returned to Home. A custom handler delays the version
 * answer until Info has been left, then breaks the APK download partway. The test expects the
 * partial file to be deleted and nothing to start. The panel hides on tap and asks for storage
 * access, and it stays hidden once write permission is granted.
 */
package ru.zalnevik.volgalife

import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.Button
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

class InfoTest : AppTest() {

    @Test
    fun updateButtonDownloadsAndStartsTheInstaller() {
        val a = main()
        pick(a, R.id.info)
        val update = a.findViewById<Button>(R.id.updateapp)
        waitFor { update.visibility == View.VISIBLE }
        assertEquals("обновить до v1.6", update.text)

        // as on a device, the public Downloads folder lies in the external storage
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        // External storage is rooted at the parent of Downloads, so the app's Downloads path is
        // the folder the test reads.
        ShadowEnvironment.setExternalStorageDirectory(downloads.parentFile!!.toPath())
        update.performClick()
        pick(a, R.id.home) // the installer starts even though the user has left Info
        // The download finishes on a background thread, so the test polls until an activity start
        // is recorded.
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("application/vnd.android.package-archive", intent.type)
        // The APK is handed over as a content URI under the app's provider authority, not as a
        // file path.
        assertEquals("content://ru.zalnevik.volgalife.provider/downloads/volgalife.v1.6.apk", intent.data.toString())
        val apk = File(downloads, "volgalife.v1.6.apk")
        // The saved file must hold exactly the bytes StubApi served.
        assertEquals("APK stand-in", apk.readText())
    }

    @Test
    fun anAnswerAfterLeavingAndABrokenOffDownloadAreDropped() {
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        ShadowEnvironment.setExternalStorageDirectory(downloads.parentFile!!.toPath())
        val apk = File(downloads, "volgalife.v1.6.apk")
        val left = CountDownLatch(1)
        val dropped = AtomicBoolean()
        val server = serveInstead { ex ->
            val path = ex.requestURI.path
            // The version check is held until Info is left. It then offers 1.6 with a download URL
            // on the same local port.
            if (path.endsWith("checkVersion.php")) {
                left.await(5, TimeUnit.SECONDS)
                val body = "[{\"res\":\"1.6\",\"url\":\"http://127.0.0.1:$port/volgalife.v1.6.apk\"}]".toByteArray()
                ex.sendResponseHeaders(200, body.size.toLong())
                ex.responseBody.use { it.write(body) }
            } else if (path.endsWith(".apk")) {
                // A length of 0 makes HttpServer send a chunked body of undeclared size, so the
                // client cannot tell that the body was cut short.
                ex.sendResponseHeaders(200, 0)
                ex.responseBody.write("APK st".toByteArray())
                ex.responseBody.flush()
                val end = System.currentTimeMillis() + 5000
                // The handler waits until the app has created the file, so the break comes after
                // writing has begun.
                while (!apk.exists() && System.currentTimeMillis() < end) Thread.sleep(5)
                dropped.set(true)
                throw IllegalStateException("connection lost") // drops the connection mid-file
            } else {
                ex.sendResponseHeaders(404, -1)
                ex.close()
            }
        }
        try {
            val a = main()
            pick(a, R.id.info)
            pick(a, R.id.home)
            left.countDown() // the answer comes after Info has gone: no crash (AppTest checks)
            // Info is opened again so that a new check shows the button.
            pick(a, R.id.info)
            val update = a.findViewById<Button>(R.id.updateapp)
            waitFor { update.visibility == View.VISIBLE }

            update.performClick()
            // After the break, the partial file must be gone and no installer may have started.
            waitFor { dropped.get() && !apk.exists() }
            assertNull(shadowOf(app).peekNextStartedActivity())
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun permissionPanelShowsUntilStorageIsGranted() {
        val a = main()
        pick(a, R.id.info)
        val panel = a.findViewById<View>(R.id.infopermission)
        assertEquals(View.VISIBLE, panel.visibility)
        // Tapping OK hides the panel and requests READ_EXTERNAL_STORAGE.
        a.findViewById<Button>(R.id.infopermissionok).performClick()
        assertEquals(View.GONE, panel.visibility)
        assertEquals("android.permission.READ_EXTERNAL_STORAGE", shadowOf(a).lastRequestedPermission.requestedPermissions[0])

        waitFor { a.findViewById<View>(R.id.updateapp).visibility == View.VISIBLE }
        // Once write access is granted, reopening Info must not show the panel again.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE")
        pick(a, R.id.info)
        assertEquals(View.GONE, a.findViewById<View>(R.id.infopermission).visibility)
    }
}
