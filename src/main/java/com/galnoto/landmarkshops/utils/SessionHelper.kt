/*
 * Clears stored basket or saved-address entries from preferences and logs events to Logcat.
 */
package com.galnoto.landmarkshops.utils

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.galnoto.landmarkshops.application.AppController
import com.galnoto.landmarkshops.conifguration.Preferences

object SessionHelper {

    /** Analytics stand-in: logs the event to Logcat */
    fun logEvent(context: Context?, name: String, params: Bundle?) = Log.d("SessionHelper", "$name $params")

    fun clearBasket(callback: (() -> Unit)?) = clear("basket", callback)

    fun clearAddresses(callback: (() -> Unit)?) = clear("savedAddresses", callback)

    /**
     * The callback runs right after the removal is queued; apply writes in the background, but
     * later reads already miss the key.
     */
    private fun clear(key: String, callback: (() -> Unit)?) {
        Preferences(AppController.getInstance()).remove(key)
        callback?.invoke()
    }
}
