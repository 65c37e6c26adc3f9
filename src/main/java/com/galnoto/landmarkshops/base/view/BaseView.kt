/*
 * Screen contract: close the keyboard, show or hide progress, show error views by code and
 * messages, and report whether the view is alive.
 */
package com.galnoto.landmarkshops.base.view

interface BaseView {
    fun closeKeyBoard()
    fun hideProgressDialog()
    fun hideProgressView()
    fun isViewAlive(): Boolean
    fun resetView()
    fun showMessage(message: String?)
    fun showProgressDialog()
    fun showProgressView()
    fun showView(code: Int)
    fun showProgressView(colorRes: Int)
}
