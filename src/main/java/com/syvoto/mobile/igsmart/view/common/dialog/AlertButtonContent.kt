/*
 * Draws the body of an alert button inside a column scope: an optional icon and a centered
 * uppercase title, with an optional smaller uppercase line under it. The Box places the icon row
 * and the text column both at its top start, so the two overlap rather than sit side by side. The
 * icon keeps its own horizontal padding while the text spans the full width and is centered across
 * it.
 */
package com.syvoto.mobile.igsmart.view.common.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.dimensionResource
import com.syvoto.mobile.igsmart.R
import com.syvoto.mobile.igsmart.view.common.textLight
import com.syvoto.mobile.igsmart.view.common.textTitle
import com.syvoto.mobile.igsmart.view.theme.ThemeColors

/**
 * The ColumnScope passed to invoke is not used; the content only needs to be called from inside a
 * column.
 */
internal class AlertButtonContent(
    private val icon: Painter?,
    private val text: String,
    private val bottomText: String?
    ): @Composable ColumnScope.() -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth(1.0f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // With a null icon the row is still laid out across the full width, just with
                // nothing in it.
                icon?.let {
                    Image(
                        modifier = Modifier
                            .padding(horizontal = dimensionResource(R.dimen.padding_small)),
                        painter = icon,
                        contentDescription = null
                    )
                }
            }
            Column(
                modifier = Modifier
            ) {
                // uppercase() ignores the device locale, so a text of "ok" always shows as "OK".
                textTitle(
                    text = text.uppercase(),
                    modifier = Modifier.fillMaxWidth(1.0f),
                    color = ThemeColors.color9,
                    textAlign = TextAlign.Center
                )
                // Only null skips the second line; an empty string still adds an empty text
                // element below the title.
                if(bottomText != null) {
                    textLight(
                        text = bottomText.uppercase(),
                        modifier = Modifier.fillMaxWidth(1.0f),
                        color = ThemeColors.color9,
                        fontSize = 10.sp,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}
