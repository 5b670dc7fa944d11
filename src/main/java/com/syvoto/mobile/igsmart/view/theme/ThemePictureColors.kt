package com.syvoto.mobile.igsmart.view.theme

import androidx.compose.ui.graphics.Color

// Crop screen colours: the overlay the first commit's TansparencyCanvas drew (black at 0.7 alpha), and for the
// grid one of the colours ThemeColors' static block creates but does not keep
val PictureOverlayColor = Color.Black.copy(alpha = 0.7f)
val GridLineColor = Color(0xFF828081)
