/*
 * Inflates an error or progress layout into a root view group and removes it again, keeping at
 * most one shown. The layout for each code comes from an attached provider, which is also told
 * once the view is added.
 */
package com.galnoto.landmarkshops.utils

import android.view.View
import android.view.ViewGroup
import com.applications.max.R
import com.galnoto.landmarkshops.utils.extensions.inflateLayout

class ErrorViewHelper(root: View) {

    interface ErrorLayoutProvider {
        /**
         * Any code other than NO_INTERNET and PROGRESS, API_ERROR included, uses the API error
         * layout.
         */
        fun getErrorLayout(errorCode: Int): Int = when (errorCode) {
            NO_INTERNET -> R.layout.view_no_internet
            PROGRESS -> R.layout.view_progress
            else -> R.layout.view_api_error
        }

        fun onDynamicViewCreated(errorView: View, errorCode: Int)
    }

    /**
     * The cast throws unless the root is a ViewGroup.
     */
    private val root = root as ViewGroup
    private var provider: ErrorLayoutProvider? = null
    private var shownView: View? = null

    fun attach(provider: ErrorLayoutProvider) {
        this.provider = provider
    }

    fun showView(code: Int) {
        hide()
        // With no provider attached nothing is shown, though any earlier view is still removed.
        val provider = provider ?: return
        shownView = root.inflateLayout(provider.getErrorLayout(code)).also {
            root.addView(it)
            provider.onDynamicViewCreated(it, code)
        }
    }

    fun showProgress(code: Int, colorRes: Int) {
        showView(code)
        shownView?.setBackgroundColor(root.context.getColor(colorRes))
    }

    fun hide() {
        shownView?.let { root.removeView(it) }
        shownView = null
    }

    /**
     * e.g. 0 gives NO_INTERNET and 500 gives API_ERROR.
     */
    fun getErrorViewCode(httpCode: Int) = if (httpCode == 0) NO_INTERNET else API_ERROR

    companion object {
        const val NO_INTERNET = 1
        const val API_ERROR = 2
        const val PROGRESS = 6
    }
}
