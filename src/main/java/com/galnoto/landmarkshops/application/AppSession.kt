/*
 * Holds the loaded configuration and a store-PDP flag in memory only, so a new process starts with
 * null and false.
 */
package com.galnoto.landmarkshops.application

import com.galnoto.landmarkshops.model.ConfigModel

object AppSession {
    private var config: ConfigModel? = null
    private var storePdp = false

    fun getConfig(): ConfigModel? = config

    fun setConfig(config: ConfigModel?) {
        this.config = config
    }

    fun isStorePdp() = storePdp

    fun setStorePdp(isStorePdp: Boolean) {
        storePdp = isStorePdp
    }
}
