/*
 * Draws the page content, then the shared error alert and loading dialog, with both overlays fed
 * from the activity's view models.
 */
package com.syvoto.mobile.igsmart.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import com.syvoto.mobile.igsmart.view.common.dialog.GenericErrorAlert
import com.syvoto.mobile.igsmart.view.common.dialog.LoadingDialog

internal class PageContentsInnerLambda(
    private val content: (Composer, Int) -> Unit,
    private val activity: BaseActivity
) : @Composable () -> Unit {

    // Skipping when the inputs are unchanged is left to the Compose compiler.
    @Composable
    override fun invoke() {
        // The content is in composer-taking form, so it gets the current composer and a changed
        // mask of 0, which marks no input as unchanged.
        content(currentComposer, 0)
        GenericErrorAlert(activity.viewModels)
        LoadingDialog(activity.viewModels)
    }
}
