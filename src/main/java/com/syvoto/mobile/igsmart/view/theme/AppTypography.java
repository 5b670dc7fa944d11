package com.syvoto.mobile.igsmart.view.theme;

import androidx.compose.material.l0_2;
import androidx.compose.ui.text.B_2;
import androidx.compose.ui.text.font.b;
import androidx.compose.ui.text.font.e_2;
import androidx.compose.ui.text.font.l_2;

public abstract class AppTypography {
    public static final l0_2 typography;

    static {
        b fontFamily = e_2.a;
        l_2 fontWeight = l_2.d;
        long fontSize = com.google.common.util.concurrent.c_2.w(16);
        // One text style is set, with size 16 through c_2.w and the chosen family and weight.
        // Every other style field keeps its default.
        typography = new l0_2(new B_2(0L, fontSize, fontWeight, fontFamily, 0, 16777177), 15871);
    }
}
