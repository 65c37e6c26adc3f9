/*
 * Shows text with the first occurrence of a part coloured and bold.
 */
package com.galnoto.landmarkshops.bx2.product.view

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.TextView

object StyledTextHelper {

    fun setStyledText(textView: TextView, text: String, part: String, colorRes: Int) {
        val styled = SpannableString(text)
        // Only the first match is styled, and an absent part leaves the text plain; e.g. text
        // "Only 3 left" with part "3" styles 5 to 6.
        val start = text.indexOf(part)
        if (start >= 0) {
            val end = start + part.length
            styled.setSpan(ForegroundColorSpan(textView.context.getColor(colorRes)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            styled.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        textView.text = styled
    }
}
