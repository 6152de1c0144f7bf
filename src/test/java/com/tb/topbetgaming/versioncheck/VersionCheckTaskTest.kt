/*
 * Tests VersionCheckTask against a local HTTP server that serves whatever text the test last
 * stored in config. Each check first launches the lobby while AsyncTasks are swallowed. It then
 * switches the AsyncTask executor to run inline, executes the task against the local URL, and
 * idles the main looper so onPostExecute runs before the latest dialog is read.
 */
package com.tb.topbetgaming.versioncheck

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import com.sun.net.httpserver.HttpServer
import com.tb.topbetgaming.BuildConfig
import com.tb.topbetgaming.R
import com.tb.topbetgaming.welcome.launch
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPausedAsyncTask

@RunWith(RobolectricTestRunner::class)
class VersionCheckTaskTest {
    /**
     * Port 0 lets the system pick a free port, which is read back through server.address.port.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private var config = ""
    private lateinit var activity: Activity

    @Before
    fun serveConfig() {
        // The handler reads config on each request, so check can change the body before every run.
        server.createContext("/app_domains.json") { exchange ->
            val body = config.toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        // the lobby's own check, at BuildConfig.OSS_DOMAINS, can't reach its server here: it is not run
        ShadowPausedAsyncTask.overrideExecutor { }
    }

    @After
    fun stop() = server.stop(0)

    private fun check(json: String): Dialog? {
        config = json
        activity = launch()
        // Swapping the executor only after launch keeps the lobby's own check from running, while
        // the task under test fetches at once on this thread.
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        VersionCheckTask(activity, "http://127.0.0.1:${server.address.port}/app_domains.json").execute()
        // The result is delivered through the main looper, so onPostExecute has not run until the
        // looper is idled.
        shadowOf(Looper.getMainLooper()).idle()
        // Null when no dialog was shown. The second check in sameVersionOrBadConfigOffersNothing
        // relies on the first having shown none.
        return ShadowDialog.getLatestDialog()
    }

    @Test
    fun newerVersionOffersTheUpgrade() {
        // Together with the next test, this pins VERSION_CODE at 1: versionCode 2 shows the dialog
        // and 1 does not.
        val dialog = check("""{"versionCode":2,"versionName":"2.3"}""")!!
        assertEquals("2.3", dialog.findViewById<TextView>(R.id.version).text.toString())

        dialog.findViewById<Button>(R.id.updateBtn).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(BuildConfig.DOWN_APP_URL, opened.dataString)

        dialog.findViewById<Button>(R.id.cancelBtn).performClick()
        // The update button leaves the dialog showing; only cancel dismisses it.
        assertEquals(false, dialog.isShowing)
    }

    @Test
    fun sameVersionOrBadConfigOffersNothing() {
        assertNull(check("""{"versionCode":1,"versionName":"2.2"}"""))
        // Text that is not JSON makes doInBackground return null, so no dialog is shown.
        assertNull(check("not json"))
    }
}
