package com.galnoto.landmarkshops.view.utils

import android.util.Log

/** Plain stand-ins for the shop's analytics: they log each event to Logcat */
object EventLogger {
    fun logEvent(category: String, action: String, label: String) = Log.d("EventLogger", "$category: $action: $label")
}

object NotificationTracker {
    fun track(category: String, action: String, label: String) = Log.d("NotificationTracker", "$category: $action: $label")
}
