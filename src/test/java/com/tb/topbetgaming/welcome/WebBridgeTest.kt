/*
 * Drives the lobby's WebView the way a page would, through Robolectric's ShadowWebView. The tests
 * cover the JavaScript interface registered as external, the chrome client's file chooser, the
 * download listener and the web view client's URL override. Each test launches WelcomActivity
 * while the AsyncTask executor drops every task, so the version check never runs. Each then reads
 * whatever activity was started in response from the shadow activity's queue of started intents.
 */
package com.tb.topbetgaming.welcome

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.util.Base64
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient.FileChooserParams
import android.webkit.WebView
import com.tb.topbetgaming.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WebBridgeTest {
    private lateinit var activity: WelcomActivity

    @Before
    fun startLobby() {
        // Set before launch, so the lobby's version check goes to an executor that never runs it.
        ShadowPausedAsyncTask.overrideExecutor { }
        activity = launch()
    }

    // What the page calls as window.external.<method>(json)
    private fun external(method: String, json: String) {
        val bridge = activity.web().getJavascriptInterface("external")
        // Reflection reaches the bridge without naming its type; each bridge method takes one
        // String, the JSON the page passes.
        bridge.javaClass.getMethod(method, String::class.java).invoke(bridge, json)
    }

    /**
     * Each call pops the next started intent, or null when none is left, so successive calls see
     * successive intents.
     */
    private fun opened(): Intent? = shadowOf(activity).nextStartedActivity

    @Test
    fun gameOpensTitledOrHtmlPage() {
        // returnType 1 opens another WelcomActivity with type url, carrying the url and gameName
        // through.
        external("callNativeMethod", """{"type":"game","data":{"url":"https://game.example/","gameName":"Dice","returnType":1}}""")
        val titled = opened()!!
        assertEquals(WelcomActivity::class.java.name, titled.component!!.className)
        assertEquals("https://game.example/", titled.getStringExtra("url"))
        assertEquals("url", titled.getStringExtra("type"))
        assertEquals("Dice", titled.getStringExtra("gameName"))

        // returnType 2 treats url as HTML; with no gameName, the title falls back to the app_name6
        // string.
        external("callNativeMethod", """{"type":"game","data":{"url":"<p>Rules</p>","returnType":2}}""")
        val html = opened()!!
        assertEquals("html", html.getStringExtra("type"))
        assertEquals(activity.getString(R.string.app_name6), html.getStringExtra("gameName"))

        // Malformed JSON starts nothing and throws nothing out of the bridge, since a throw would
        // surface from invoke.
        external("callNativeMethod", "not json")
        assertNull(opened())
    }

    @Test
    fun rechargeOpensThePaymentLinkOutside() {
        // Both a UPI link, which matches a pattern from StringUtils.getRegexList, and a plain
        // https link go to an outside app through ACTION_VIEW.
        for (link in listOf("upi://pay?pa=shop@bank&am=100", "https://pay.example/order/7")) {
            external("callNativeMethod", """{"type":"recharge","data":{"url":"$link"}}""")
            val intent = opened()!!
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals(link, intent.dataString)
        }
    }

    @Test
    fun analysisEventsReachTheAnalyticsSdk() {
        val events = listOf("login", "recharge", "register", "purchase", "first_purchase")
        (events + "logout").forEach { external("callAnalysisEvents", """{"type":"$it"}""") }
        // Each expected line follows the stub's logEvent format, with null values.
        assertEquals(events.map { "logEvent: $it null" }, ShadowLog.getLogsForTag("AppsFlyerLib").map { it.msg })
    }

    @Test
    fun fileChooserPicksByAcceptTypeAndHandsThePickToThePage() {
        val picks = mutableListOf<Array<Uri>?>()
        // Builds FileChooserParams with the given accept types, opens the chooser, and returns the
        // intent started for a result. Each value the chooser hands back is added to picks.
        fun choose(vararg types: String): Intent {
            val params = object : FileChooserParams() {
                override fun getMode() = MODE_OPEN
                override fun getAcceptTypes() = arrayOf(*types)
                override fun isCaptureEnabled() = false
                override fun getTitle() = null
                override fun getFilenameHint() = null
                override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT)
            }
            // True means the activity takes the chooser on and will answer through the callback.
            assertTrue(activity.web().webChromeClient.onShowFileChooser(null, ValueCallback { picks += it }, params))
            return shadowOf(activity).nextStartedActivityForResult.intent
        }

        val image = choose("", "image/*")
        assertEquals(Intent.ACTION_GET_CONTENT, image.action)
        assertEquals("image/*", image.type)
        val photo = Uri.parse("content://media/external/images/media/7")
        shadowOf(activity).receiveResult(image, Activity.RESULT_OK, Intent().setData(photo))
        // RESULT_OK with data hands the data Uri back as a one-element array.
        assertArrayEquals(arrayOf(photo), picks.single())

        val media = choose("image/*", "video/*")
        // Two real types switch the chooser to ACTION_OPEN_DOCUMENT, with every type listed in
        // EXTRA_MIME_TYPES.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, media.action)
        assertArrayEquals(arrayOf("image/*", "video/*"), media.getStringArrayExtra(Intent.EXTRA_MIME_TYPES))
        shadowOf(activity).receiveResult(media, Activity.RESULT_CANCELED, null)
        // A cancelled pick still calls back, with null, so the page's chooser is answered.
        assertNull(picks.last())
    }

    @Test
    fun downloadSavesDataImageElseOpensLinkOutside() {
        val bytes = byteArrayOf(1, 2, 3, 4)
        // A data URL carrying the JPEG bytes, base64-encoded without line breaks.
        val link = "data:image/jpeg;base64," + Base64.encodeToString(bytes, Base64.NO_WRAP)
        activity.web().downloadListener.onDownloadStart(link, null, null, "image/jpeg", 0)
        // Exactly one file lands in the public Downloads directory, holding the decoded bytes
        // under a .jpg name.
        val saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles()!!.single()
        assertTrue(saved.name.endsWith(".jpg"))
        assertArrayEquals(bytes, saved.readBytes())
        assertEquals("Image Saved", ShadowToast.getTextOfLatestToast())

        // Any URL other than a data image is not saved; it is opened through ACTION_VIEW instead.
        activity.web().downloadListener.onDownloadStart("https://files.example/a.pdf", null, null, "application/pdf", 0)
        assertEquals("https://files.example/a.pdf", opened()!!.dataString)
    }

    @Test
    fun telegramLinkHidesCloseIconAndOpensOutside() {
        val webView = activity.findViewById<WebView>(R.id.newWebView)
        // An https link stays in the WebView: false lets it load, and nothing is started.
        assertFalse(activity.web().webViewClient.shouldOverrideUrlLoading(webView, "https://lobby.example/next"))
        assertNull(opened())

        // A tg: link is taken over: the close icon is hidden and the link is sent to an outside
        // app.
        assertTrue(activity.web().webViewClient.shouldOverrideUrlLoading(webView, "tg:resolve?domain=lobby_help"))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.iv_close_id).visibility)
        val intent = opened()!!
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("tg:resolve?domain=lobby_help", intent.dataString)

        // no app that handles the link: the page stays
        shadowOf(activity.application).checkActivities(true)
        // checkActivities(true) makes starting an unresolvable intent fail, so true here shows the
        // failure is caught and the load is still overridden.
        assertTrue(activity.web().webViewClient.shouldOverrideUrlLoading(webView, "tg:resolve?domain=lobby_help"))
    }
}
