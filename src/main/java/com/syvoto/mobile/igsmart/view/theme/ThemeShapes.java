/*
 * Builds the theme's shape set once: small and medium shapes use rounded(4), large shapes
 * rounded(0).
 */
package com.syvoto.mobile.igsmart.view.theme;

import androidx.compose.material.Shapes;

import shape.CornerShapes;

public abstract class ThemeShapes {
    public static final Shapes shapes;

    static {
        float f = 4;
        float f2 = 0;
        shapes = new Shapes(CornerShapes.rounded(f), CornerShapes.rounded(f), CornerShapes.rounded(f2));
    }
}
