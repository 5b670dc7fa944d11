/*
 * Returns a lambda that closes the given activity only when invoked.
 */
package com.syvoto.mobile.igsmart.viewModel.signature

import com.syvoto.mobile.igsmart.view.BaseActivity

internal fun onWebViewAuthResultErrorFinish(activity: BaseActivity) = {
    activity.finish()
}
