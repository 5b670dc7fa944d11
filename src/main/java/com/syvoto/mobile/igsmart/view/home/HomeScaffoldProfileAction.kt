/*
 * Settings click handler that starts ProfileActivity with an explicit intent built from the home
 * activity.
 */
package com.syvoto.mobile.igsmart.view.home

import android.content.Intent
import com.syvoto.mobile.igsmart.view.profile.ProfileActivity

class HomeScaffoldProfileAction(private val activity: HomeActivity) : () -> Unit {
    override fun invoke() {
        activity.startActivity(
            Intent(
                activity,
                ProfileActivity::class.java
            )
        )
    }

}
