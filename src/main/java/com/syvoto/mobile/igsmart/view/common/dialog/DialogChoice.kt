/*
 * One choice offered in a choice dialog: its label, the action to run when picked, and an optional
 * icon and description.
 */
package com.syvoto.mobile.igsmart.view.common.dialog

import androidx.compose.ui.graphics.painter.Painter

data class DialogChoice(
    val title: String,
    val action: () -> Unit,
    val icon: Painter? = null,
    val desc: String? = null
)
