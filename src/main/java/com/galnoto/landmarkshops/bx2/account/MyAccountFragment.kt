/*
 * Account tab screen that hands content loading to an AccountPresenter and renders the returned
 * items in a RecyclerView through AccountAdapter. onCreate builds the presenter and Preferences
 * before any view work; refreshAccountView then sets up the toolbar from the stored LOGIN flag and
 * starts the presenter. Item taps arrive in onViewClick: sign-in opens AuthenticationActivity,
 * other items open MyAccountActivity or navigate by route, and group rows expand or collapse in
 * the adapter. Results from those screens come back through onActivityResult, which may refresh or
 * sign out. onResume re-runs the refresh when the loggedIn and membershipPending flags say so.
 * logout wipes the stored session values, signs out of the app and Facebook, and resets the store
 * globals.
 */
package com.galnoto.landmarkshops.bx2.account

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.applications.max.R
import com.facebook.login.LoginManager
import com.galnoto.landmarkshops.application.AppController
import com.galnoto.landmarkshops.application.AppGlobals
import com.galnoto.landmarkshops.application.AppSettingsManager
import com.galnoto.landmarkshops.application.AppState
import com.galnoto.landmarkshops.base.eventhandler.EventHandler
import com.galnoto.landmarkshops.base.recyclerviewutils.ParentItem
import com.galnoto.landmarkshops.bx2.authentication.AuthenticationActivity
import com.galnoto.landmarkshops.bx2.commons.views.BaseFragment
import com.galnoto.landmarkshops.bx2.commons.views.LmsButton
import com.galnoto.landmarkshops.bx2.product.view.ScreenAnalytics
import com.galnoto.landmarkshops.conifguration.Preferences
import com.galnoto.landmarkshops.data.model.AccessTokenModel
import com.galnoto.landmarkshops.module.utils.AccountArguments
import com.galnoto.landmarkshops.myaccount.v1.MyAccountActivity
import com.galnoto.landmarkshops.utils.AccessTokenListener
import com.galnoto.landmarkshops.utils.AppUtils
import com.galnoto.landmarkshops.utils.SessionHelper
import com.galnoto.landmarkshops.utils.extensions.inflateLayout
import com.galnoto.landmarkshops.view.utils.EventLogger
import com.galnoto.landmarkshops.view.utils.NotificationTracker

class MyAccountFragment : BaseFragment(), AccountView, EventHandler, AccessTokenListener, View.OnClickListener {

    /**
     * Request code for sign-in and logged-in item screens. Only results with this code and
     * RESULT_OK trigger a refresh.
     */
    private val loginRequestCode = 1
    lateinit var preferences: Preferences
    private var loggedIn: Boolean = false
    /**
     * Set when a child item opening a membership route is tapped, so the next onResume reloads the
     * account view.
     */
    private var membershipPending = false
    lateinit var presenter: AccountPresenter
    /**
     * Kept so onResume and onViewClick can reach the adapter made in showMyAccountItems. It is
     * null until items are first shown.
     */
    private var adapter: AccountAdapter? = null

    private fun onNoInternetRetry(fragment: MyAccountFragment, view: View) {
        // Retries with the same fragment arguments the screen was first started with.
        fragment.presenter.start(AccountArguments(arguments))
    }

    private fun onTryAgainClicked(fragment: MyAccountFragment, view: View) {
        fragment.presenter.start(AccountArguments(arguments))
    }

    /**
     * Calls requireView, so it must run only while the fragment's view exists, which is why it is
     * first called from onActivityCreated.
     */
    private fun refreshAccountView() {
        // loggedIn is taken from network availability here. The presenter may later overwrite it
        // through setLoggedIn.
        loggedIn = AppUtils.isNetworkAvailable()
        membershipPending = false
        // Unhides the launcher's bottom navigation when present, since other screens may have set
        // it to GONE.
        if (activity?.findViewById<View>(R.id.bnvLauncher) != null) {
            if (activity?.findViewById<View>(R.id.bnvLauncher) != null && activity?.findViewById<View>(R.id.bnvLauncher)?.visibility == View.GONE) {
                activity?.findViewById<View>(R.id.bnvLauncher)?.visibility = View.VISIBLE
            }
        }
        // The toolbar, with back arrow and search button, is shown only when the stored LOGIN flag
        // is true; otherwise it is hidden.
        if (preferences.getDataBoolean("LOGIN")) {
            requireView().findViewById<Toolbar>(R.id.toolbar).visibility = View.VISIBLE
            (activity as AppCompatActivity).setSupportActionBar(requireView().findViewById(R.id.toolbar))
            (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
            (activity as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back)
            requireView().findViewById<AppCompatImageView>(R.id.ivSearch).setOnClickListener(this)
        } else {
            requireView().findViewById<Toolbar>(R.id.toolbar).visibility = View.GONE
        }
        // Reloads the screen's content after the toolbar state is set.
        presenter.start(AccountArguments(arguments))
    }

    override fun setLoggedIn(isLoggedIn: Boolean) {
        loggedIn = isLoggedIn
    }

    override fun showMyAccountItems(myAccParentItems: List<ParentItem>) {
        // With no view, nothing is rendered.
        view?.findViewById<RecyclerView>(R.id.rvMyAccount)?.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            setHasFixedSize(false)

            // Each call builds a new adapter over the latest items and saves it in the fragment
            // field for later calls.
            this@MyAccountFragment.adapter = AccountAdapter(myAccParentItems, this@MyAccountFragment, AccountItemFactory())
            this.adapter = this@MyAccountFragment.adapter

            val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            // If the divider drawable cannot be loaded, the decoration keeps its default drawable.
            ContextCompat.getDrawable(context, R.drawable.divider_f9f9f9)?.let {
                dividerItemDecoration.setDrawable(it)
            }
            addItemDecoration(dividerItemDecoration)
        }
    }

    override fun onAccessTokenReceived(accessTokenModel: AccessTokenModel) {
        // The expiry is stored before authenticating.
        preferences.set("EXPIRY", accessTokenModel.expires_in)
        AppUtils(context).run {
            // The favourite status is "true" only if the stored string equals "true" ignoring
            // case. Stored "TRUE" gives "true". A null or "yes" rewrites the preference to "false"
            // and passes "false".
            val favoriteStatus = if (null != preferences.getString("FAVORITE_STATUS") && preferences.getString("FAVORITE_STATUS").equals("true", true)) {
                "true"
            } else {
                preferences.set("FAVORITE_STATUS", "false")
                "false"
            }
            // This fragment is passed as the listener for the authentication result.
            authenticate("", accessTokenModel.access_token, accessTokenModel.expires_in, favoriteStatus, this@MyAccountFragment)
        }
    }

    override fun logout() {
        // The event is logged first, then the basket and saved addresses are cleared.
        SessionHelper.logEvent(context, "logout", null)
        SessionHelper.clearBasket(null)
        SessionHelper.clearAddresses(null)
        // Location, basket, loyalty, contact and cached address values are reset or removed so the
        // next user starts without them.
        preferences.set("geosegment", "")
        preferences.set("basketPincodeChecked", "")
        preferences.set("city_pincode", "")
        preferences.set("city_saved", "")
        preferences.set("basketEstimationdays", "")
        preferences.setBoolean("LOGIN", false)
        preferences.remove("savedAddresses")
        preferences.remove("savedAddressesID")
        preferences.setBoolean("ISEMPLOYEE", false)
        preferences.setBoolean("isLoyal", false)
        preferences.remove("segmentGroups")
        preferences.remove("ANONYMOUSINSTORECARTID")
        preferences.remove("byPassCalculateRefundApi")
        preferences.remove("fraudSupport")
        preferences.remove("EMAIL")
        preferences.remove("LOYALTYCARD")
        preferences.remove("")
        preferences.set("MOBILE", "")
        preferences.set("pincode", "")
        preferences.set("productId", "")
        // The intro click counter is set to -1 rather than removed.
        preferences.setInt("exchangeIntroClicks", -1)
        // The app session is signed out, the timestamp is reset, then the Facebook login is
        // cleared.
        AppUtils(context).signOut(activity, "true")
        AppUtils.resetTimestamp(0L)
        LoginManager.getInstance().logOut()
        // Session state is pushed only while the app is active.
        if (AppState.isActive()) {
            updateSessionState()
        }
        // Matches refreshAccountView, which shows the toolbar only for logged-in users.
        requireView().findViewById<Toolbar>(R.id.toolbar).visibility = View.GONE
        // Store selection goes back to the default so the next session picks a store again.
        AppGlobals.defaultStore = "0"
        AppGlobals.isStoreSelected = false
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view exists by now, so refreshAccountView's requireView calls succeed.
        refreshAccountView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == loginRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                refreshAccountView()
            }
        }

        // Any returning screen can ask for sign-out with the is_sign_out_required extra, whatever
        // its request code.
        if (data != null && data.extras != null && data.extras!!.containsKey("is_sign_out_required")) {
            presenter.signOut(true)
        }

        if (AppState.isActive()) {
            updateSessionState()
        }
    }

    override fun onBackPressed(): Boolean {
        // The activity's framework back stack is popped, then the base fragment's handling decides
        // the return value.
        activity?.fragmentManager?.popBackStack()
        return super.onBackPressed()
    }

    override fun onClick(view: View) {
        if (view.id == R.id.ivSearch) {
            val extra = Bundle()
            extra.putString("showSearchpage", "yes")
            // Opens the text search route with a flag asking it to show the search page.
            navigateTo(context, "/textSearch", extra)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both lateinit fields are set here, before onActivityCreated and onResume read them.
        presenter = AccountPresenterImpl(this)
        preferences = Preferences(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            container?.inflateLayout(R.layout.fragment_bx_my_account)

    override fun onDynamicViewCreated(errorView: View, errorCode: Int) {
        errorView.findViewById<LmsButton>(R.id.noInternetTryAgain)?.setOnClickListener { onNoInternetRetry(this@MyAccountFragment, it) }
        // The API error button is relabelled "try again" and, like the no-internet button, reloads
        // through the presenter.
        errorView.findViewById<LmsButton>(R.id.apiErrorTakeMeHome)?.text = AppController.getInstance().getString(R.string.try_again)
        errorView.findViewById<LmsButton>(R.id.apiErrorTakeMeHome)?.setOnClickListener { onTryAgainClicked(this@MyAccountFragment, it) }
    }

    override fun onResume() {
        super.onResume()
        ScreenAnalytics.trackScreen("Account")
        // A refresh flag set elsewhere triggers a reload once and is then cleared so it does not
        // repeat.
        if (AppSettingsManager.isRefreshRequired()) {
            presenter.start(AccountArguments(arguments))
            AppSettingsManager.setRefreshRequired(false)
        }
        adapter?.notifyDataSetChanged()
        // && binds tighter than ||. Logged out with network refreshes; logged in after opening a
        // membership page refreshes too, and refreshAccountView then clears membershipPending.
        if (!loggedIn && AppUtils.isNetworkAvailable() || loggedIn && membershipPending) {
            showProgressView(R.color.white)
            refreshAccountView()
        }
    }

    override fun onViewClick(viewId: Int, data: Any) {
        when (viewId) {

            R.id.nav_sign_in, R.id.nav_sign_in_sign_up, R.id.nav_sign_up -> {
                val intent = Intent(context, AuthenticationActivity::class.java)
                // The clicked item's data tells AuthenticationActivity which fragment to show. A
                // RESULT_OK result refreshes through loginRequestCode.
                intent.putExtra("fragmentToShow", data.toString())
                startActivityForResult(intent, loginRequestCode)
            }

            R.id.nav_my_account -> {
                val destination = data.toString()
                // The mobile-linking dot is tracked only for an active app when verification is
                // pending and the item opens account settings.
                if (AppState.isActive()) {
                    val isMobileVerificationRequired = AppGlobals.isMobileVerificationRequired
                    if (isMobileVerificationRequired && destination.equals("AccountSettingActivity", true)) {
                        NotificationTracker.track("Mobile Linking", "Notification dot viewed", resources.getString(R.string.account_name))
                    }
                }
                // The credit route goes through the navigator. Other destinations open
                // MyAccountActivity with request code 0, so their results never refresh the view.
                if (destination == "/myCredit") {
                    navigateTo(requireContext(), data as String)
                } else {
                    startActivityForResult(MyAccountActivity.createIntent(destination, requireContext()), 0)
                }
            }
            R.id.nav_my_account_settings -> {
                navigateTo(requireContext(), "/app_settings/")
            }
            R.id.loggedin_item_title -> {
                // Uses loginRequestCode, so a RESULT_OK return refreshes the account view.
                startActivityForResult(MyAccountActivity.createIntent(data.toString(), requireContext()), loginRequestCode)
            }
            R.id.tvChildTitle, R.id.clLoggedInItemChild -> {
                // Membership routes set membershipPending so onResume reloads when the user comes
                // back.
                if (data.toString().contains("/membership"))
                    membershipPending = true
                navigateTo(requireContext(), data as String)
            }
            R.id.clParent -> {
                // The sign-out row passes the string "SignOut" instead of an AccountItem.
                if (data.toString() == "SignOut") {
                    presenter.signOut(true)
                    return
                }

                val accountItem = data as AccountItem
                // Groups toggle in place. Expanded groups get their child list; collapsed ones
                // only a count, so three children give 3.
                if (accountItem.children.isNotEmpty()) {
                    if (accountItem.isExpanded)
                        adapter?.updateChildren(accountItem.title, accountItem.children)
                    else
                        adapter?.updateChildrenCount(accountItem.title, accountItem.children.size)
                } else {
                    val url = accountItem.url
                    navigateTo(requireContext(), url)
                    // Leaf rows navigate to their URL. The missing-sizes route also logs a scan
                    // event.
                    if (url == "/missingsizes") {
                        EventLogger.logEvent("Missing Sizes", "Scan Clicked", "My Account")
                    }
                }
            }
        }
    }

    /**
     * Updates the "basket" badge with the new item count.
     */
    override fun onBasketCountChanged(basketNoOfItems: Int) = updateBadgeCount("basket", basketNoOfItems)

    override fun onRefresh() {
        presenter.refresh()
        // The presenter's refresh runs first; refreshAccountView then starts the presenter again
        // with the current arguments.
        refreshAccountView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
