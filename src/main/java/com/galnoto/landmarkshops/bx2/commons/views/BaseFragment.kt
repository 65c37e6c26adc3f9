/*
 * Gives fragments the BaseView contract by splitting it two ways. Dialogs, messages and the
 * keyboard go to the hosting activity when it is a BaseView. Progress and error views go to an
 * ErrorViewHelper built on this fragment's own view. Calls before onViewCreated, and host calls
 * while the activity is absent or not a BaseView, do nothing.
 */
package com.galnoto.landmarkshops.bx2.commons.views

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.galnoto.landmarkshops.base.view.BaseView
import com.galnoto.landmarkshops.utils.AppUtils
import com.galnoto.landmarkshops.utils.ErrorViewHelper

abstract class BaseFragment : Fragment(), BaseView, ErrorViewHelper.ErrorLayoutProvider {

    /**
     * Null until onViewCreated; each view creation replaces it with a helper bound to the new
     * view.
     */
    private var errorViewHelper: ErrorViewHelper? = null
    private val host get() = activity as? BaseView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        errorViewHelper = ErrorViewHelper(view).apply { attach(this@BaseFragment) }
    }

    override fun closeKeyBoard() = host?.closeKeyBoard() ?: Unit

    override fun hideProgressDialog() = host?.hideProgressDialog() ?: Unit

    override fun hideProgressView() = errorViewHelper?.hide() ?: Unit

    override fun isViewAlive() = isAdded && view != null

    override fun resetView() = errorViewHelper?.hide() ?: Unit

    override fun showMessage(message: String?) = host?.showMessage(message) ?: Unit

    override fun showProgressDialog() = host?.showProgressDialog() ?: Unit

    override fun showProgressView() = showView(ErrorViewHelper.PROGRESS)

    override fun showView(code: Int) = errorViewHelper?.showView(code) ?: Unit

    override fun showProgressView(colorRes: Int) = errorViewHelper?.showProgress(ErrorViewHelper.PROGRESS, colorRes) ?: Unit

    open fun onBackPressed(): Boolean = false

    fun navigateTo(context: Context?, url: String, extras: Bundle? = null) {
        // The intent is limited to this app's package, so only its own activities can resolve the
        // URL; a null context throws here.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(context!!.packageName)
        extras?.let { intent.putExtras(it) }
        context.startActivity(intent)
    }

    fun updateSessionState() = AppUtils.resetTimestamp(System.currentTimeMillis())

    fun updateBadgeCount(name: String, count: Int) {
        // Finds a TextView tagged with name anywhere in the window; if none matches, nothing
        // changes.
        activity?.window?.decorView?.findViewWithTag<TextView>(name)?.text = count.toString()
    }
}
