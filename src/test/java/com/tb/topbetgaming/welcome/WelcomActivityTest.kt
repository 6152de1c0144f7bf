/*
 * Tests how WelcomActivity sets itself up from its launch intent and how it handles back and
 * close. launch builds the activity from the package's launcher intent plus any extras, and web
 * returns the shadow of its WebView for reading what was loaded. With no url extra the activity is
 * the full-screen lobby and records one background version check. With url and type it shows a
 * single titled page and starts no check.
 */
package com.tb.topbetgaming.welcome

import android.content.Intent
import android.view.View
import android.view.WindowManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import com.tb.topbetgaming.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.robolectric.shadows.ShadowWebView

// Starts WelcomActivity as the launcher does
fun launch(extras: Map<String, String> = emptyMap()): WelcomActivity {
    val context = RuntimeEnvironment.getApplication()
    // getLaunchIntentForPackage returns null when no launcher activity is declared, and the !!
    // then fails the test at once.
    val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
    extras.forEach { (key, value) -> intent.putExtra(key, value) }
    // setup runs create, start, postCreate, resume and visible, so the first load has already
    // happened when this returns.
    return Robolectric.buildActivity(WelcomActivity::class.java, intent).setup().get()
}

fun WelcomActivity.web(): ShadowWebView = shadowOf(findViewById<WebView>(R.id.newWebView))

@RunWith(RobolectricTestRunner::class)
class WelcomActivityTest {
    // background tasks are only recorded, so nothing leaves the machine
    private val backgroundTasks = mutableListOf<Runnable>()

    @Before
    fun recordBackgroundTasks() = ShadowPausedAsyncTask.overrideExecutor { backgroundTasks += it }

    @Test
    fun lobbyLoadsDefaultAddressFullScreenAndChecksVersion() {
        val activity = launch()
        // Without extras, the lobby loads the default address with the title bar hidden and the
        // window full screen.
        assertEquals("https://lobby.example/index.html?merchant=7768948", activity.web().lastLoadedUrl)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.top).visibility)
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0)
        // The placeholder image covers the page until a page load finishes.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.placeholderImage3).visibility)
        // The single recorded task is the lobby's version check.
        assertEquals(1, backgroundTasks.size)
        val settings = activity.findViewById<WebView>(R.id.newWebView).settings
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, settings.mixedContentMode)

        // Finishing a page load hides the placeholder.
        activity.web().webViewClient.onPageFinished(null, activity.web().lastLoadedUrl)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.placeholderImage3).visibility)
    }

    @Test
    fun lobbyLoadsFastestDomainWhenGiven() {
        assertEquals("https://fast.example/", launch(mapOf("FASTEST_DOMAIN" to "https://fast.example/")).web().lastLoadedUrl)
        // An empty FASTEST_DOMAIN falls back to the default address, the same as when none is
        // given.
        assertEquals("https://lobby.example/index.html?merchant=7768948", launch(mapOf("FASTEST_DOMAIN" to "")).web().lastLoadedUrl)
    }

    @Test
    fun titledPageShowsTitleAndBackArrowCloses() {
        val activity = launch(mapOf("url" to "https://game.example/", "type" to "url", "gameName" to "Dice"))
        assertEquals("https://game.example/", activity.web().lastLoadedUrl)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.top).visibility)
        assertEquals("Dice", activity.findViewById<TextView>(R.id.titleTextView).text.toString())
        // A titled page starts no background task, so only the lobby checks the version.
        assertTrue(backgroundTasks.isEmpty())

        // The back arrow finishes the page at once.
        activity.findViewById<View>(R.id.goBack).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun closeIconActsAsBack() {
        val activity = launch(mapOf("url" to "https://game.example/", "type" to "url", "gameName" to "Dice"))
        // Even with web history to go back to, the close icon finishes the activity and never
        // calls goBack.
        activity.web().setCanGoBack(true)
        activity.findViewById<View>(R.id.iv_close_id).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(0, activity.web().goBackInvocations)
    }

    @Test
    fun htmlPageLoadsItsHtmlAndBackCloses() {
        val html = "<html><body>Rules</body></html>"
        val activity = launch(mapOf("url" to html, "type" to "html", "gameName" to "Rules"))
        // With type html, url is passed to loadDataWithBaseURL as text/html data rather than
        // loaded as an address.
        assertEquals(html, activity.web().lastLoadDataWithBaseURL.data)
        assertEquals("text/html", activity.web().lastLoadDataWithBaseURL.mimeType)

        // On an html page, back finishes the activity even when history exists.
        activity.web().setCanGoBack(true)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backGoesBackInWebHistoryElseCloses() {
        val activity = launch()
        // In the lobby, back first steps through web history and finishes only when none is left.
        activity.web().setCanGoBack(true)
        activity.onBackPressed()
        assertEquals(1, activity.web().goBackInvocations)
        assertFalse(activity.isFinishing)

        activity.web().setCanGoBack(false)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun sslErrorCancelsTheLoad() {
        val activity = launch()
        var cancelled = false
        // cancel only records the call, so the test sees the load cancelled rather than proceeded.
        val handler = object : android.webkit.SslErrorHandler() {
            override fun cancel() { cancelled = true }
        }
        activity.web().webViewClient.onReceivedSslError(null, handler, null)
        assertTrue(cancelled)
    }
}
