/*
 * Scaffold body content: within the scaffold's padding it paints a themed background, then stacks
 * the bottom-centred logo and the activity's navigation host inside one Box.
 */
package com.syvoto.mobile.igsmart.view.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.navigation.NavHostController
import com.syvoto.mobile.igsmart.R
import com.syvoto.mobile.igsmart.view.theme.ThemeColors

class HomeScaffoldTopContent(
    private val activity: HomeActivity,
    private val navController: NavHostController
) : @Composable (PaddingValues) -> Unit {

    @Composable
    override fun invoke(paddingValues: PaddingValues) {
        // Padding comes before background, so the inset area stays unpainted.
        val modifier: Modifier = Modifier
            .padding(paddingValues)
            .background(Color(ThemeColors.color6.toULong()))

        // Logo drawn behind the navigation host
        Box(modifier = modifier) {
            // A null description marks the logo as decorative for accessibility services.
            Image(
                painter = painterResource(id = R.drawable.logo_igsign_v2),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                alignment = Alignment.BottomCenter,
                contentScale = ContentScale.Fit,
            )

            activity.HomeNavController(navController)
        }
    }

}
