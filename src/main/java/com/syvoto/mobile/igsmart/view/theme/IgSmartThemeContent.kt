/*
 * Holds the arguments of an IgSmartTheme call and replays that call whenever invoked with a
 * composer, as a two-argument function value.
 */
package com.syvoto.mobile.igsmart.view.theme

import androidx.compose.runtime.Composer
import com.syvoto.mobile.igsmart.view.theme.ThemeKt.IgSmartTheme
import kotlin.jvm.internal.Lambda

/**
 * Recomposizione tema dell'app
 */
internal class IgSmartThemeContent(
    private val darkTheme: Boolean,
    private val content: (Composer, Int) -> Any?,
    private val changed: Int,
    private val defaultBits: Int
) : Lambda<Unit>(2), (Composer?, Int) -> Unit {

    override operator fun invoke(composer: Composer?, i: Int) {
        // The i argument goes unused; changed is always passed with its lowest bit set.
        IgSmartTheme(
            darkTheme,
            content,
            composer,
            changed or 0x00000001,
            defaultBits
        )
    }
}
