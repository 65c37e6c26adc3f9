/*
 * Product screen fragment that shows the code passed in its arguments; the store variant adds an
 * isFromStore flag to the same bundle.
 */
package com.galnoto.landmarkshops.bx2.product.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.applications.max.R
import com.galnoto.landmarkshops.utils.extensions.inflateLayout

open class ProductFragment : Fragment() {

    /**
     * Returns null when there is no container, so no view is created.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        container?.inflateLayout(R.layout.fragment_product)?.apply {
            findViewById<TextView>(R.id.tvProductCode).text = arguments?.getString("code")
        }

    companion object {
        fun newInstance(code: String, isFirstSet: Boolean) = ProductFragment().apply { arguments = arguments(code, isFirstSet) }

        /**
         * Shared by both factories so the code and isFirstSet keys stay the same.
         */
        fun arguments(code: String, isFirstSet: Boolean) = Bundle().apply {
            putString("code", code)
            putBoolean("isFirstSet", isFirstSet)
        }
    }
}

class StoreProductFragment : ProductFragment() {

    companion object {
        fun newInstance(code: String, isFirstSet: Boolean, isFromStore: Boolean) = StoreProductFragment().apply {
            // Adds isFromStore to the base bundle after code and isFirstSet are set.
            arguments = arguments(code, isFirstSet).apply { putBoolean("isFromStore", isFromStore) }
        }
    }
}
