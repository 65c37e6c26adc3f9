package com.galnoto.landmarkshops.algolia.helper

import android.util.Log

/** Plain stand-in for the shop's analytics: logs each event to Logcat */
object AnalyticsHelper {
    fun trackEvent(event: String, value: String) = Log.d("AnalyticsHelper", "$event: $value")
}
