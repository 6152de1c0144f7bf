/*
 * Shows web content full-screen in a WebView and connects it to native features. onCreate reads
 * the launch extras, sets up the WebView clients, settings, download listener and a JavaScript
 * bridge named "external", then loads one of three things: a default lobby address when there is
 * no type extra, a URL when type is "url", or raw HTML when type is "html". Page scripts can use
 * the bridge to open another instance of this activity for a game, to open a recharge link in an
 * outside app, or to log an analytics event. File uploads start in onShowFileChooser, which stores
 * fileUploadCallback; the picker result handlers then answer that callback.
 */
package com.tb.topbetgaming.welcome

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.content.SharedPreferences
import android.media.MediaScannerConnection
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.os.Environment
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.webkit.DownloadListener
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity

import com.appsflyer.AppsFlyerLib
import com.github.dhaval2404.imagepicker.ImagePicker
import com.tb.topbetgaming.R
import com.tb.topbetgaming.customerservice.api.ApiClientRelease
import com.tb.topbetgaming.utils.StringUtils
import com.tb.topbetgaming.utils.showToast
import com.tb.topbetgaming.versioncheck.VersionCheckTask

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.regex.Pattern

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The type extra decides both what onCreate loads and how back presses behave. A null type marks
 * the entry screen, which hides the title bar, runs VersionCheckTask and opens the lobby.
 */
class WelcomActivity : AppCompatActivity() {
    var progressDialog: ProgressDialog? = null
    /**
     * Holds a web address when type is "url" but a whole HTML document when type is "html". Both
     * paths dereference it with !!, so those launches must carry the extra.
     */
    var url: String? = null
    var type: String? = null
    var gameName: String? = null
    private lateinit var webview: WebView
    private lateinit var cancelImg: ImageView
    /**
     * Appended to the address returned by loadJsonUrl. It starts empty, so the fetched address is
     * loaded unchanged unless something sets it.
     */
    private var mainStringForConcatenation = ""

    val FILE_UPLOAD_REQUEST_CODE = 1
    /**
     * Pending WebView upload callback. It is set in onShowFileChooser and answered by
     * pickMediaContract or onActivityResult, which set it back to null on most paths.
     */
    var fileUploadCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Replaces the default lobby address when it is non-empty. It is only read on the null-type
     * path.
     */
    var fastestDomain: String? = null
    val thirdUrl = "home=1"

    /**
     * Registered in a field initializer because the Activity Result API needs registration before
     * the activity reaches STARTED. This launcher serves the GET_CONTENT and OPEN_DOCUMENT pickers
     * but not the ImagePicker fallback.
     */
    val pickMediaContract: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                val returnValue = result.data?.data
                fileUploadCallback?.let { callback ->
                    try {
                        if (returnValue != null) {
                            callback.onReceiveValue(arrayOf(returnValue))
                        } else {
                            callback.onReceiveValue(null)
                        }
                    } catch (_: Exception) {
                    }
                    fileUploadCallback = null
                }
            } else {
                // Cancelled picks still answer with null. WebView will not open another chooser
                // until the pending callback has been answered.
                fileUploadCallback?.onReceiveValue(null)
                fileUploadCallback = null
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_welcom)

        url = intent.getStringExtra("url")
        type = intent.getStringExtra("type")
        gameName = intent.getStringExtra("gameName")
        fastestDomain = intent.getStringExtra("FASTEST_DOMAIN")

        val titleTextView = findViewById<TextView>(R.id.titleTextView)
        val top = findViewById<RelativeLayout>(R.id.top)
        cancelImg = findViewById<ImageView>(R.id.iv_close_id)
        // With no type, the title bar is removed. Otherwise the gameName extra becomes the title.
        if (type == null) {
            top.visibility = View.GONE
        } else {
            titleTextView.text = gameName
        }
        val goBack = findViewById<ImageView>(R.id.goBack)
        goBack.setOnClickListener {  finish() }
        // Calls the superclass back handling directly, which skips the WebView history step in
        // onBackPressed. This closes the screen even when the page has history.
        cancelImg.setOnClickListener { super.onBackPressed() }
        // This placeholder covers the WebView until onPageFinished hides it.
        findViewById<ImageView>(R.id.placeholderImage3).visibility = View.VISIBLE
        webview = findViewById<WebView>(R.id.newWebView)
        webview.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        // Passing true also clears disk-cached files, so every launch fetches resources again.
        webview.clearCache(true)

        webview.webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                // The types come from the page's file input accept attribute and may be null or
                // contain blank strings.
                val acceptTypes = fileChooserParams?.acceptTypes

                // Both images and videos accepted: use the document picker below
                val multiple = acceptTypes != null &&
                    acceptTypes.any { it.startsWith("image/") } &&
                    acceptTypes.any { it.startsWith("video/") }

                // Stored before any picker launches so the result handlers can find it.
                fileUploadCallback = filePathCallback

                // When accept lists only one kind of media, the first non-blank entry becomes the
                // GET_CONTENT MIME type and the method returns at once. For example, ["",
                // "image/png", "image/jpeg"] skips the blank entry, launches with image/png, and
                // never looks at image/jpeg.
                if (!acceptTypes.isNullOrEmpty() && !multiple) {
                    acceptTypes.forEach {
                        if (it.isEmpty()) return@forEach
                        try {
                            val contentGroupDocumentIntent =
                                Intent(Intent.ACTION_GET_CONTENT).apply {
                                    type = it
                                }
                            pickMediaContract.launch(contentGroupDocumentIntent)
                        } catch (exceptionFromGroup: Exception) {
                            // If the picker cannot launch, ImagePicker's gallery picker is used
                            // instead, and its result arrives in onActivityResult.
                            openImageChooserActivity()
                        }
                        return true
                    }
                }

                // Reached when accept is empty or only blank, or when it mixes image and video
                // types. The document picker is limited to images and videos.
                try {
                    val openDocumentIntent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                        type = "*/*"
                        putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*"))
                    }
                    pickMediaContract.launch(openDocumentIntent)
                } catch (exceptionFromChooser: Exception) {
                    openImageChooserActivity()
                }
                // Returning true tells WebView that the app owns the chooser and will answer
                // filePathCallback.
                return true
            }

        }

        webview.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                // tg: links are handed to an outside app and never loaded in the WebView. The
                // close button is hidden first, and a missing handler app is ignored.
                if (url != null && url.startsWith("tg:resolve?domain=")) {
                    cancelImg.visibility = View.GONE
                    val telegramIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    try {
                        startActivity(telegramIntent)
                    } catch (_: Exception) {
                    }
                    return true
                }
                Log.d("TAG", "weclomeAct1212: ${url} ")
                // Every other URL gets the default handling, so the WebView loads it itself.
                return super.shouldOverrideUrlLoading(view, url)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Runs after every page load, not just the first, so later navigations also leave
                // the placeholder hidden.
                findViewById<ImageView>(R.id.placeholderImage3).visibility = View.GONE
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler,
                error: SslError?
            ) {
                // Cancelling stops the load on any certificate error; no error type is allowed
                // through.
                handler.cancel()
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                if (error != null) {
                    when (error.errorCode) {
                        ERROR_HOST_LOOKUP, ERROR_CONNECT -> {
                        }

                        else -> {
                        }
                    }
                }
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                val httpErrorsToHandle = listOf(
                    400,
                    403,
                    401,
                    ERROR_HOST_LOOKUP,
                    ERROR_CONNECT,
                    ERROR_TIMEOUT
                )
                if (errorResponse != null && httpErrorsToHandle.contains(errorResponse.statusCode)) {
                }
            }
        }
        val webSettings: WebSettings = webview.settings
        // JavaScript must be on for pages to reach the "external" bridge added below.
        webSettings.domStorageEnabled = true
        webSettings.javaScriptEnabled = true
        // Pages loaded from file: URLs cannot read other origins or other files. allowFileAccess
        // still lets the WebView open file: URLs directly.
        webSettings.allowUniversalAccessFromFileURLs = false
        webSettings.allowFileAccessFromFileURLs = false
        webSettings.allowContentAccess = true
        webSettings.allowFileAccess = true
        // The page's viewport meta tag is honoured, and pinch zoom works without on-screen zoom
        // buttons.
        webSettings.useWideViewPort = true
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = false

        webview.setDownloadListener(object : DownloadListener {
            override fun onDownloadStart(
                url: String?,
                userAgent: String?,
                contentDisposition: String?,
                mimetype: String?,
                contentLength: Long
            ) {
                // For data:image URLs, the text after "base64," is decoded and written to the
                // public Downloads folder. The file is named after the current epoch milliseconds
                // and given a .jpg extension whatever the real image format is.
                if (url != null && url.startsWith("data:image")) {
                    val base64Data = url.substringAfter("base64,")
                    val decodedImage = Base64.decode(base64Data, Base64.DEFAULT)
                    val imageFile = File(
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                        "${System.currentTimeMillis()}.jpg"
                    )
                    try {
                        FileOutputStream(imageFile).use { outputStream ->
                            outputStream.write(decodedImage)
                        }
                        // Registers the new file with the media store so gallery apps can see it.
                        MediaScannerConnection.scanFile(
                            applicationContext,
                            arrayOf(imageFile.absolutePath),
                            arrayOf("image/jpeg"),
                            null
                        )
                        showToast(this@WelcomActivity, "Image Saved")
                    } catch (e: IOException) {
                        e.printStackTrace()
                        showToast(this@WelcomActivity, "Something went wrong.. please try again")
                    } catch (e: Exception) {
                        e.printStackTrace()
                        showToast(this@WelcomActivity, "Something went wrong.. please try again")
                    }
                } else {
                    // Any other download is handed to an outside app via ACTION_VIEW, and failures
                    // such as having no matching app are ignored.
                    try {
                        val openBrowseIntent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(url)
                        )
                        startActivity(openBrowseIntent)
                    } catch (_: Exception) {
                    }
                }
            }
        })

        // Page scripts call these methods as window.external.*. WebView runs them on a background
        // thread, not the main thread.
        webview.addJavascriptInterface(object : Any() {
            @JavascriptInterface
            fun callNativeMethod(json: String?) {
                // Expects {"type":"game","data":{"url":…,"returnType":1 or 2,"gameName":…}} or
                // {"type":"recharge","data":{"url":…}}. A missing required key throws
                // JSONException, which the catch below absorbs. A returnType other than 1 or 2
                // does nothing.
                try {
                    val jsonObject = JSONObject(json)
                    Log.d("jsonData", jsonObject.toString())

                    val type = jsonObject.getString("type")
                    if ("game" == type) {
                        val data = jsonObject.getJSONObject("data")
                        val url = data.getString("url")
                        // Falls back to a string resource when gameName is absent.
                        val gameName = data.optString("gameName", getString(R.string.app_name6))
                        val returnType = data.getInt("returnType")
                        if (returnType == 1) {
                            //here intent to  other activity
                            val gameIntent = Intent()
                            // Opens a new instance of this activity with type "url". Back presses
                            // there step through the game's web history before closing.
                            gameIntent.setClass(this@WelcomActivity.applicationContext, WelcomActivity::class.java)
                            gameIntent.putExtra("url", url)
                            gameIntent.putExtra("type", "url")
                            gameIntent.putExtra("gameName", gameName)
                            startActivity(gameIntent)
                        } else if (returnType == 2) {
                            // With type "html", the new instance treats the url value as HTML
                            // markup and loads it as data.
                            val gameIntent = Intent()
                            gameIntent.setClass(this@WelcomActivity.applicationContext, WelcomActivity::class.java)
                            gameIntent.putExtra("url", url)
                            gameIntent.putExtra("type", "html")
                            gameIntent.putExtra("gameName", gameName)
                            startActivity(gameIntent)
                        }
                    } else if ("recharge" == type) {
                        val rechargeUrl = jsonObject
                            .getJSONObject("data")
                            .getString("url")
                        // Each regex from StringUtils.getRegexList is compiled, and an invalid one
                        // throws into the catch below. Whether or not any pattern matches, the
                        // link is opened with ACTION_VIEW.
                        val pattern = StringUtils.getRegexList().map { Pattern.compile(it) }

                        if (pattern.isNotEmpty() && pattern.any { it.matcher(rechargeUrl).find() }) {
                            val urlIntent = Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(rechargeUrl)
                            )
                            startActivity(urlIntent)
                        } else {
                            val rechargeIntent = Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(rechargeUrl)
                            )
                            startActivity(rechargeIntent)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            @JavascriptInterface
            fun callAnalysisEvents(json: String?) {
                // A null json gives a null type, so no event is logged. Types not listed below are
                // ignored.
                val jsonObject = json?.let { JSONObject(it) }
                Log.d("jsonData1", jsonObject.toString())

                val type = jsonObject?.getString("type")
                when (type) {
                    "login" -> {
                        // The event name is the same as the type string and is logged with no
                        // values.
                        AppsFlyerEventCalls("login")
                    }

                    "recharge" -> {
                        AppsFlyerEventCalls("recharge")
                    }

                    "register" -> {
                        AppsFlyerEventCalls("register")
                    }

                    "purchase" -> {
                        AppsFlyerEventCalls("purchase")
                    }

                    "first_purchase" -> {
                        AppsFlyerEventCalls("first_purchase")
                    }

                }

            }
        }, "external")
        // The entry path: it runs VersionCheckTask, ignoring any exception, then loads the lobby.
        if (type == null) {
            try {
                if("https://games.example" != "1"){
                    VersionCheckTask(this@WelcomActivity).execute()
                }
            } catch (_: Exception) {
            }
            // A null or empty fastestDomain falls back to the built-in lobby address.
            webview.loadUrl(
                fastestDomain.let { if (it.isNullOrEmpty()) "https://lobby.example/index.html?merchant=7768948" else it }
            )
            Log.d("TAG", "weclomeAct1212: ${url} ")
        } else if ("url".equals(type)) {
            webview.loadUrl(url!!)
            Log.d("TAG", "weclomeAct1212: ${url} ")
        } else if ("html".equals(type)) {
            // With a null base URL the document gets an about:blank origin, so relative links
            // inside the HTML are not resolved against any server.
            webview.loadDataWithBaseURL(null, url!!, "text/html", "utf-8", null)
            Log.d("TAG", "weclomeAct1212: ${url} ")
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    /**
     * Runs the action on a fresh editor. commit writes to disk synchronously and returns a result,
     * while apply writes in the background.
     */
    private inline fun SharedPreferences.edit(
        commit: Boolean = false,
        action: SharedPreferences.Editor.() -> Unit
    ) {
        val editor = edit()
        action(editor)
        if (commit) {
            editor.commit()
        } else {
            editor.apply()
        }
    }

    /**
     * HTML documents have no web history, so back closes them at once. Other pages first step back
     * through WebView history and close only once there is none left.
     */
    override fun onBackPressed() {
        if ("html" == type) {
            super.onBackPressed()
        } else {
            if (webview.canGoBack()) {
                webview.goBack()
            } else {
                super.onBackPressed()
            }
        }
    }

    /**
     * The fallback picker crops, compresses and limits the image to 1080×1080 from the gallery
     * only. ImagePicker returns its result through onActivityResult.
     */
    private fun openImageChooserActivity() {
        ImagePicker.with(this)
            .crop()
            .compress(1024)
            .maxResultSize(1080, 1080)
            .galleryOnly()
            .start()
    }

    /**
     * Receives ImagePicker results and answers fileUploadCallback. On success, the returned data
     * string is passed as a single-element Uri array.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> {
                val fileUri = data?.data!!
                if (data != null) {
                    val uris = arrayOf(Uri.parse(data.dataString))
                    fileUploadCallback?.onReceiveValue(uris)
                }
            }

            // Shows the library's error message, then answers with null so WebView can open a
            // chooser again.
            ImagePicker.RESULT_ERROR -> {
                Log.d("TAG", "onActivityResult: error")
                Toast.makeText(this, ImagePicker.getError(data), Toast.LENGTH_SHORT).show()
                fileUploadCallback?.onReceiveValue(null)
                fileUploadCallback = null
            }

            else -> {
                // Any other result code, such as a cancel, answers with an empty array and clears
                // the callback.
                try {
                    fileUploadCallback?.onReceiveValue(arrayOf())
                    fileUploadCallback = null
                } catch (_: Exception) {
                }
                Toast.makeText(this, "Task Cancelled", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Logs through the shared AppsFlyer instance without an event-value map.
     */
    private fun AppsFlyerEventCalls(eventName: String) {
        AppsFlyerLib.getInstance().logEvent(this, eventName, null)
    }

    // calling api for url from json file
    private fun loadJsonUrl() {
        // Retrofit's enqueue runs the request off the main thread and delivers these callbacks on
        // the Android main thread, where loading the WebView is allowed.
        ApiClientRelease.apiService.getUrl().enqueue(object : Callback<StringUtils.JsonUrl> {
            override fun onResponse(call: Call<StringUtils.JsonUrl>, response: Response<StringUtils.JsonUrl>) {
                try {
                    if (response.isSuccessful) {
                        // A null body makes !! throw, and the catch below turns that into a toast.
                        // With mainStringForConcatenation still empty, a body url of "x" loads
                        // "x".
                        val jsonUrl = response.body()?.url!! + mainStringForConcatenation
                        Log.d("loadURLLL", jsonUrl)

                        webview.loadUrl(jsonUrl)
                    } else {
                        showToast(
                            this@WelcomActivity,
                            "Something went wrong.. please try again"
                        )

                    }
                } catch (e: Exception) {
                    showToast(
                        this@WelcomActivity,
                        "Something went wrong.. please try again"
                    )
                }
            }

            // Covers network failures and response conversion errors; the user only sees a retry
            // toast.
            override fun onFailure(call: Call<StringUtils.JsonUrl>, t: Throwable) {
                showToast(
                    this@WelcomActivity,
                    "Something went wrong.. please try again"
                )
                t.localizedMessage
            }
        })
    }
}
