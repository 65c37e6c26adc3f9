/*
 * Loads the app's configuration from a bundled raw JSON resource and keeps it in AppSession, once
 * until it is cleared.
 */
package com.galnoto.landmarkshops.api.service

import com.applications.max.R
import com.fasterxml.jackson.databind.ObjectMapper
import com.galnoto.landmarkshops.application.AppController
import com.galnoto.landmarkshops.application.AppSession
import com.galnoto.landmarkshops.model.ConfigModel

object ApiService {

    /** Loads the config once; res/raw/app_config.json stands in for the shop's config API */
    fun initialize() {
        // Returns early while a config is held, so reloading needs setConfig(null) first, as the
        // account presenter's refresh does.
        if (AppSession.getConfig() != null) return
        val root = AppController.getInstance().resources.openRawResource(R.raw.app_config).use { ObjectMapper().readTree(it) }
        // Each top-level key maps to its value's child nodes: array elements, object field values,
        // or an empty list for a scalar.
        AppSession.setConfig(ConfigModel(root.properties().associate { it.key to it.value.toList() }))
    }
}
