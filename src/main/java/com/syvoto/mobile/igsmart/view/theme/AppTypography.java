package com.syvoto.mobile.igsmart.view.theme;

import androidx.compose.material.Typography;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.TextUnitKt;

public abstract class AppTypography {
    public static final Typography typography;

    static {
        FontFamily fontFamily = FontFamily.Companion.getDefault();
        FontWeight fontWeight = FontWeight.Companion.getNormal();
        long fontSize = TextUnitKt.getSp(16);
        // One text style (body1) is set, with size 16 sp and the chosen family and weight.
        // Every other style field keeps its default.
        typography = ThemeBuilders.typography(fontSize, fontWeight, fontFamily);
    }
}
