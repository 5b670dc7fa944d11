package com.syvoto.mobile.igsmart.view.common

import androidx.compose.ui.text.f

internal class ClickableTextLinkClick(
    private val annotatedString: f,
    private val uriTag: String,
    private val onClick: () -> Unit,
) : (Int) -> Unit {
    override fun invoke(
        offset: Int
    ) {
        // onClick runs once, and only if b(offset, offset, uriTag) returns a non-empty list.
        // Otherwise the tap does nothing.
        annotatedString.b(offset, offset, uriTag).firstOrNull()?.let {
            onClick()
        }
    }
}
