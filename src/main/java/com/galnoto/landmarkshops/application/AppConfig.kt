/*
 * Holds the current screen name and formats prices, e.g. "5" gives "AED 5.00"; non-numeric input
 * throws.
 */
package com.galnoto.landmarkshops.application

import java.util.Locale

object AppConfig {
    var currentScreen: String? = null
    const val currencySymbol = "AED"

    fun formatPrice(amount: String) = currencySymbol + " " + String.format(Locale.US, "%.2f", amount.toDouble())
}
