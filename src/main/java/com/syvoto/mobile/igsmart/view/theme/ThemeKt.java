/*
 * Supplies the app's Material theme. A dark palette is built once at class load, and IgSmartTheme
 * works out the dark-mode flag unless the caller passed one, then wraps the content in
 * MaterialTheme with that palette, AppTypography's typography and ThemeShapes' shapes. Compose
 * change bits in i and i2 decide whether the call can be skipped, and a restart callback re-enters
 * the function when its state changes.
 */
package com.syvoto.mobile.igsmart.view.theme;

import android.content.res.Configuration;

import androidx.compose.material.Colors;
import androidx.compose.material.Shapes;
import androidx.compose.material.MaterialThemeKt;
import androidx.compose.material.Typography;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SnapshotMutationPolicy;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import kotlin.jvm.functions.Function2;

public abstract class ThemeKt {
    public static final Colors colors;

    static {
        long primary = ThemeColors.color1;
        long primaryVariant = ThemeColors.color2;
        long secondary = ThemeColors.color3;
        long background = ColorKt.Color(4279374354L);
        long surface = ColorKt.Color(4279374354L);
        long error = ColorKt.Color(4291782265L);
        long onPrimary = ColorKt.Color(4278190080L);
        long onBackground = ColorKt.Color(4294967295L);
        SnapshotMutationPolicy policy = SnapshotStateKt.structuralEqualityPolicy();
        // State holders of a palette that is never kept.
        SnapshotStateKt.mutableStateOf(primary, policy);
        SnapshotStateKt.mutableStateOf(primaryVariant, policy);
        SnapshotStateKt.mutableStateOf(secondary, policy);
        SnapshotStateKt.mutableStateOf(secondary, policy);
        SnapshotStateKt.mutableStateOf(background, policy);
        SnapshotStateKt.mutableStateOf(surface, policy);
        SnapshotStateKt.mutableStateOf(error, policy);
        SnapshotStateKt.mutableStateOf(onPrimary, policy);
        SnapshotStateKt.mutableStateOf(onPrimary, policy);
        SnapshotStateKt.mutableStateOf(onBackground, policy);
        SnapshotStateKt.mutableStateOf(onBackground, policy);
        SnapshotStateKt.mutableStateOf(onPrimary, policy);
        SnapshotStateKt.mutableStateOf(Boolean.FALSE, policy);
        // darkColors receives only primary, primary variant and secondary; the other locals reach
        // only the state holders above.
        colors = ThemeBuilders.darkColors(primary, primaryVariant, secondary);
    }

    /**
     * z is the dark-mode flag and content the body to theme; i carries Compose's per-parameter
     * change bits, and i2 marks which parameters use defaults, bit 1 for z and bit 2 for content.
     */
    public static final void IgSmartTheme(boolean z, Function2 content, Composer composer, final int i, final int i2) {
        int i3;

        Composer composerImpl = composer.startRestartGroup(-2042309572);
        int i4;
        if ((i2 & 2) != 0) {
            i4 = i | 48;
            i3 = i4;
        } else if ((i & 112) == 0) {
            i4 = composerImpl.changedInstance(content) ? 32 : 16;
            i3 = i | i4;
        } else {
            i3 = i;
        }
        // Mask 81 covers force bit 0 and content's change bits; a result of 16 means content is
        // known unchanged and nothing forces a run, so the group is skipped when the composer
        // allows.
        if ((i3 & 81) == 16 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            composerImpl.startDefaults();
            // The dark-mode default is worked out only when bit 1 of i2 asks for a default. It
            // happens on a first pass or when getDefaultsInvalid() reports that defaults must be reset. Otherwise
            // the passed z stays.
            if ((i & 1) == 0 || composerImpl.getDefaultsInvalid()) {
                if ((i2 & 1) != 0) {
                    Configuration configuration = (Configuration) composerImpl.consume(AndroidCompositionLocals_androidKt.getLocalConfiguration());
                    // Masking uiMode with 48 reads the night-mode field, and 32 is its night-yes
                    // value, matching Configuration.UI_MODE_NIGHT_MASK and UI_MODE_NIGHT_YES.
                    if ((configuration.uiMode & 48) == 32) {
                        z = true;
                    } else {
                        z = false;
                    }
                    // -15 clears bits 1 to 3, z's change bits, because z now comes from the
                    // configuration and not from the caller.
                    i3 &= -15;
                }
            } else {
                composerImpl.skipToGroupEnd();
                if ((i2 & 1) != 0) {
                    i3 &= -15;
                }
            }
            composerImpl.endDefaults();
            Colors theme = colors;
            Typography typography = AppTypography.typography;
            Shapes shapes = ThemeShapes.shapes;

            // Content's bits 4 to 6 shift into bits 10 to 12, its slot in MaterialTheme's mask,
            // and 432 marks typography and shapes as static; content marked same (16) becomes 16
            // << 6 = 1024.
            MaterialThemeKt.MaterialTheme(theme, typography, shapes, content, composerImpl, (i3 << 6) & 7168 | 432, 0);
        }
        ScopeUpdateScope endRestartGroup = composerImpl.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope(new IgSmartThemeContent(z, content, i, i2));
        }
    }
}
