package com.syvoto.mobile.igsmart.view

import androidx.compose.runtime.j_2
import androidx.compose.runtime.n_2
import com.syvoto.mobile.igsmart.view.common.dialog.GenericErrorAlert
import com.syvoto.mobile.igsmart.view.common.dialog.LoadingDialog

internal class PageContentsInnerLambda(
    private val content: (j_2, Int) -> Unit,
    private val activity: IgSmartBaseActivity
) : Function2<j_2, Int, Unit> {

    override fun invoke(composer: j_2, changed: Int) {
        // Skip when the inputs are unchanged and the composer allows skipping
        if ((changed and 0x0000000B) != 2 || !(composer as n_2).A()) {
            // The page content composes first, then the error alert, then the loading dialog. Keep
            // this order when adding overlays.
            content(composer, 0)
            GenericErrorAlert(activity.viewModels, composer, 8)
            LoadingDialog(activity.viewModels, composer, 8)
        } else {
            (composer as n_2).O()
        }
    }
}
