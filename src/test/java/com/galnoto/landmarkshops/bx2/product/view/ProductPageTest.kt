/*
 * Tests the product page activity and its two header views under Robolectric. For
 * FreeShippingView, it checks the message, colours, progress bar and image in each shipping state.
 * For GlobalOfferView, it checks the promo banner driven by the config. config() swaps in a
 * session config holding one feature, whose list holds one parsed JSON object. @After clears the
 * config so the next test falls back to the one the page loads itself.
 */
package com.galnoto.landmarkshops.bx2.product.view

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.graphics.Color.WHITE
import android.graphics.Typeface.BOLD
import android.graphics.drawable.ColorDrawable
import android.text.Spanned
import android.text.style.*
import android.view.View
import android.webkit.WebView
import android.widget.*
import com.applications.max.R
import com.fasterxml.jackson.databind.ObjectMapper
import com.galnoto.landmarkshops.application.*
import com.galnoto.landmarkshops.home.interfaces.CallbackListener
import com.galnoto.landmarkshops.home.model.OfferModel
import com.galnoto.landmarkshops.model.ConfigModel
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.lang.ref.WeakReference
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class ProductPageTest {
    /**
     * Lazy, so tests that set a config first get a page built with it.
     */
    private val page by lazy { open().get() }
    private val header by lazy { FreeShippingView(page) }

    private fun open(code: String = "1000123-Blue/?source=home") = Robolectric.buildActivity(ProductDetailsActivity::class.java,
        Intent().putExtra("argument_product_id", code).putExtra("argument_is_store_pdp", true)).setup()

    private fun config(feature: String, json: String) = AppSession.setConfig(ConfigModel(mapOf(feature to listOf(ObjectMapper().readTree(json)))))

    private fun color(res: Int) = page.getColor(res)

    /**
     * Unchecked cast: a wrong view type fails only where the value is used.
     */
    private fun <T : View> view(id: Int) = header.getCachedView(id) as T

    /** The message, its colour, the background, the progress bar, the image, and its bold part's text and colour */
    private fun state(): List<Any> {
        val message = view<TextView>(R.id.tv_free_delivery_message)
        val text = message.text as Spanned
        // Fails unless exactly one bold span exists; its text and the single colour span make the
        // last pair.
        val bold = text.getSpans(0, text.length, StyleSpan::class.java).single { it.style == BOLD }
        val part = text.subSequence(text.getSpanStart(bold), text.getSpanEnd(bold)).toString()
        return listOf(text.toString(), message.currentTextColor, (view<View>(R.id.header_container).background as ColorDrawable).color, view<View>(R.id.progress_bar_group).visibility,
            shadowOf(view<ImageView>(R.id.free_delivery_image).drawable).createdFromResId, part to text.getSpans(0, text.length, ForegroundColorSpan::class.java).single().foregroundColor)
    }

    @After
    fun shippedConfig() = AppSession.setConfig(null)

    @Test
    fun startOpensProductWithPromoBanner() {
        // A product URL is cut down to the last path segment plus its query, which the started
        // page receives as its code.
        ProductDetailsActivity.start(page, "https://shop.example/en/p/1000123-Blue?source=home")
        assertEquals("ProductDetailsActivity", AppConfig.currentScreen)
        val code = shadowOf(page).nextStartedActivity.getStringExtra("argument_product_id")!!
        assertEquals("1000123-Blue?source=home", code)
        val controller = open(code)
        // Opening with argument_is_store_pdp true sets the session's store-PDP flag.
        assertTrue(AppSession.isStorePdp())
        assertEquals("1000123-Blue", controller.get().findViewById<TextView>(R.id.tvProductCode).text)
        controller.pause().resume()
        // one view each for page and controller, none for the resume
        assertEquals(2, ShadowLog.getLogsForTag("AnalyticsHelper").count { it.msg == "Product Viewed: 1000123-Blue" })
    }

    @Test
    fun navigationResultOpensOnlyOkResultsWithIdentifier() {
        // Starts a request and discards that start, then feeds back a result carrying
        // navigationIdentifier and returns whatever the page started in response.
        fun result(requestCode: Int, resultCode: Int, identifier: String): Intent? {
            page.startActivityForResult(Intent("pick"), requestCode)
            shadowOf(page).nextStartedActivity
            shadowOf(page).receiveResult(Intent("pick"), resultCode, Intent().putExtra("navigationIdentifier", identifier))
            return shadowOf(page).nextStartedActivity
        }
        assertEquals("2000456", result(1, RESULT_OK, "https://shop.example/en/p/2000456")!!.getStringExtra("argument_product_id"))
        // An empty identifier, request code 2, or a cancelled result each start nothing.
        assertEquals(listOf(null, null, null), listOf(result(1, RESULT_OK, ""), result(2, RESULT_OK, "/p/1"), result(1, RESULT_CANCELED, "/p/1")))
    }

    @Test
    fun flowPicksFragmentAndStoreFlag() {
        // Flow 4 alone gets ProductFragment with isFromStore false; flows 1 to 3 get
        // StoreProductFragment with it true.
        for (flow in 1..4) {
            config("PdpFlow", """{"flow": $flow}""")
            val fragment = open().get().supportFragmentManager.fragments.single()
            assertEquals(if (flow == 4) ProductFragment::class.java else StoreProductFragment::class.java, fragment.javaClass)
            assertEquals(flow != 4, fragment.requireArguments().getBoolean("isFromStore"))
        }
    }

    @Test
    fun progressTowardsFreeShipping() {
        // 75 spent of 100 leaves 25.00, shown with two decimals, with the bar at 75 on a scale
        // from AED 0 to the threshold.
        header.updateProgress(75f, 100f)
        val green = color(R.color.basket_green)
        assertEquals(listOf("Spend AED 25.00 more to get free shipping", color(R.color._242428), color(R.color._f4f4f4), View.VISIBLE, R.drawable.ic_shipping_black_en, "free shipping" to green), state())
        assertEquals(listOf(75, "AED 0", "AED 100"), listOf(view<ProgressBar>(R.id.free_shipping_progress_bar).progress,
            view<TextView>(R.id.tv_price_zero).text, view<TextView>(R.id.tv_free_delivery_threshold).text))
        // An Arabic default locale switches to the _ar image; the US locale is restored at once so
        // later tests keep English text.
        Locale.setDefault(Locale("ar"))
        header.updateProgress(75f, 100f)
        Locale.setDefault(Locale.US)
        assertEquals(R.drawable.ic_shipping_black_ar, state()[4])
    }

    @Test
    fun freeShippingThresholdAndSpendMoreMessages() {
        val green = color(R.color.basket_green)
        // Once free shipping is reached, the header turns green and hides the progress bar.
        header.showFreeShipping()
        assertEquals(listOf("You have got Free Shipping! Checkout now", green, color(R.color._d8f4e3), View.GONE, R.drawable.ic_shipping_green_en, "Free Shipping" to green), state())
        header.showFreeShippingReached()
        assertEquals(listOf("You have got free shipping!", green, R.drawable.ic_shipping_green_en), state().slice(listOf(0, 1, 4)))
        // The flag only picks the background: grey when true and white when false, as the next
        // check shows.
        header.showThresholdInfo(100f, true)
        val black = color(R.color._242428)
        assertEquals(listOf("Enjoy free shipping on orders over AED 100.00", black, color(R.color._f4f4f4), View.GONE, R.drawable.ic_shipping_black_en, "free shipping" to black), state())
        header.showThresholdInfo(100f, false)
        assertEquals(WHITE, state()[2])
        // The first argument is shown as the amount left, not the amount spent.
        header.showSpendMoreMessage(40f, 100f)
        assertEquals(listOf("Spend AED 40.00 more to get free shipping", black, WHITE), state().take(3))
    }

    @Test
    fun shippedPromoShowsMessageOnItsColourOrIsGone() {
        val banner = page.findViewById<GlobalOfferView>(R.id.globalOfferView)
        // With no config set, the banner shows and is clickable, and its background matches the
        // colour in the HTML it loads.
        assertEquals(listOf(View.VISIBLE, 0xFFFFE8A3.toInt(), true), listOf(banner.visibility, (banner.background as ColorDrawable).color, banner.isClickable))
        val html = shadowOf(banner.getCachedView(R.id.tv_global_offer_msg) as WebView).lastLoadDataWithBaseURL.data
        assertTrue(html.contains("background-color:#FFE8A3") && html.contains("Free delivery on orders over AED 100"))
        // "add": false hides the banner, and so does a config without a PromoView entry.
        config("PromoView", """{"add": false}""")
        assertEquals(View.GONE, GlobalOfferView(page).visibility)
        config("PdpFlow", "{}")
        assertEquals(View.GONE, GlobalOfferView(page).visibility)
    }

    @Test
    fun tappedLinkGoesToCallbackOrFragment() {
        // With promo_navigation false and a view reference set, a tapped link goes to that
        // reference with its URL.
        config("PromoView", """{"add": true, "promo_html_en": "<a href='/sale'>Sale</a>", "promo_bg_color": "#FFFFFF", "promo_navigation": false}""")
        val banner = GlobalOfferView(page)
        val web = banner.getCachedView(R.id.tv_global_offer_msg) as WebView
        assertEquals("<a href='/sale'>Sale</a>", shadowOf(web).lastLoadDataWithBaseURL.data)
        val clicks = mutableListOf<Any?>()
        banner.setViewReference { clicks.add(it) }
        // Returning true means the WebView never loads the link itself.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "/sale"))
        val anchor = View(page)
        val model = OfferModel()
        // Once a callback and model are set, a tap reaches the callback with the anchor view and
        // model, and the reference records nothing more.
        banner.setCallBack(WeakReference(CallbackListener { view, offer -> clicks.add(listOf(view, offer)) }), anchor)
        banner.setViewAndViewIdentifierParams(model)
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "/sale")
        assertEquals(listOf("/sale", listOf(anchor, model)), clicks)
    }
}
