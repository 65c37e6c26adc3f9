/*
 * Requests network-provider location updates with no minimum time or distance and passes each fix
 * to the app's own LocationListener.
 */
package com.galnoto.landmarkshops.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager

class LocationFinder(private val context: Context, private val listener: LocationListener) : android.location.LocationListener {

    /**
     * Callers must already hold location permission, as the lint check is suppressed.
     */
    @SuppressLint("MissingPermission")
    fun start() = locationManager(context).requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0f, this)

    /**
     * Updates are registered on this listener, so only the same finder instance can stop them.
     */
    fun stop(context: Context) = locationManager(context).removeUpdates(this)

    override fun onLocationChanged(location: Location) = listener.onLocationChanged(location)

    private fun locationManager(context: Context) = context.getSystemService(LocationManager::class.java)
}
