package com.galnoto.landmarkshops.myaccount.v1

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.galnoto.landmarkshops.base.view.LMSActivity

class MyAccountActivity : LMSActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("destination")
    }

    companion object {
        fun createIntent(destination: String, context: Context) = Intent(context, MyAccountActivity::class.java).putExtra("destination", destination)
    }
}
