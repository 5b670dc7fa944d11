/*
 * Function object that forwards each call to the stored profile-tap callback.
 */
package com.syvoto.mobile.igsmart.view.common

internal class ProfileIconTapLambda(
    private val onProfileTapped: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onProfileTapped()
    }
}
