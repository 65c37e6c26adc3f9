/*
 * View helpers for toasts, inflating layouts and swapping fragments.
 */
package com.galnoto.landmarkshops.utils.extensions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

fun View.displayMessage(message: String) = Toast.makeText(context, message, Toast.LENGTH_SHORT).show()

/**
 * Passes false so the parent only supplies layout params; the caller adds the view.
 */
fun ViewGroup.inflateLayout(layoutRes: Int): View = LayoutInflater.from(context).inflate(layoutRes, this, false)

fun addFragment(activity: FragmentActivity, fragment: Fragment, containerId: Int) {
    // Replace drops any fragment already in the container; commit runs later, not at once.
    activity.supportFragmentManager.beginTransaction().replace(containerId, fragment).commit()
}
