/*
 * Checks LauncherActivity and the behaviour it inherits from LMSActivity under Robolectric. The
 * tests cover the first screen, location to postal code, permission results and error and progress
 * overlays. They also cover toasts, the progress dialog, the keyboard and one-time config loading.
 * Location fixes are simulated on the network provider and delivered by idling the main looper. A
 * shadow Geocoder returns a fixed postal code.
 */
package com.galnoto.landmarkshops.launcher

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.*
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.applications.max.R
import com.galnoto.landmarkshops.application.AppSession
import com.galnoto.landmarkshops.location.PostalCodeCallback
import com.galnoto.landmarkshops.rowTexts
import com.galnoto.landmarkshops.utils.ErrorViewHelper.Companion.API_ERROR
import com.galnoto.landmarkshops.utils.ErrorViewHelper.Companion.NO_INTERNET
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.*
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Locale

/** The launcher and what every screen gets from LMSActivity; the first test is the README's start */
@RunWith(RobolectricTestRunner::class)
class LauncherActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val permissions = arrayOf(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION)
    private val controller = Robolectric.buildActivity(LauncherActivity::class.java)
    /**
     * Lazy, so a test can change permissions before the activity is created and resumed.
     */
    private val activity by lazy { controller.setup().get() }
    private val postalCodes = mutableListOf<String?>()
    private val callback = PostalCodeCallback { postalCodes += it }
    /**
     * Feeds one network location to the location manager and runs the main looper so listeners
     * receive it.
     */
    private val fix = {
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.NETWORK_PROVIDER))
        shadowOf(getMainLooper()).idle()
    }

    @Implements(Geocoder::class)
    class PostalCodeGeocoder {
        @Implementation
        fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int) = listOf(Address(Locale.US).apply { postalCode = "00000" })
    }

    @Test
    fun launcherShowsSignedOutRowsWithoutToolbarOrProgress() {
        val rows = activity.findViewById<RecyclerView>(R.id.rvMyAccount).rowTexts()
        println("My Account rows:\n  " + rows.joinToString("\n  "))
        assertEquals(listOf("Sign in | Sign up", "Track an order", "Help", "Missing sizes"), rows)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.toolbar).visibility)
        assertEquals(2, (activity.supportFragmentManager.fragments[0].requireView() as ViewGroup).childCount)
    }

    @Test
    @Config(shadows = [PostalCodeGeocoder::class])
    fun postalCodeFromLocationUntilStop() {
        shadowOf(app).grantPermissions(*permissions)
        activity.setPostalCodeCallback(callback)
        fix()
        // After stop, the second fix must not reach the callback, so only one code is recorded.
        controller.pause().stop()
        fix()
        assertEquals(listOf("00000"), postalCodes)
    }

    @Test
    fun deniedPermissionShowsToastGrantedStartsUpdates() {
        activity.setPostalCodeCallback(callback)
        // Setting the callback without permissions requests both location permissions with request
        // code 105.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(105 to permissions.toList(), request.requestCode to request.requestedPermissions.toList())
        // -1 is PERMISSION_DENIED and 0 is PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(105, permissions, intArrayOf(-1, -1))
        assertEquals(app.getString(R.string.locationpermission_denied), ShadowToast.getTextOfLatestToast())
        shadowOf(app).grantPermissions(*permissions)
        activity.onRequestPermissionsResult(105, permissions, intArrayOf(0, 0))
        fix()
        // no address found
        assertEquals(listOf(null), postalCodes)
    }

    @Test
    fun errorAndProgressViewsShowOverTheScreen() {
        val screen = activity.window.decorView as ViewGroup
        val children = screen.childCount
        // Showing another view replaces the previous one, so the no-internet button is gone once
        // progress shows.
        activity.showView(NO_INTERNET)
        assertNotNull(activity.findViewById(R.id.noInternetTryAgain))
        activity.showProgressView()
        assertNull(activity.findViewById(R.id.noInternetTryAgain))
        activity.showProgressView(R.color.white)
        // The overlay is added as the decor view's next child, coloured by colorRes; hiding or
        // resetting removes it and restores the child count.
        assertEquals(Color.WHITE, (screen.getChildAt(children).background as ColorDrawable).color)
        activity.hideProgressView()
        assertEquals(children, screen.childCount)
        activity.showProgressView()
        activity.resetView()
        assertEquals(children, screen.childCount)
        // HTTP code 0 maps to the no-internet view and 500 to the API error view.
        assertEquals(listOf(NO_INTERNET, API_ERROR), listOf(0, 500).map { activity.mapHttpCodeToErrorViewCode(it) })
    }

    @Test
    fun messagesProgressDialogAndKeyboard() {
        activity.showMessage("Saved")
        // A null message shows no toast, so only one toast is counted.
        activity.showMessage(null)
        assertEquals(1 to "Saved", ShadowToast.shownToastCount() to ShadowToast.getTextOfLatestToast())
        activity.showProgressDialog()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        activity.hideProgressDialog()
        assertFalse(dialog.isShowing)

        val input = EditText(activity)
        // An EditText is given focus and the soft keyboard is shown, so closing has something to
        // hide.
        shadowOf(activity).setCurrentFocus(input)
        val keyboard = activity.getSystemService(InputMethodManager::class.java)
        keyboard.showSoftInput(input, 0)
        activity.closeKeyBoard()
        assertFalse(shadowOf(keyboard).isSoftInputVisible)
    }

    @Test
    fun configLoadedOnce() {
        // Building the activity, even without setup, loads a config into the session when none is
        // set; a second build keeps the same instance.
        AppSession.setConfig(null)
        Robolectric.buildActivity(LauncherActivity::class.java)
        val config = AppSession.getConfig()!!
        Robolectric.buildActivity(LauncherActivity::class.java)
        assertSame(config, AppSession.getConfig())
    }
}
