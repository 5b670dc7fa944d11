/*
 * Holds the shared Compose pieces: a text with one underlined clickable link, a pill-shaped button
 * with an icon, three text styles, two top app bars, a profile icon button, a click modifier
 * without ripple, and a divider. Click handlers are wrapped in remember, keyed on the callback, so
 * a recomposition with the same lambda reuses the handler object. Default sizes come from
 * dimension resources and default colors from ThemeColors. Because those defaults are read during
 * composition, they follow the current resource configuration.
 */
package com.syvoto.mobile.igsmart.view.common

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import com.syvoto.mobile.igsmart.R
import com.syvoto.mobile.igsmart.view.home.HomeActivitySignedDocumentsListHeaderNoRippleClickable1
import com.syvoto.mobile.igsmart.view.theme.ThemeColors
import java.util.Locale

// The shared text, button and top-bar composables that Kotlin callers import as top-level
// functions. AppComposablesKt.java holds their decompiled form (parameters and defaults as there);
// the Kotlin compiler output cannot be written back from Java, so that file stays out of the build.

@Composable
fun clickableLinkText(
    modifier: Modifier = Modifier,
    text: String,
    linkText: String,
    fontSize: TextUnit = TextUnit.Unspecified,
    color: Color,
    isBold: Boolean = false,
    onClick: () -> Unit
) {
    // The link span starts where linkText first occurs in text.
    val start = text.indexOf(linkText)
    // The span covers the first occurrence of linkText. For text "Read the terms" and linkText
    // "terms", start is 9 and end is 14.
    val end = linkText.length + start
    val annotatedText = buildAnnotatedString {
        append(text)
        // Only the link range gets the underline, size, weight and color; the rest of the text
        // takes the plain TextStyle color given to ClickableText.
        addStyle(
            SpanStyle(color, fontSize, if (isBold) FontWeight.Bold else FontWeight.Normal, textDecoration = TextDecoration.Underline),
            start, end
        )
        // The annotation is tagged "URI" over the same range, and the same tag string is handed to
        // ClickableTextLinkClick below, so the two must be kept equal.
        addStringAnnotation("URI", linkText, start, end)
    }
    // annotatedText is rebuilt on every composition, but AnnotatedString compares by value, so the
    // handler is recreated only when the text or onClick actually changes.
    val clickHandler = remember(annotatedText, onClick) { ClickableTextLinkClick(annotatedText, "URI", onClick) }
    ClickableText(annotatedText, modifier, TextStyle(color = color), onClick = clickHandler)
}

@Composable
fun roundedButtonWithIcon(
    modifier: Modifier = Modifier,
    backgroundColorRes: Int,
    contentColorRes: Int,
    iconRes: Int,
    text: String,
    onClick: () -> Unit
) {
    // RoundedCornerShape(50) means 50 percent corners, which makes both ends fully round whatever
    // the button's height.
    Button(
        onClick = remember(onClick) { RoundedButtonOnClick(onClick) },
        modifier = modifier,
        shape = RoundedCornerShape(50),
        colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(backgroundColorRes))
    ) {
        // Icon first, then the text, which fills the rest of the width and is centered in it.
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            Image(
                painterResource(iconRes), null,
                Modifier.size(dimensionResource(R.dimen.icon_small)), contentScale = ContentScale.Fit
            )
            // contentColorRes colors only the text; the icon Image has no tint, so it keeps its
            // own colors.
            Text(
                text,
                Modifier.fillMaxWidth().padding(start = dimensionResource(R.dimen.padding_smallest)),
                colorResource(contentColorRes), textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Light weight, 0.2sp letter spacing, ellipsis and no line limit by default. The size default
 * reuses the dimension's number as sp, so a 14dp dimension gives 14sp.
 */
@Composable
fun textLight(
    text: String,
    modifier: Modifier = Modifier,
    fontSize: TextUnit = dimensionResource(R.dimen.text_small).value.sp,
    color: Color = Color(ThemeColors.color5.toULong()),
    textAlign: TextAlign = TextAlign.Start,
    maxLines: Int = Int.MAX_VALUE,
    letterSpacing: TextUnit = 0.2.sp,
    fontStyle: FontStyle = FontStyle.Normal
) = Text(
    text, modifier, color, fontSize, fontStyle, FontWeight.Light, letterSpacing = letterSpacing,
    textAlign = textAlign, overflow = TextOverflow.Ellipsis, maxLines = maxLines
)

/**
 * Same defaults as textLight except normal weight and unspecified letter spacing.
 */
@Composable
fun textNormal(
    text: String,
    modifier: Modifier = Modifier,
    fontSize: TextUnit = dimensionResource(R.dimen.text_small).value.sp,
    color: Color = Color(ThemeColors.color5.toULong()),
    textAlign: TextAlign = TextAlign.Start,
    maxLines: Int = Int.MAX_VALUE,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    fontStyle: FontStyle = FontStyle.Normal
) = Text(
    text, modifier, color, fontSize, fontStyle, FontWeight.Normal, letterSpacing = letterSpacing,
    textAlign = textAlign, overflow = TextOverflow.Ellipsis, maxLines = maxLines
)

/**
 * One line, bold and the mid text size by default. With capitalize, uppercase uses Locale.ROOT, so
 * the result does not depend on the device language.
 */
@Composable
fun textTitle(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color(ThemeColors.color3.toULong()),
    fontSize: TextUnit = dimensionResource(R.dimen.text_mid).value.sp,
    fontWeight: FontWeight = FontWeight.Bold,
    textAlign: TextAlign = TextAlign.Start,
    maxLines: Int = 1,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    capitalize: Boolean = false
) = Text(
    if (capitalize) text.uppercase(Locale.ROOT) else text, modifier, color, fontSize,
    fontWeight = fontWeight, letterSpacing = letterSpacing, textAlign = textAlign, overflow = overflow,
    maxLines = maxLines
)

/**
 * The logo is the title. TopBarSearchProfileContent returns a content function that is invoked
 * with the RowScope of the actions slot.
 */
@Composable
fun topBar(
    bitmap: Bitmap?,
    showBack: Boolean = false,
    showProfile: Boolean = false,
    onBackButtonClicked: () -> Unit = TopBarNoOpAction1,
    onProfileIconClicked: () -> Unit = TopBarNoOpAction2
) = TopAppBar(
    title = { Image(painterResource(R.drawable.ic_logo), null) },
    actions = { TopBarSearchProfileContent(showBack, showProfile, onBackButtonClicked, bitmap, onProfileIconClicked)(this) }
)

/**
 * When showNavigation is false, navigationIcon is null rather than an empty lambda, so no
 * navigation slot is composed at all.
 */
@Composable
fun topBarWithNavigationIcon(
    showNavigation: Boolean = false,
    showBack: Boolean = false,
    showProfile: Boolean = false,
    onNavigationButtonClicked: () -> Unit = TopBarNoOpAction3,
    onBackButtonClicked: () -> Unit = TopBarNoOpAction6,
    onProfileIconClicked: () -> Unit = TopBarNoOpAction7
) = TopAppBar(
    title = { Image(painterResource(R.drawable.ic_logo), null) },
    navigationIcon = if (showNavigation) ({ TopBarNavigationIconContent(onNavigationButtonClicked)() }) else null,
    actions = { TopBarProfileContent(showBack, showProfile, onBackButtonClicked, onProfileIconClicked)(this) }
)

/**
 * The tap handler is remembered per callback, and ProfileIconImageContent draws the given bitmap
 * inside the button.
 */
@Composable
fun profileIcon(bitmap: Bitmap?, onProfileIconClicked: () -> Unit) =
    IconButton(onClick = remember(onProfileIconClicked) { ProfileIconTapLambda(onProfileIconClicked) }) {
        ProfileIconImageContent(bitmap)()
    }

// Clickable without the ripple indication; the decompiled composed factory is the body.
@Suppress("UNCHECKED_CAST")
fun Modifier.noRippleClickable(onClick: () -> Unit): Modifier =
    composed(factory = HomeActivitySignedDocumentsListHeaderNoRippleClickable1(onClick) as @Composable Modifier.() -> Modifier)

/**
 * color4 drawn at 30 percent opacity.
 */
@Composable
fun DialogHorizontalDivider() = Divider(color = Color(ThemeColors.color4.toULong()).copy(alpha = 0.3f))
