/*
 * Saves and clears login data in preferences and checks connectivity through the app instance.
 */
package com.galnoto.landmarkshops.utils

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import com.galnoto.landmarkshops.application.AppController
import com.galnoto.landmarkshops.conifguration.Preferences
import com.galnoto.landmarkshops.data.model.AccessTokenModel

interface AccessTokenListener {
    fun onAccessTokenReceived(accessTokenModel: AccessTokenModel)
}

class AppUtils(context: Context?) {
    private val preferences = Preferences(context)

    /**
     * Marks the user logged in by saving the token, expiry and favorite status and setting LOGIN.
     */
    fun authenticate(code: String, token: String, expiresIn: String, favoriteStatus: String, listener: AccessTokenListener) {
        preferences.set("ACCESS_TOKEN", token)
        preferences.set("EXPIRY", expiresIn)
        preferences.set("FAVORITE_STATUS", favoriteStatus)
        preferences.setBoolean("LOGIN", true)
    }

    /**
     * Removes the access token only; LOGIN and the other saved fields are left as they are.
     */
    fun signOut(activity: Activity?, all: String) = preferences.remove("ACCESS_TOKEN")

    companion object {
        fun isNetworkAvailable(): Boolean {
            val manager = AppController.getInstance().getSystemService(ConnectivityManager::class.java)
            // False when there is no active network.
            return manager.activeNetworkInfo?.isConnected == true
        }

        // Saves the timestamp as its decimal string under SESSION_TIMESTAMP.
        fun resetTimestamp(timestamp: Long) = Preferences(AppController.getInstance()).set("SESSION_TIMESTAMP", timestamp.toString())
    }
}
