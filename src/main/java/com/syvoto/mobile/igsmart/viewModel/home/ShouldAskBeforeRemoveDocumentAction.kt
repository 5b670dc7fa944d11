/*
 * Returns the stored ask-before-remove flag, defaulting to true when none is stored.
 */
package com.syvoto.mobile.igsmart.viewModel.home

import android.content.Context

internal class ShouldAskBeforeRemoveDocumentAction(
    private val viewModel: HomeViewModel,
    private val context: Context
) {
    suspend operator fun invoke() =
        viewModel.userRepository.getAskBeforeRemoveDocumentFlag(context) ?: true
}
