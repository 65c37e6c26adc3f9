/*
 * Builds the intent that opens the account screen, with the destination string in the
 * "destination" extra.
 */
package com.galnoto.landmarkshops.myaccount.v1

import android.content.Context
import android.content.Intent
import com.galnoto.landmarkshops.base.view.LMSActivity

class MyAccountActivity : LMSActivity() {

    companion object {
        fun createIntent(destination: String, context: Context) = Intent(context, MyAccountActivity::class.java).putExtra("destination", destination)
    }
}
