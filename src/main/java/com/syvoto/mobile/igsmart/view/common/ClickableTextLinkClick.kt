package com.syvoto.mobile.igsmart.view.common

import androidx.compose.ui.text.AnnotatedString

internal class ClickableTextLinkClick(
    private val annotatedString: AnnotatedString,
    private val uriTag: String,
    private val onClick: () -> Unit,
) : (Int) -> Unit {
    override fun invoke(
        offset: Int
    ) {
        // onClick runs once, and only if the annotations tagged uriTag at offset form a non-empty list.
        // Otherwise the tap does nothing.
        annotatedString.getStringAnnotations(uriTag, offset, offset).firstOrNull()?.let {
            onClick()
        }
    }
}
