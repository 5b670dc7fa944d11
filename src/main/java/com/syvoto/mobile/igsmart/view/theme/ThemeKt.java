package com.syvoto.mobile.igsmart.view.theme;

import android.content.res.Configuration;

import androidx.compose.material.Colors;
import androidx.compose.material.Shapes;
import androidx.compose.material.d_2;
import androidx.compose.material.l0_2;
import androidx.compose.material.n_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.T_2;
import androidx.compose.runtime.j0_2;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.u_2;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import functions.SuspendFunction2;

public abstract class ThemeKt {
    public static final Colors colors;

    static {
        long primary = ThemeColors.color1;
        long primaryVariant = ThemeColors.color2;
        long secondary = ThemeColors.color3;
        // Background and surface use the same value.
        long background = ColorKt.Color(4279374354L);
        long surface = ColorKt.Color(4279374354L);
        long error = ColorKt.Color(4291782265L);
        long onPrimary = u_2.b_2;
        long onBackground = u_2.c;
        T_2 policy = T_2.f;
        // State holders of a palette that is never kept.
        androidx.compose.runtime.d_2.N(new u_2(primary), policy);
        androidx.compose.runtime.d_2.N(new u_2(primaryVariant), policy);
        androidx.compose.runtime.d_2.N(new u_2(secondary), policy);
        androidx.compose.runtime.d_2.N(new u_2(secondary), policy);
        androidx.compose.runtime.d_2.N(new u_2(background), policy);
        androidx.compose.runtime.d_2.N(new u_2(surface), policy);
        androidx.compose.runtime.d_2.N(new u_2(error), policy);
        androidx.compose.runtime.d_2.N(new u_2(onPrimary), policy);
        androidx.compose.runtime.d_2.N(new u_2(onPrimary), policy);
        androidx.compose.runtime.d_2.N(new u_2(onBackground), policy);
        androidx.compose.runtime.d_2.N(new u_2(onBackground), policy);
        androidx.compose.runtime.d_2.N(new u_2(onPrimary), policy);
        androidx.compose.runtime.d_2.N(Boolean.FALSE, policy);
        // Only primary, primaryVariant and secondary reach the palette. The background, surface
        // and error values go only into the discarded holders above, so editing them has no
        // visible effect.
        colors = n_2.c(primary, primaryVariant, secondary, 4088);
    }

    /**
     * The body can be skipped. In that case only the restart hook at the end runs, and it
     * re-enters with the same arguments.
     */
    public static final void IgSmartTheme(boolean z, SuspendFunction2 content, Composer composer, final int i, final int i2) {
        int i3;

        androidx.compose.runtime.n_2 composerImpl = (androidx.compose.runtime.n_2) composer;
        composerImpl.W(-2042309572);
        int i4;
        if ((i2 & 2) != 0) {
            i4 = i | 48;
            i3 = i4;
        } else if ((i & 112) == 0) {
            i4 = composerImpl.h(content) ? 32 : 16;
            i3 = i | i4;
        } else {
            i3 = i;
        }
        // When the flags show no changed input and the composer allows skipping, nothing is
        // redrawn.
        if ((i3 & 81) == 16 && composerImpl.A()) {
            composerImpl.O();
        } else {
            composerImpl.Q();
            // The dark-mode default is worked out only when bit 1 of i2 asks for a default. It
            // happens on a first pass or when z() reports that defaults must be reset. Otherwise
            // the passed z stays.
            if ((i & 1) == 0 || composerImpl.z()) {
                if ((i2 & 1) != 0) {
                    Configuration configuration = (Configuration) composerImpl.k(AndroidCompositionLocals_androidKt.a);
                    // uiMode's night-mode bits set to "yes" turn the dark flag on. Any other
                    // value, including "undefined", turns it off.
                    if ((configuration.uiMode & 48) == 32) {
                        z = true;
                    } else {
                        z = false;
                    }
                    // Clears the low change bits for z, because z now comes from the
                    // configuration, not the caller.
                    i3 &= -15;
                }
            } else {
                composerImpl.O();
                if ((i2 & 1) != 0) {
                    i3 &= -15;
                }
            }
            composerImpl.s();
            Colors theme = colors;
            l0_2 typography = AppTypography.typography;
            Shapes shapes = ThemeShapes.shapes;

            // The change bits for content are shifted into place for the call. The 432 marks the
            // three fixed theme arguments.
            d_2.g(theme, typography, shapes, content, composerImpl, (i3 << 6) & 7168 | 432, 0);
        }
        j0_2 endRestartGroup = composerImpl.t();
        if (endRestartGroup != null) {
            endRestartGroup.d = new ThemeKt$IgSmartTheme$1(z, content, i, i2);
        }
    }
}
