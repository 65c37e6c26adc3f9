/*
 * Single-method callback for a promo click carrying an optional URL.
 */
package com.galnoto.landmarkshops.viewinterfaces

fun interface FragmentCallback {
    fun onPromoClick(url: String?)
}
