package com.syvoto.mobile.igsmart.view.theme

import androidx.compose.material.Colors
import androidx.compose.material.Typography
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit

/**
 * Compose builders that take Color or TextUnit values, whose JVM names Java cannot write:
 * ThemeKt and AppTypography call them here (a Color or TextUnit is a long on the Java side).
 */
object ThemeBuilders {
    @JvmStatic
    @JvmName("darkColors")
    fun darkColors(primary: Color, primaryVariant: Color, secondary: Color): Colors =
        androidx.compose.material.darkColors(primary = primary, primaryVariant = primaryVariant, secondary = secondary)

    @JvmStatic
    @JvmName("typography")
    fun typography(fontSize: TextUnit, fontWeight: FontWeight, fontFamily: FontFamily): Typography =
        Typography(body1 = TextStyle(fontSize = fontSize, fontWeight = fontWeight, fontFamily = fontFamily))
}

/** The light grey behind the PDF pages (ShowDocumentActivity). */
val DocumentBackground = Color(ThemeColors.color6.toULong())
