/*
 * App-level callbacks for a location fix and a looked-up postal code.
 */
package com.galnoto.landmarkshops.location

import android.location.Location

interface LocationListener {
    fun onLocationChanged(location: Location?)
}

fun interface PostalCodeCallback {
    fun onPostalCodeReceived(postalCode: String?)
}
