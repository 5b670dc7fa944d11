package com.syvoto.mobile.igsmart.viewModel.photo

import com.syvoto.mobile.igsmart.view.BaseActivity

/**
 * When invoked, it calls dispatchSafelyOnBackPressed on the given activity.
 */
internal class SelectPictureViewModelSelectImageFromGalleryAction(
    private val thisRun: SelectPictureViewModel,
    private val activity: BaseActivity
) : () -> Unit {
    override fun invoke() {
        thisRun.dispatchSafelyOnBackPressed(activity)
    }
}
