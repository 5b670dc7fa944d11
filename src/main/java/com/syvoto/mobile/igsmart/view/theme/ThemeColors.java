/*
 * Defines the app's colour constants as packed ARGB longs turned into Compose colour values at
 * class load; ThemeKt reads color1, color2 and color3 for its palette.
 */
package com.syvoto.mobile.igsmart.view.theme;

import androidx.compose.ui.graphics.ColorKt;

public abstract class ThemeColors {

    /**
     * color1 and color3 hold the same value, as do color2 and color10, so changing one of a pair
     * leaves the other as it was.
     */
    public static final long color1 = ColorKt.Color(4281318585L);

    public static final long color11 = ColorKt.Color(4280756797L);

    public static final long color2 = ColorKt.Color(4280643438L);

    public static final long color3 = ColorKt.Color(4281318585L);

    public static final long color4 = ColorKt.Color(4289308584L);

    public static final long color5 = ColorKt.Color(4284111450L);

    public static final long color6 = ColorKt.Color(4293980400L);

    public static final long color7 = ColorKt.Color(3861326397L);

    public static final long color8 = ColorKt.Color(4278190080L);

    public static final long color9 = ColorKt.Color(4294967295L);

    public static final long color10 = ColorKt.Color(4280643438L);

    // The tutorial's backdrop, the dark navy of color7
    public static final long showcaseBackground = color7;

    // Colours that are created but not kept.
    static {
        ColorKt.Color(4280756797L);
        ColorKt.Color(4285558896L);
        // This call passes an int, not a long, so the int overload of Color is used.
        ColorKt.Color(1610612736);
        ColorKt.Color(4282549748L);
        ColorKt.Color(4286742657L);
        ColorKt.Color(4278248676L);
        ColorKt.Color(4281318585L);
    }
}
