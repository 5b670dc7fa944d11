/*
 * Wraps page content in the app theme and picks dark mode from the current configuration's night
 * flag. It then hands the content to PageContentsInnerLambda, which adds the overlays. The
 * extension at the end lets Kotlin pages pass a plain composable lambda, which it turns into the
 * composer-taking form.
 */
package com.syvoto.mobile.igsmart.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.platform.LocalConfiguration
import android.content.res.Configuration
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import com.syvoto.mobile.igsmart.view.theme.ThemeKt.IgSmartTheme

@OptIn(InternalComposeApi::class)
internal class PageContentsLambda(
    private val content: (Composer, Int) -> Unit,
    private val activity: BaseActivity
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // Skip when the inputs are unchanged and the composer allows skipping
        if ((changed and 0x0000000B) != 2 || !composer.skipping) {
            // Dark theme is on only when the uiMode night bits equal UI_MODE_NIGHT_YES. For
            // example, a configuration whose night bits are UI_MODE_NIGHT_NO yields false, so the
            // light theme is used.
            IgSmartTheme(
                (composer.consume(LocalConfiguration).uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES,
                composableLambda(
                    composer,
                    -1621466880,
                    true,
                    @Composable { PageContentsInnerLambda(content, activity).invoke() },
                ),
                composer,
                48,
                0,
            )
        } else {
            // Skipping keeps the earlier output without running the theme or content again.
            composer.skipToGroupEnd()
        }
    }
}

/**
 * Kotlin pages hand their contents as a composable lambda; it goes through the same theme and
 * overlays as BaseActivity.setPageContents.
 */
fun BaseActivity.setPageContents(content: @Composable () -> Unit) =
    setPageContents(composableLambdaInstance(-761192947, true, content))
