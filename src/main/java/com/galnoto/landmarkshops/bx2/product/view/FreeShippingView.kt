/*
 * Shows a free-shipping header that inflates its own layout and switches between states: a
 * progress bar toward the threshold, free shipping earned or reached, the threshold offer, and a
 * spend-more prompt. Each public state method shows or hides the progress group and sets the
 * message color and the locale-specific shipping icon. It then hands the message, a phrase from it
 * and a color to StyledTextHelper. All child access goes through getCachedView, which stores
 * findViewById results in viewCache. The state calls can come in any order, but a state that skips
 * a property keeps whatever the previous call set.
 */
package com.galnoto.landmarkshops.bx2.product.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import com.applications.max.R
import com.galnoto.landmarkshops.application.AppConfig
import com.galnoto.landmarkshops.bx2.commons.views.LmsTextView
import com.galnoto.landmarkshops.utils.LocaleUtils

class FreeShippingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * This block runs before viewCache is initialised, because Kotlin initialises members in
     * declaration order, so nothing called from here may use getCachedView.
     */
    init {
        inflateLayout(attrs)
    }

    private fun inflateLayout(attrs: AttributeSet?) {
        // Passing this as the root attaches the inflated layout as a child of this FrameLayout;
        // attrs is accepted but not read.
        View.inflate(context, R.layout.free_shipping_header_layout_ab, this)
    }

    /**
     * Worked example: currentAmount 30 and thresholdAmount 120 give progress (100*30/120).toInt()
     * = 25, a threshold label of the currency symbol plus " 120", and a message built from
     * formatPrice("90.0"). The percentage is truncated, so 119 of 120 shows 99.
     */
    fun updateProgress(currentAmount: Float, thresholdAmount: Float) {
        (getCachedView(R.id.tv_free_delivery_message) as LmsTextView)
            .setTextColor(ContextCompat.getColor(context, R.color._242428))

        (getCachedView(R.id.header_container) as ConstraintLayout)
            .setBackgroundColor(ContextCompat.getColor(context, R.color._f4f4f4))
        (getCachedView(R.id.progress_bar_group) as Group).visibility =
            View.VISIBLE
        (getCachedView(R.id.free_shipping_progress_bar) as ProgressBar).progress =
            (100 * currentAmount / thresholdAmount).toInt()
        (getCachedView(R.id.tv_free_delivery_threshold) as LmsTextView).text =
            AppConfig.currencySymbol + " " + thresholdAmount.toInt().toString()
        (getCachedView(R.id.tv_price_zero) as LmsTextView).text =
            AppConfig.currencySymbol + " " + "0"
        // An Arabic locale gets the _ar drawable and every other locale the _en one; this is the
        // same black pair that setBlackShippingIcon picks.
        if (LocaleUtils.isArabic()) {
            (getCachedView(R.id.free_delivery_image) as AppCompatImageView).setImageResource(R.drawable.ic_shipping_black_ar)
        } else {
            (getCachedView(R.id.free_delivery_image) as AppCompatImageView).setImageResource(R.drawable.ic_shipping_black_en)
        }
        // The amount still needed is turned into a string before formatting, so 120 minus 30
        // reaches formatPrice as "90.0".
        StyledTextHelper.setStyledText(
            getCachedView(R.id.tv_free_delivery_message) as LmsTextView,
            context.getString(
                R.string.spend_more_to_get_free_shipping,
                AppConfig.formatPrice((thresholdAmount - currentAmount).toString())
            ),
            context.getString(R.string.free_shipping),
            R.color.basket_green
        )
    }

    /**
     * Earned state: the progress bar is hidden and the message color, header background and icon
     * all switch to the green set.
     */
    fun showFreeShipping() {
        (getCachedView(R.id.progress_bar_group) as Group).visibility =
            View.GONE
        // The highlighted phrase comes from free_shipping_, whereas the other states use
        // free_shipping.
        StyledTextHelper.setStyledText(
            getCachedView(R.id.tv_free_delivery_message) as LmsTextView,
            context.getString(R.string.you_have_got_free_shipping_checkout_now),
            context.getString(R.string.free_shipping_),
            R.color.basket_green
        )
        (getCachedView(R.id.tv_free_delivery_message) as LmsTextView)
            .setTextColor(ContextCompat.getColor(context, R.color.basket_green))
        (getCachedView(R.id.header_container) as ConstraintLayout)
            .setBackgroundColor(ContextCompat.getColor(context, R.color._d8f4e3))
        if (LocaleUtils.isArabic()) {
            (getCachedView(R.id.free_delivery_image) as AppCompatImageView).setImageResource(R.drawable.ic_shipping_green_ar)
        } else {
            (getCachedView(R.id.free_delivery_image) as AppCompatImageView).setImageResource(R.drawable.ic_shipping_green_en)
        }
    }

    /**
     * Unlike showFreeShipping, this leaves the header background untouched, so the header keeps
     * the color set by the previous state call.
     */
    fun showFreeShippingReached() {
        (getCachedView(R.id.progress_bar_group) as Group).visibility =
            View.GONE
        StyledTextHelper.setStyledText(
            getCachedView(R.id.tv_free_delivery_message) as LmsTextView,
            context.getString(R.string.you_have_got_free_shipping),
            context.getString(R.string.free_shipping),
            R.color.basket_green
        )
        (getCachedView(R.id.tv_free_delivery_message) as LmsTextView)
            .setTextColor(ContextCompat.getColor(context, R.color.basket_green))
        // The mixed icon is the black drawable for Arabic and the green one for every other
        // locale.
        setMixedShippingIcon()
    }

    /**
     * Shared by showThresholdInfo and showSpendMoreMessage; updateProgress and showFreeShipping
     * make the same locale choice inline.
     */
    private fun setBlackShippingIcon() {
        if (LocaleUtils.isArabic()) {
            (getCachedView(R.id.free_delivery_image) as AppCompatImageView).setImageResource(R.drawable.ic_shipping_black_ar)
        } else {
            (getCachedView(R.id.free_delivery_image) as AppCompatImageView).setImageResource(R.drawable.ic_shipping_black_en)
        }
    }

    private fun setMixedShippingIcon() {
        if (LocaleUtils.isArabic()) {
            (getCachedView(R.id.free_delivery_image) as AppCompatImageView).setImageResource(R.drawable.ic_shipping_black_ar)
        } else {
            (getCachedView(R.id.free_delivery_image) as AppCompatImageView).setImageResource(R.drawable.ic_shipping_green_en)
        }
    }

    /**
     * isGrayBackgroundScreen picks the _f4f4f4 background that updateProgress also uses; otherwise
     * the header is white.
     */
    fun showThresholdInfo(threshold: Float, isGrayBackgroundScreen: Boolean) {
        (getCachedView(R.id.progress_bar_group) as Group).visibility =
            View.GONE
        setBlackShippingIcon()
        (getCachedView(R.id.header_container) as ConstraintLayout)
            .setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    if (isGrayBackgroundScreen) R.color._f4f4f4 else R.color.white
                )
            )
        (getCachedView(R.id.tv_free_delivery_message) as LmsTextView)
            .setTextColor(ContextCompat.getColor(context, R.color._242428))
        // The highlighted phrase is colored _242428 like the rest of the text, not basket_green; a
        // threshold of 150 reaches formatPrice as "150.0".
        StyledTextHelper.setStyledText(
            getCachedView(R.id.tv_free_delivery_message) as LmsTextView,
            context.getString(R.string.free_shipping_on_order_over, AppConfig.formatPrice(threshold.toString())),
            context.getString(R.string.free_shipping),
            R.color._242428
        )
    }

    /**
     * The caller supplies the remaining amount directly, and freeShippingThreshHold is not read.
     */
    fun showSpendMoreMessage(amountToSpendMore: Float, freeShippingThreshHold: Float) {
        (getCachedView(R.id.progress_bar_group) as Group).visibility = View.GONE
        (getCachedView(R.id.tv_free_delivery_message) as LmsTextView).setTextColor(ContextCompat.getColor(context, R.color._242428))
        (getCachedView(R.id.header_container) as ConstraintLayout).setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        // For example, amountToSpendMore 25.5 is formatted from "25.5".
        val formattedMessage = context.getString(R.string.spend_more_to_get_free_shipping, AppConfig.formatPrice(amountToSpendMore.toString()))
        setBlackShippingIcon()
        // Set the styled text
        StyledTextHelper.setStyledText(
            getCachedView(R.id.tv_free_delivery_message) as LmsTextView,
            formattedMessage,
            context.getString(R.string.free_shipping),
            R.color.basket_green
        )
    }
    // Child views looked up by id, cached after the first successful lookup
    private val viewCache = mutableMapOf<Int,View>()
    /**
     * Returns the cached view, or looks it up and stores it before returning it. A missing id
     * yields null and is not cached, so it is searched again on the next call. Entries are never
     * removed, so the cache relies on the inflated children staying the same objects.
     */
    fun getCachedView(viewId: Int): View?{
        return viewCache[viewId] ?: findViewById<View>(viewId)?.let {
            viewCache[viewId] = it
            it
        }
    }
}
