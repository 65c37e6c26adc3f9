/*
 * Base activity that sets up locale and API before anything else, then serves as the BaseView
 * bridge: progress and error calls go either to an ErrorViewHelper over the window's decor view or
 * to ProgressDialogUtils. It also looks up a postal code: setPostalCodeCallback stores a callback
 * and either starts a LocationFinder or asks for location permission. onRequestPermissionsResult
 * resumes that flow once permission is granted. Each location fix is reverse-geocoded, and its
 * postal code goes to the stored callback. onStop releases the finder, so updates only restart
 * through another setPostalCodeCallback or a granted permission result.
 */
package com.galnoto.landmarkshops.base.view

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.applications.max.R
import com.galnoto.landmarkshops.api.service.ApiService
import com.galnoto.landmarkshops.location.LocationFinder
import com.galnoto.landmarkshops.location.LocationListener
import com.galnoto.landmarkshops.location.PostalCodeCallback
import com.galnoto.landmarkshops.utils.ErrorViewHelper
import com.galnoto.landmarkshops.utils.LocaleUtils
import com.galnoto.landmarkshops.utils.ProgressDialogUtils
import com.galnoto.landmarkshops.utils.extensions.displayMessage
import java.io.IOException
import java.util.Locale

abstract class LMSActivity : AppCompatActivity(), BaseView, ErrorViewHelper.ErrorLayoutProvider, LocationListener {

    /**
     * Lazy, so the decor view is read only when the helper is first used; onCreate's attach call
     * is normally that first use.
     */
    private val errorViewHelper by lazy { ErrorViewHelper(window.decorView) }
    private var locationFinder: LocationFinder? = null
    private var postalCodeCallback: PostalCodeCallback? = null

    @SuppressLint("MissingPermission")
    private fun startLocationUpdates() {
        // Reuses an existing finder, so repeated starts do not create a second listener.
        if (locationFinder == null) {
            locationFinder = LocationFinder(this, this)
        }
        locationFinder?.start()
    }

    private fun hasLocationPermission(): Boolean {
        // Both fine and coarse location must be granted; either one alone counts as no permission.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) && PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    private fun requestLocationPermission() {
        val permissions = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The outcome arrives in onRequestPermissionsResult, which starts updates on success.
            ActivityCompat.requestPermissions(this, permissions, 105)
        }
    }

    private fun stopLocationUpdates() {
        if (locationFinder != null) {
            locationFinder!!.stop(this)
            // Cleared so the next startLocationUpdates builds a fresh finder.
            locationFinder = null
        }
    }

    override fun onLocationChanged(location: Location?) {
        val geocoder = Geocoder(applicationContext, Locale.getDefault())
        try {
            // Asks the geocoder for at most one address. No match gives a null postal code, which
            // is still passed to the callback.
            val addresses = geocoder.getFromLocation(location!!.latitude, location.longitude, 1)
            val postalCode = addresses?.firstOrNull()?.postalCode
            postalCodeCallback?.onPostalCodeReceived(postalCode)
        } catch (e: IOException) {
            // A geocoder I/O failure is only logged, so the callback is not called for this fix.
            e.printStackTrace()
        }
    }

    /**
     * Replaces any earlier callback. Only the latest one receives postal codes.
     */
    open fun setPostalCodeCallback(callback: PostalCodeCallback) {
        postalCodeCallback = callback
        if (hasLocationPermission()) {
            startLocationUpdates()
        } else {
            requestLocationPermission()
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        // The context is wrapped for locale before super is called, so resources resolve in that
        // locale; ApiService is initialised as early as the activity's context exists.
        super.attachBaseContext(LocaleUtils.wrapContext(newBase, ""))
        ApiService.initialize()
    }

    override fun closeKeyBoard() {
        val view = currentFocus
        // With nothing focused there is no window token, so the keyboard is left as is.
        if (view != null)
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Uses the ErrorLayoutProvider interface's own default through qualified super.
     */
    override fun getErrorLayout(errorCode: Int): Int = super<ErrorViewHelper.ErrorLayoutProvider>.getErrorLayout(errorCode)

    override fun hideProgressDialog() = ProgressDialogUtils.hide()

    override fun hideProgressView() = errorViewHelper.hide()

    /**
     * The view counts as alive until the activity starts finishing, so callbacks can skip UI work
     * afterwards.
     */
    override fun isViewAlive(): Boolean = !isFinishing

    open fun mapHttpCodeToErrorViewCode(httpCode: Int) = errorViewHelper.getErrorViewCode(httpCode)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        errorViewHelper.attach(this)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Permission is rechecked directly, so the result counts only if both location permissions
        // are now granted.
        if (!hasLocationPermission()) {
            // Ask again while a rationale may still be shown; otherwise tell the user it was denied
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                requestLocationPermission()
            } else {
                Toast.makeText(this, resources.getString(R.string.locationpermission_denied), Toast.LENGTH_LONG).show()
            }
        } else startLocationUpdates()
    }

    override fun onStop() {
        super.onStop()
        stopLocationUpdates()
    }

    override fun resetView() = errorViewHelper.hide()

    override fun showMessage(message: String?) = showToast(message)

    override fun showProgressDialog() = ProgressDialogUtils.show(this)

    override fun showProgressView() = errorViewHelper.showView(ErrorViewHelper.PROGRESS)

    fun showToast(message: String?) {
        // A null message is ignored rather than shown.
        message?.let { window?.decorView?.displayMessage(it) }
    }

    override fun showView(code: Int) = errorViewHelper.showView(code)

    override fun showProgressView(colorRes: Int) = errorViewHelper.showProgress(ErrorViewHelper.PROGRESS, colorRes)
    override fun onDynamicViewCreated(errorView: View, errorCode: Int) {
    }
}
