package ru.zalnevik.volgalife

import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.Button
import java.io.File
import org.junit.Assert.assertEquals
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
        ShadowEnvironment.setExternalStorageDirectory(downloads.parentFile!!.toPath())
        update.performClick()
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("application/vnd.android.package-archive", intent.type)
        assertEquals("content://ru.zalnevik.volgalife.provider/downloads/volgalife.v1.6.apk", intent.data.toString())
        val apk = File(downloads, "volgalife.v1.6.apk")
        assertEquals("APK stand-in", apk.readText())
    }

    @Test
    fun permissionPanelShowsUntilStorageIsGranted() {
        val a = main()
        pick(a, R.id.info)
        val panel = a.findViewById<View>(R.id.infopermission)
        assertEquals(View.VISIBLE, panel.visibility)
        a.findViewById<Button>(R.id.infopermissionok).performClick()
        assertEquals(View.GONE, panel.visibility)
        assertEquals("android.permission.READ_EXTERNAL_STORAGE", shadowOf(a).lastRequestedPermission.requestedPermissions[0])

        waitFor { a.findViewById<View>(R.id.updateapp).visibility == View.VISIBLE }
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE")
        pick(a, R.id.info)
        assertEquals(View.GONE, a.findViewById<View>(R.id.infopermission).visibility)
    }
}
