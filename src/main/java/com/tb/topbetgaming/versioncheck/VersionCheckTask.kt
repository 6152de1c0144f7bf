/*
 * Runs as an AsyncTask. doInBackground fetches checkUrl on a worker thread and parses the text as
 * JSON. onPostExecute then runs on the main thread and decides whether to show the upgrade dialog.
 * The activity is held for the whole fetch and is checked again before any dialog is built.
 */
package com.tb.topbetgaming.versioncheck

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.widget.Button
import android.widget.TextView

import com.tb.topbetgaming.BuildConfig
import com.tb.topbetgaming.R

import java.net.URL

import org.json.JSONObject

// Reads the newest version from the app's config file and offers the upgrade when it is newer than this build
class VersionCheckTask(
    private val activity: Activity,
    private val checkUrl: String = BuildConfig.OSS_DOMAINS
) : AsyncTask<Void, Void, JSONObject?>() {

    override fun doInBackground(vararg params: Void?): JSONObject? =
        try {
            // Any failure, whether network, I/O or text that is not a JSON object, yields null,
            // which onPostExecute treats as no update.
            JSONObject(URL(checkUrl).readText())
        } catch (_: Exception) {
            null
        }

    override fun onPostExecute(config: JSONObject?) {
        // optInt gives 0 for a missing or non-numeric versionCode, so such a config never beats a
        // positive VERSION_CODE. For example, versionCode 2 against build 1 shows the dialog,
        // while 1 against 1 does not. The activity checks keep a dialog off a window that is going
        // away.
        if (config == null || config.optInt("versionCode") <= BuildConfig.VERSION_CODE ||
            activity.isFinishing || activity.isDestroyed
        ) return
        val dialog = Dialog(activity, R.style.MyDialog)
        dialog.setContentView(R.layout.dialog)
        dialog.findViewById<TextView>(R.id.version).text = config.optString("versionName")
        dialog.findViewById<Button>(R.id.updateBtn).setOnClickListener {
            // Opens DOWN_APP_URL in whatever app handles ACTION_VIEW, and leaves the dialog
            // showing.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(BuildConfig.DOWN_APP_URL)))
        }
        dialog.findViewById<Button>(R.id.cancelBtn).setOnClickListener { dialog.dismiss() }
        dialog.show()
    }
}
