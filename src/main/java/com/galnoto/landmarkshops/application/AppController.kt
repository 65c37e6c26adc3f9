/*
 * Keeps the running Application in a static field set in onCreate; getInstance throws if called
 * before then.
 */
package com.galnoto.landmarkshops.application

import android.app.Application

class AppController : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        private lateinit var instance: AppController

        fun getInstance(): AppController = instance
    }
}
