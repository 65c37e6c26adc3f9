/*
 * Declares the app's text view and button as plain AppCompat widgets, with @JvmOverloads so both
 * can be built from code or inflated from XML.
 */
package com.galnoto.landmarkshops.bx2.commons.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView

class LmsTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs)

class LmsButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatButton(context, attrs)
