/*
 * Test helpers that lay a RecyclerView out at a fixed large size, then read each row's text by
 * walking its views depth first.
 */
package com.galnoto.landmarkshops

import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** Each row's texts, " | "-joined */
fun RecyclerView.rowTexts(): List<String> = rows().map { texts(it).joinToString(" | ") }

fun RecyclerView.rowView(text: String, id: Int): View = rows().first { text in texts(it) }.findViewById(id)

private fun RecyclerView.rows(): List<View> {
    // RecyclerView only creates children for rows that fit, so a tall exact height lets many rows
    // be laid out and read at once.
    measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(20000, EXACTLY))
    layout(0, 0, 1080, 20000)
    itemAnimator?.endAnimations()
    return (0 until childCount).map { getChildAt(it) }
}

private fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}
