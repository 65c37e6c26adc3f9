/*
 * Opens a product detail screen. start() keeps the code after "p/" and launches the activity.
 * onResume reads the id, drops any query string, normalises it, and adds StoreProductFragment or
 * ProductFragment depending on which ProductUtils flow check passes. onActivityResult reopens the
 * screen for an identifier returned under "navigationIdentifier". Because a filled container ends
 * onResume early, the fragment is added only once.
 */
package com.galnoto.landmarkshops.bx2.product.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import com.applications.max.R
import com.galnoto.landmarkshops.algolia.data.AlgoliaDataHelper
import com.galnoto.landmarkshops.algolia.helper.AnalyticsHelper
import com.galnoto.landmarkshops.application.AppConfig
import com.galnoto.landmarkshops.application.AppSession
import com.galnoto.landmarkshops.base.view.LMSActivity
import com.galnoto.landmarkshops.bx2.commons.utils.ProductUtils
import com.galnoto.landmarkshops.utils.extensions.addFragment

/**
 * ProductDetailsActivity to show product details
 */
class ProductDetailsActivity : LMSActivity() {

    /**
     * Keeps the text before the first "?": "abc/p/123?x=1" gives "abc/p/123", and text without "?"
     * comes back unchanged.
     */
    fun stripQuery(url: String): String {
        if (url.contains("?")) {
            val productCode = url.split("?")
            return productCode[0]
        }
        return url
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Masking with 0xFFFF keeps only the low 16 bits, so request code 1 still matches when
        // upper bits are set, as they are for requests started from a fragment.
        if (requestCode and 0xFFFF == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (!data?.getStringExtra("navigationIdentifier").isNullOrEmpty()) {
                    data!!.getStringExtra("navigationIdentifier")?.let {
                        // The identifier goes through start, which keeps the part after "p/" and
                        // opens a new instance of this activity.
                        start(this, it)
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fullscreen flag is set before setContentView, while the window is being prepared.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_product_details_bx2)
        AlgoliaDataHelper()
    }

    override fun onResume() {
        super.onResume()
        val bundle = intent?.extras
        var prodCode: String?
        if (bundle != null) {
            prodCode = bundle.getString("argument_product_id")
            prodCode = stripQuery(prodCode!!)
            val productCode = ProductUtils.normalizeCode(prodCode)
            val isStoreProduct = bundle.getBoolean("argument_is_store_pdp")
            // The store flag is saved on every resume, even when the early return below is taken.
            AppSession.setStorePdp(isStoreProduct)
            // onResume runs on every return to the screen, so once a fragment is in place the
            // method stops here and "Product Viewed" is not tracked again.
            if (supportFragmentManager.findFragmentById(R.id.fragment_container) != null) return
            // If no flow check passes, no fragment is added, but the view event is still tracked.
            if (ProductUtils.isFlowOne() || ProductUtils.isFlowTwo() || ProductUtils.isFlowThree()) {
                addFragment(this, StoreProductFragment.newInstance(productCode!!, isFirstSet = false, isFromStore = isStoreProduct), R.id.fragment_container)
            } else if (ProductUtils.isFlowFour()) {
                addFragment(this, ProductFragment.newInstance(productCode!!, isFirstSet = false), R.id.fragment_container)
            }
            if (productCode != null) {
                AnalyticsHelper.trackEvent("Product Viewed", productCode)
            }
        }
    }

    companion object {
        /**
         * Starting Product details activity
         *
         * @param ctx   context of activity.
         * @param prodCode Product Code
         */
        fun start(ctx: Context, prodCode: String) {
            AppConfig.currentScreen = "ProductDetailsActivity"
            // Everything after the first "p/" is kept, so "shop/p/123" becomes "123".
            val productCode = prodCode.substring(prodCode.indexOf("p/") + 2)
            val intent = Intent(ctx, ProductDetailsActivity::class.java)
            intent.putExtra("argument_product_id", productCode)
            ctx.startActivity(intent)
        }
    }
}
