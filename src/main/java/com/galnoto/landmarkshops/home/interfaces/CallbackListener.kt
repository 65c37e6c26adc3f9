/*
 * Single-method callback for an offer click, with view and offer both nullable.
 */
package com.galnoto.landmarkshops.home.interfaces

import android.view.View
import com.galnoto.landmarkshops.home.model.OfferModel

fun interface CallbackListener {
    fun onOfferClicked(view: View?, model: OfferModel?)
}
