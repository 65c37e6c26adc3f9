/*
 * Callback receiving a promo URL, such as a link tapped in web content.
 */
package com.galnoto.landmarkshops.product.sdd

interface OfferActionListener {
    fun onPromoAction(url: String?)
}
