/*
 * Entry activity that shows the account fragment in its container.
 */
package com.galnoto.landmarkshops.launcher

import android.os.Bundle
import com.applications.max.R
import com.galnoto.landmarkshops.base.view.LMSActivity
import com.galnoto.landmarkshops.bx2.account.MyAccountFragment
import com.galnoto.landmarkshops.utils.extensions.addFragment

class LauncherActivity : LMSActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_launcher)
        // Only on first creation; after recreation the fragment manager restores the fragment, and
        // adding again would replace it with a fresh instance.
        if (savedInstanceState == null) {
            addFragment(this, MyAccountFragment(), R.id.fragment_container)
        }
    }
}
