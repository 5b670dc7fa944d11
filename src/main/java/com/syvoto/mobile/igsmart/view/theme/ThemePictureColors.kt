package com.syvoto.mobile.igsmart.view.theme

import androidx.compose.ui.graphics.Color

// Crop screen colours, valued as the ones ThemeColors' static block creates but does not keep
val PictureOverlayColor = Color(0x60000000)
val GridLineColor = Color(0xFF828081)
