package com.galnoto.landmarkshops.bx2.authentication

import android.os.Bundle
import com.galnoto.landmarkshops.base.view.LMSActivity
import com.galnoto.landmarkshops.bx2.commons.views.LmsButton
import com.galnoto.landmarkshops.conifguration.Preferences

/** Plain stand-in for the shop's sign-in service: its one button signs the user in and returns RESULT_OK */
class AuthenticationActivity : LMSActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LmsButton(this).apply {
            text = intent.getStringExtra("fragmentToShow")
            setOnClickListener {
                Preferences(context).setBoolean("LOGIN", true)
                setResult(RESULT_OK)
                finish()
            }
        })
    }
}
