// Stand-in for the AppsFlyer analytics SDK, whose servers can't be reached here: it logs each event.
package com.appsflyer

import android.content.Context
import android.util.Log

class AppsFlyerLib private constructor() {
    fun logEvent(context: Context, eventName: String, values: Map<String, Any>?) {
        Log.d("AppsFlyerLib", "logEvent: $eventName $values")
    }

    companion object {
        private val instance = AppsFlyerLib()

        @JvmStatic
        fun getInstance() = instance
    }
}
