/*
 * Offer model whose only action logs the given URL to Logcat.
 */
package com.galnoto.landmarkshops.home.model

import android.util.Log

class OfferModel {
    fun trackAction(url: String?) = Log.d("OfferModel", "Offer action: $url")
}
