package com.galnoto.landmarkshops.cms.view

import android.webkit.WebView
import android.webkit.WebViewClient
import com.galnoto.landmarkshops.product.sdd.OfferActionListener

/** Hands a tapped link to [listener] instead of loading it */
class CmsWebViewClient(private val listener: OfferActionListener) : WebViewClient() {

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        listener.onPromoAction(url)
        return true
    }
}
