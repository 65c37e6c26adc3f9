/*
 * Login state is read from shared preferences on each call, while AppGlobals and
 * AppSettingsManager keep plain in-memory flags.
 */
package com.galnoto.landmarkshops.application

import com.galnoto.landmarkshops.conifguration.Preferences

object AppState {
    /**
     * False when the LOGIN key was never written.
     */
    fun isActive() = Preferences(AppController.getInstance()).getDataBoolean("LOGIN")
}

object AppGlobals {
    var defaultStore = "0"
    var isStoreSelected = false
    var isMobileVerificationRequired = false
}

object AppSettingsManager {
    private var refreshRequired = false

    fun isRefreshRequired() = refreshRequired

    fun setRefreshRequired(isRefreshRequired: Boolean) {
        refreshRequired = isRefreshRequired
    }
}
