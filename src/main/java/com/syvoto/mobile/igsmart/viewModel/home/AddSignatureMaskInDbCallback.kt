/*
 * Handles the success flag from inserting the default masks. On true it asks the view model for
 * the mask list again through getSignatureMaskList. On false it sets an error whose dialog button
 * runs AddSignatureMaskInDbErrorAction.
 */
package com.syvoto.mobile.igsmart.viewModel.home

import android.content.Context
import com.syvoto.mobile.igsmart.model.CredentialModel
import com.syvoto.mobile.igsmart.model.ErrorModel

@Suppress("ClassName", "KotlinConstantConditions")
internal class AddSignatureMaskInDbCallback(
    private val viewModel: SignatureMaskViewModel,
    private val context: Context,
    private val defaultCredential: CredentialModel,
) :
    (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        if (result) {
            viewModel.getSignatureMaskList(context, defaultCredential)
        } else {
            viewModel.setError(
                ErrorModel("ERR-SIG-006").onDialogButtonPressed(
                    AddSignatureMaskInDbErrorAction(
                        viewModel,
                        context
                    )
                )

            )
            // Loading is cleared only on this path, because no list request follows the failure.
            viewModel.setLoading(false)
        }
    }
}
