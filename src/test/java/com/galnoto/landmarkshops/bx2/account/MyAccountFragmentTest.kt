/*
 * Drives the account screen through LauncherActivity under Robolectric. The saved LOGIN flag picks
 * which rows appear. Clicking a row returns the activity it started, and activity results are fed
 * back by hand. Rows are matched by their text, and a signed-in first row is the stored email
 * followed by "Settings".
 */
package com.galnoto.landmarkshops.bx2.account

import android.app.Activity.RESULT_CANCELED
import android.content.Intent
import android.net.ConnectivityManager
import android.view.*
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.applications.max.R
import com.facebook.login.LoginManager
import com.galnoto.landmarkshops.*
import com.galnoto.landmarkshops.application.*
import com.galnoto.landmarkshops.bx2.authentication.AuthenticationActivity
import com.galnoto.landmarkshops.conifguration.Preferences
import com.galnoto.landmarkshops.data.model.AccessTokenModel
import com.galnoto.landmarkshops.launcher.LauncherActivity
import com.galnoto.landmarkshops.model.ConfigModel
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MyAccountFragmentTest {
    /**
     * Shares app preferences with the code under test; writing LOGIN before setup decides the
     * first layout.
     */
    private val preferences = Preferences(RuntimeEnvironment.getApplication())
    private val signedOutRows = listOf("Sign in | Sign up", "Track an order", "Help", "Missing sizes")
    /**
     * The leading " | " is the empty email beside Settings when no email is stored.
     */
    private val signedInRows = listOf(" | Settings", "My Credit", "My Orders", "Help", "Missing sizes", "Sign out")
    private val controller = Robolectric.buildActivity(LauncherActivity::class.java)
    private val activity get() = controller.get()
    private val fragment get() = activity.supportFragmentManager.fragments[0] as MyAccountFragment
    private val list get() = activity.findViewById<RecyclerView>(R.id.rvMyAccount)
    private val toolbar get() = activity.findViewById<View>(R.id.toolbar).visibility

    private fun launch(signedIn: Boolean = false) {
        preferences.setBoolean("LOGIN", signedIn)
        controller.setup()
    }

    /**
     * Clicks the view with id inside the first row holding that text, then returns the next
     * started activity, or null.
     */
    private fun click(row: String, id: Int = R.id.clParent): Intent? {
        list.rowView(row, id).performClick()
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun signInThroughAuthenticationShowsSignedInRows() {
        launch()
        val request = click("Sign in", R.id.nav_sign_in)!!
        assertEquals("SignIn", request.getStringExtra("fragmentToShow"))
        // Builds the sign-in activity from the intent the row started, then clicks its only view,
        // which signs in and returns RESULT_OK.
        val authentication = Robolectric.buildActivity(AuthenticationActivity::class.java, request).setup().get()
        authentication.findViewById<ViewGroup>(android.R.id.content).getChildAt(0).performClick()
        // Robolectric does not deliver results itself; this hands the sign-in result code back to
        // the launcher.
        shadowOf(activity).receiveResult(request, shadowOf(authentication).resultCode, null)
        assertEquals(View.VISIBLE, toolbar)
        assertEquals(signedInRows, list.rowTexts())
    }

    @Test
    fun rowsAndSearchNavigate() {
        launch(signedIn = true)
        // The Settings row has two targets: its icon opens a URL, while its title opens
        // MyAccountActivity with a destination.
        assertEquals("/myCredit", click("My Credit", R.id.nav_my_account)!!.data!!.path)
        assertEquals("/myOrders", click("My Orders", R.id.nav_my_account)!!.getStringExtra("destination"))
        assertEquals("/app_settings/", click("Settings", R.id.nav_my_account_settings)!!.data!!.path)
        assertEquals("AccountSettingActivity", click("Settings", R.id.loggedin_item_title)!!.getStringExtra("destination"))
        activity.findViewById<View>(R.id.ivSearch).performClick()
        val search = shadowOf(activity).nextStartedActivity
        assertEquals("/textSearch" to "yes", search.data!!.path to search.getStringExtra("showSearchpage"))

        // Help starts nothing; it expands FAQs and Contact us beneath it, and a second tap
        // collapses them.
        assertNull(click("Help"))
        assertEquals(listOf("Help", "FAQs", "Contact us"), list.rowTexts().subList(3, 6))
        assertEquals("/faq", click("FAQs", R.id.clLoggedInItemChild)!!.data!!.path)
        click("Help")
        assertEquals(signedInRows, list.rowTexts())
        assertEquals("/missingsizes", click("Missing sizes")!!.data!!.path)
        assertTrue(ShadowLog.getLogsForTag("EventLogger").any { "Scan Clicked" in it.msg })
    }

    @Test
    fun signOutRowAndSignOutResult() {
        launch(signedIn = true)
        // A non-default store is set so assertSignedOut can see sign-out reset it to "0".
        AppGlobals.defaultStore = "12"
        click("Sign out")
        assertSignedOut()
        // LOGIN is set back to true, so the next check proves the sign-out extra alone signs out,
        // even on a cancelled result.
        preferences.setBoolean("LOGIN", true)
        shadowOf(activity).receiveResult(click("Sign in", R.id.nav_sign_in), RESULT_CANCELED, Intent().putExtra("is_sign_out_required", true))
        assertSignedOut()
    }

    private fun assertSignedOut() {
        // Sign-out must clear LOGIN, zero the session timestamp, log out of LoginManager, hide the
        // toolbar, reset the store and show signed-out rows.
        assertEquals(listOf(false, "0", true, View.GONE, "0"), listOf(preferences.getDataBoolean("LOGIN"), preferences.getString("SESSION_TIMESTAMP"),
            LoginManager.getInstance().isLoggedOut, toolbar, AppGlobals.defaultStore))
        assertEquals(signedOutRows, list.rowTexts())
    }

    @Test
    fun offlineAndMissingConfigViewsRetry() {
        val connectivity = activity.getSystemService(ConnectivityManager::class.java)
        val online = connectivity.activeNetworkInfo
        // With no active network at launch, the fragment shows the no-internet view; the network
        // is restored before Try again so the retry loads rows.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        launch()
        shadowOf(connectivity).setActiveNetworkInfo(online)
        activity.findViewById<View>(R.id.noInternetTryAgain).performClick()
        assertEquals(signedOutRows, list.rowTexts())

        // A null config on resume shows the API-error view; a config present at the click removes
        // it, even though it is nulled again afterwards.
        AppSession.setConfig(null)
        controller.pause().resume()
        val tryAgain = activity.findViewById<TextView>(R.id.apiErrorTakeMeHome)
        assertEquals("Try again", tryAgain.text)
        AppSession.setConfig(ConfigModel(emptyMap()))
        tryAgain.performClick()
        AppSession.setConfig(null)
        assertNull(activity.findViewById(R.id.apiErrorTakeMeHome))
    }

    @Test
    fun accessTokenKeepsSessionAndFavouriteStatus() {
        launch()
        // Expiry and token come from the model, and LOGIN becomes true; FAVORITE_STATUS gets
        // "false" only when it is not already set.
        fragment.onAccessTokenReceived(AccessTokenModel("tok", "3600"))
        val session = { listOf("EXPIRY", "FAVORITE_STATUS", "ACCESS_TOKEN").map { preferences.getString(it) } + preferences.getDataBoolean("LOGIN") }
        assertEquals(listOf("3600", "false", "tok", true), session())
        preferences.set("FAVORITE_STATUS", "true")
        fragment.onAccessTokenReceived(AccessTokenModel("tok", "3600"))
        assertEquals("true", session()[1])
    }

    @Test
    fun refreshFlagBadgeAndRefresh() {
        launch(signedIn = true)
        preferences.set("EMAIL", "max@shop.example")
        // Resuming with the refresh flag set must clear the flag and rebuild the rows, now headed
        // by the stored email.
        AppSettingsManager.setRefreshRequired(true)
        controller.pause().resume()
        assertFalse(AppSettingsManager.isRefreshRequired())
        assertEquals("max@shop.example | Settings", list.rowTexts()[0])
        fragment.onBasketCountChanged(3)
        assertEquals("3", activity.window.decorView.findViewWithTag<TextView>("basket").text)
        AppSession.setConfig(ConfigModel(emptyMap()))
        fragment.onRefresh()
        assertEquals(signedInRows.size, list.rowTexts().size)
    }
}
