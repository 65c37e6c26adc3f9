/*
 * Account screen contract: the presenter builds login state and rows and asks for logout, and the
 * view shows them.
 */
package com.galnoto.landmarkshops.bx2.account

import com.galnoto.landmarkshops.base.recyclerviewutils.ParentItem
import com.galnoto.landmarkshops.base.view.BaseView
import com.galnoto.landmarkshops.module.utils.AccountArguments

interface AccountView : BaseView {
    fun setLoggedIn(isLoggedIn: Boolean)
    fun showMyAccountItems(myAccParentItems: List<ParentItem>)
    fun logout()
}

interface AccountPresenter {
    fun start(args: AccountArguments)
    fun signOut(all: Boolean)
    fun refresh()
}
