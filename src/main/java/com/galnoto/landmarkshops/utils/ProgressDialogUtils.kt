/*
 * Shows one blocking progress dialog at a time, held in a shared field.
 */
package com.galnoto.landmarkshops.utils

import android.app.Activity
import android.app.Dialog
import android.widget.ProgressBar

object ProgressDialogUtils {
    private var dialog: Dialog? = null

    fun show(activity: Activity) {
        // Dismisses any earlier dialog first so it does not stay on screen unreferenced.
        hide()
        dialog = Dialog(activity).apply {
            setContentView(ProgressBar(activity))
            setCancelable(false)
            show()
        }
    }

    fun hide() {
        dialog?.dismiss()
        dialog = null
    }
}
