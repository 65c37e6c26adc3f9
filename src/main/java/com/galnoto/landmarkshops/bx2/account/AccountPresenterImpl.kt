/*
 * Builds the account screen. On start it checks connectivity and the loaded config, then sends
 * login state and a row list to the view. Rows are a header or sign-in row, the AccountMenu
 * entries whose show field matches the login state, and a sign-out row when logged in. signOut
 * asks the view to log out and rebuilds the screen; refresh reloads the config.
 */
package com.galnoto.landmarkshops.bx2.account

import com.applications.max.R
import com.fasterxml.jackson.databind.JsonNode
import com.galnoto.landmarkshops.api.service.ApiService
import com.galnoto.landmarkshops.application.AppController
import com.galnoto.landmarkshops.application.AppSession
import com.galnoto.landmarkshops.application.AppState
import com.galnoto.landmarkshops.base.recyclerviewutils.ParentItem
import com.galnoto.landmarkshops.conifguration.Preferences
import com.galnoto.landmarkshops.model.ConfigModel
import com.galnoto.landmarkshops.module.utils.AccountArguments
import com.galnoto.landmarkshops.utils.AppUtils
import com.galnoto.landmarkshops.utils.ErrorViewHelper

class AccountPresenterImpl(private val view: AccountView) : AccountPresenter {

    override fun start(args: AccountArguments) {
        val config = AppSession.getConfig()
        when {
            // Connectivity is checked first, so offline shows the no-internet view even when the
            // config is missing.
            !AppUtils.isNetworkAvailable() -> view.showView(ErrorViewHelper.NO_INTERNET)
            config == null -> view.showView(ErrorViewHelper.API_ERROR)
            else -> {
                val preferences = Preferences(AppController.getInstance())
                // Read once so the logged-in flag and the rows built from it agree.
                val loggedIn = AppState.isActive()
                view.setLoggedIn(loggedIn)
                view.showMyAccountItems(rows(config, loggedIn, preferences))
                view.hideProgressView()
            }
        }
    }

    override fun signOut(all: Boolean) {
        view.logout()
        // Rebuilds with empty arguments; the rows show the signed-out state only if the view's
        // logout cleared the LOGIN preference.
        start(AccountArguments(null))
    }

    override fun refresh() {
        // Clearing first is needed because initialize returns early while a config is held; the
        // screen is not rebuilt here.
        AppSession.setConfig(null)
        ApiService.initialize()
    }

    private fun rows(config: ConfigModel, loggedIn: Boolean, preferences: Preferences): List<ParentItem> {
        val rows = mutableListOf<ParentItem>()
        if (loggedIn) {
            // Header title is the stored EMAIL, or empty when none is saved.
            rows += ParentItem(R.layout.item_account_header, preferences.getString("EMAIL").orEmpty(), "AccountSettingActivity")
        } else {
            rows += ParentItem(R.layout.item_account_sign_in, "Sign in", "SignIn")
        }
        // An entry with show "both" appears in either state and "signedIn" only when logged in;
        // any other or missing value hides it. AccountMenu values that are not a list, or items
        // that are not JSON nodes, are dropped.
        val shown = listOf("both", if (loggedIn) "signedIn" else "signedOut")
        (config.getValues()["AccountMenu"] as? List<*>).orEmpty().filterIsInstance<JsonNode>().filter { it.path("show").asText() in shown }.mapTo(rows) { menuRow(it) }
        if (loggedIn) {
            rows += ParentItem(R.layout.item_account_parent, "Sign out", "SignOut")
        }
        return rows
    }

    private fun menuRow(entry: JsonNode): ParentItem {
        val title = entry.path("title").asText()
        // An entry with destination becomes a plain menu row and ignores any children. Otherwise
        // it becomes an expandable parent whose AccountItem holds child rows built from children,
        // an empty list when that field is absent.
        if (entry.has("destination")) {
            return ParentItem(R.layout.item_account_menu, title, entry.path("destination").asText())
        }
        val children = entry.path("children").map { ParentItem(R.layout.item_account_child, it.path("title").asText(), it.path("url").asText()) }
        return ParentItem(R.layout.item_account_parent, title, AccountItem(title, entry.path("url").asText(), children))
    }
}
