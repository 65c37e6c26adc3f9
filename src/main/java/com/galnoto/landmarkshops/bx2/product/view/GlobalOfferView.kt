/*
 * Shows a promotional banner whose content, background colour and click behaviour come from the
 * "PromoView" entry of the app config, or hides itself when the feature gate does not allow it.
 * Every constructor runs initView, which inflates the layout and then reads only the first config
 * node to fill a WebView, set the colour and possibly register a click listener. Promo actions go
 * to a weakly held CallbackListener if setCallBack was called, and otherwise to a
 * FragmentCallback.
 */
package com.galnoto.landmarkshops.bx2.product.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import com.applications.max.R
import com.fasterxml.jackson.databind.JsonNode
import com.galnoto.landmarkshops.application.AppSession
import com.galnoto.landmarkshops.bx2.FeatureGate
import com.galnoto.landmarkshops.cms.view.CmsWebViewClient
import com.galnoto.landmarkshops.home.interfaces.CallbackListener
import com.galnoto.landmarkshops.home.model.OfferModel
import com.galnoto.landmarkshops.model.ConfigModel
import com.galnoto.landmarkshops.product.sdd.OfferActionListener
import com.galnoto.landmarkshops.utils.LocaleUtils
import com.galnoto.landmarkshops.viewinterfaces.FragmentCallback
import java.lang.ref.WeakReference

class GlobalOfferView : FrameLayout, View.OnClickListener, OfferActionListener {

    /**
     * Held weakly so this view does not keep the listener alive; whether this field is set, not
     * whether its referent still exists, decides which route onPromoAction takes.
     */
    private var callback: WeakReference<CallbackListener>? = null
    private var anchorView: View? = null
    private var offerModel: OfferModel? = null
    private var fragmentCallback: FragmentCallback? = null
    constructor(context: Context) : super(context) {
        initView(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(attrs)
    }

    private fun initView(attrs: AttributeSet?) {
        inflate(context, R.layout.global_offer_view_ab, this)
        val config: ConfigModel? = AppSession.getConfig()
        // When the gate does not allow it, the view becomes GONE and no PromoView node is read.
        if (FeatureGate.isAllowed(config, "PromoView", "add")) {
            val promoConfig = AppSession.getConfig()!!.getValues()["PromoView"] as List<JsonNode>
            loadPromoContent(promoConfig)
            applyBackgroundColor(promoConfig)
            setupNavigation(promoConfig)
        } else {
            visibility = GONE
        }
    }


    private fun loadPromoContent(promoConfig: List<JsonNode>) {
        // If the English HTML key is present, full HTML mode is used; otherwise a page is built
        // around the plain message, with promo_bg_color as the body background.
        if (promoConfig[0].has("promo_html_en")) {
            val html = if (LocaleUtils.isArabic()) promoConfig[0].get("promo_html_ar").asText() else promoConfig[0].get("promo_html_en").asText()
            // Only this branch installs CmsWebViewClient, passing this view as its
            // OfferActionListener.
            val webView = getCachedView(R.id.tv_global_offer_msg) as WebView
            webView.webViewClient = CmsWebViewClient(this)
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
        } else {
            val message = if (LocaleUtils.isArabic()) promoConfig[0].get("promo_msg_ar").asText() else promoConfig[0].get("promo_msg_en").asText()
            val html = "<!DOCTYPE html><html><head><style>body {background-color:${promoConfig[0].get("promo_bg_color").asText()}}</style></head><body>$message</body></html>"
            (getCachedView(R.id.tv_global_offer_msg) as WebView).loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
        }
    }
    private fun setupNavigation(promoConfig: List<JsonNode>) {
        // Jackson's asBoolean gives false for a non-boolean node, in which case no click listener
        // is set.
        val isNavigationEnabled = promoConfig[0].get("promo_navigation").asBoolean()
        if (isNavigationEnabled) {
            setOnClickListener(this)}
    }

    private fun applyBackgroundColor(promoConfig: List<JsonNode>) {
        // Color.parseColor accepts forms such as "#FF0000" and throws IllegalArgumentException for
        // text it cannot parse.
        val backgroundColor = Color.parseColor(promoConfig[0].get("promo_bg_color").asText())
        setBackgroundColor(backgroundColor)
    }

override fun onClick(v: View?) {
    Log.d("GlobalOfferView","view clicked")
}
    /**
     * Once setCallBack has been called, the action is tracked even if the weak referent has been
     * cleared, and fragmentCallback is not tried.
     */
    override fun onPromoAction(url: String?) {
        if (callback != null) {
            offerModel?.trackAction(url)
            callback?.get()?.onOfferClicked(anchorView, offerModel)
        } else {
            // Checking to see if this view is placed inside the fragment
            fragmentCallback?.onPromoClick(url)
        }
    }

    fun setCallBack(callback: WeakReference<CallbackListener>, view: View) {
        this.callback = callback
        this.anchorView = view
    }

    fun setViewAndViewIdentifierParams(model: OfferModel) {
        this.offerModel = model
    }
    fun setViewReference(fragmentCallBack: FragmentCallback) {
        this.fragmentCallback  = fragmentCallBack
    }
    // Child views looked up by id, cached after the first successful lookup
    private val viewCache = mutableMapOf<Int,View>()
    /**
     * Returns the cached view, or else finds and caches it; a null lookup is not cached, so later
     * calls look it up again.
     */
    fun getCachedView(viewId: Int): View?{
        return viewCache[viewId] ?: findViewById<View>(viewId)?.let {
            viewCache[viewId] = it
            it
        }
    }
}
