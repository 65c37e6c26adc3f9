package com.galnoto.landmarkshops.bx2.product.view

import android.util.Log

/** Plain stand-in for the shop's analytics: logs each screen to Logcat */
object ScreenAnalytics {
    fun trackScreen(screen: String) = Log.d("ScreenAnalytics", screen)
}
