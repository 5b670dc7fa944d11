/*
 * Draws one tutorial step as a full-screen overlay: a darkened page with a pulsing ring at the
 * step's target, hint text in the screen half above or below it, and an optional hint image. The
 * first layout fills the safe area and sets radiusPx to the screen diagonal, which starts the ring
 * growing over 500 ms. Remembered states are shared between the layout callback, the animation's
 * finish listener and the child composables. Once the mode state leaves the default, the text and
 * image fade out, the ring shrinks to zero and the finish listener clears every position. The hint
 * image shows only while the ring rests at its full radius.
 */
package com.syvoto.mobile.igsmart.view.common.showcase

import androidx.compose.ui.unit.IntOffset
import android.graphics.Rect
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColor
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.syvoto.mobile.igsmart.R
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.zIndex
import com.syvoto.mobile.igsmart.model.showcase.HintTextPosition
import com.syvoto.mobile.igsmart.model.showcase.ShowcaseStepData
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.roundToInt
import kotlin.math.sin

/**
 * The remember blocks have no keys, so a new data passed to the same composition keeps the centre
 * and sizes computed for the first one.
 */
@Composable
fun ShowcaseView(
    data: ShowcaseStepData,
    onDismiss: () -> Unit
) {
    val context = LocalContext.current

    val safeArea = remember {
        mutableStateOf(Rect())
    }

    // The centre of the step's target, where the ring and the hint image are placed
    val centerState = remember { mutableStateOf(data.targetRect.center.run { IntOffset(x.roundToInt(), y.roundToInt()) }) }
    val anchorState = remember { mutableStateOf(IntOffset.Zero) }
    val targetRectState = remember { mutableStateOf(Rect()) }
    val targetOffsetState = remember { mutableStateOf(IntOffset.Zero) }

    // Only the three bottom positions put the text below the screen's middle line; every other
    // position puts it above.
    val isBottom = when (data.hintTextPosition) {
        HintTextPosition.BottomRight, HintTextPosition.Bottom, HintTextPosition.BottomLeft -> true
        else -> false
    }

    // Splits the screen into the area that holds the hint text, above or below the target
    val setupSafeArea = {
        val displayMetrics = context.resources.displayMetrics
        val screen = Rect(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels)
        safeArea.value = screen
        anchorState.value = centerState.value
        targetRectState.value = if (isBottom) {
            // On a 1080 by 2400 screen this is Rect(0, 1200, 1080, 2400), the lower half.
            Rect(screen.left, screen.centerY(), screen.right, screen.bottom)
        } else {
            Rect(screen.left, screen.top, screen.right, screen.centerY())
        }
        if (data.hintImageResource != null) {
            // Without a hint image the image offset stays at IntOffset.Zero.
            targetOffsetState.value = centerState.value
        }
    }

    val currentModeState = remember { mutableStateOf(ShowcaseMode.defaultOption) }
    // Stays 0 until the first layout, so the ring's first animation grows from nothing.
    val radiusPx = remember { mutableStateOf(0f) }

    val showTextState = remember { mutableStateOf(false) }
    val showImageState = remember { mutableStateOf(false) }
    val showExtraState = remember { mutableStateOf(false) }

    // Only the default mode targets the full radius. Any other mode animates the ring to 0, and
    // finishedListener then clears the view.
    val radiusValue = if (currentModeState.value == ShowcaseMode.defaultOption) radiusPx.value else 0f

    // animateFloatAsState starts at its first target, 0 here, and moves to each new target over
    // 500 ms.
    val circleRadiusAnimatedValue = animateFloatAsState(
        targetValue = radiusValue,
        animationSpec = tween(500),
        label = "",
        finishedListener = {
            when (currentModeState.value) {
                // After the ring has grown, the safe area and offsets are rebuilt from the current
                // centre.
                ShowcaseMode.defaultOption -> setupSafeArea()
                else -> {
                    // All positions and the radius are cleared (the step was dismissed when it was
                    // closed), so a reused composition starts from empty.
                    safeArea.value = Rect()
                    centerState.value = IntOffset.Zero
                    anchorState.value = IntOffset.Zero
                    targetRectState.value = Rect()
                    radiusPx.value = 0f
                }
            }
        }
    )

    // These writes run during composition, so the visibility flags follow the mode on every
    // recomposition.
    when (currentModeState.value) {
        ShowcaseMode.defaultOption -> {
            showTextState.value = true
            showExtraState.value = true
            showImageState.value = true
        }
        ShowcaseMode.alternateOption -> {
            showImageState.value = false
            showTextState.value = false
            showExtraState.value = false
        }
    }
    // One transition drives the scale and the colour with the same 1200 ms period, so the ring
    // grows and brightens together, then jumps back.
    val infiniteColorAnim = rememberInfiniteTransition()
    val pulsatingTargetScale = infiniteColorAnim.animateFloat(
        initialValue = 1f,
        targetValue = 1.3f,
        animationSpec = infiniteRepeatable(tween(1200), RepeatMode.Restart)
    )
    val pulsatingTargetColor = infiniteColorAnim.animateColor(
        initialValue = Color.White.copy(alpha = 0f),
        targetValue = Color.White.copy(alpha = 1f),
        animationSpec = infiniteRepeatable(tween(1200), RepeatMode.Restart)
    )
    // The top z-index keeps the overlay above its siblings. Taps go to awaitShowcaseTaps, and the
    // Unit key keeps that handler running across recompositions.
    Box(
        modifier = Modifier
                .fillMaxSize()
                .zIndex(Float.MAX_VALUE)
                .pointerInput(Unit) { awaitShowcaseTaps() }
                .onGloballyPositioned { _ ->
            // The first layout sets the safe area up, so the ring has a radius to grow to
            if (safeArea.value.isEmpty) setupSafeArea()
            val area = safeArea.value
            // The radius is the screen diagonal, so a circle centred anywhere on screen reaches
            // every corner; for 1080 by 2400 it is about 2632 px.
            radiusPx.value = hypot(area.width().toFloat(), area.height().toFloat())
        }
    ) {
        // An alpha just below 1 makes Compose draw this canvas into its own offscreen layer before
        // it is composited.
        Canvas(
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer(alpha = 0.99f)
        ) {
            // The darkened page, the hole under the target and the pulsing target
            ShowcaseViewCircleLayer(data, circleRadiusAnimatedValue, pulsatingTargetScale, pulsatingTargetColor)(this)
            // Pulsing ring around the highlighted circle
            drawCircle(
                color = pulsatingTargetColor.value,
                radius = circleRadiusAnimatedValue.value * pulsatingTargetScale.value,
                center = Offset(centerState.value.x.toFloat(), centerState.value.y.toFloat()),
                style = Stroke(width = 4f)
            )
        }
        // After the closing animation the centre is reset to zero, which removes the text and the
        // image from the composition.
        if (centerState.value != IntOffset.Zero) {
            // Modifier.size takes dp, while the offset below takes pixels, so only the size is
            // converted.
            val widthDp = with(LocalDensity.current) { targetRectState.value.width().toDp() }
            val heightDp = with(LocalDensity.current) { targetRectState.value.height().toDp() }
            Column(
                modifier = Modifier
                    .size(widthDp, heightDp)
                    .offset {
                        // The column is placed over the half screen chosen in setupSafeArea, so
                        // the hint text is centred in that half.
                        targetRectState.value.run {
                            IntOffset(left, top)
                        }
                    },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Fading out on the mode change lets the text vanish while the ring shrinks.
                AnimatedVisibility(
                    visible = showTextState.value,
                    enter = fadeIn(),
                    exit = fadeOut()
                ) {
                    HintTextContent(data, currentModeState, onDismiss)
                }
            }
            // Steps without an image resource compose nothing here.
            data.hintImageResource?.let { resId ->
                AnimatedVisibility(
                    visible = showImageState.value,
                    enter = fadeIn(),
                    exit = fadeOut()
                ) {
                    HintImageContent(
                        targetOffsetState = targetOffsetState,
                        hintImageResource = resId,
                        radius = radiusPx,
                        radiusBetween = circleRadiusAnimatedValue
                    )
                }
            }
        }
    }
}

/**
 * Returns the point at the given angle on a circle. Screen y grows downward, so 90 degrees lies
 * below the centre: centre (100, 100), radius 50 and 90 degrees give (100, 150).
 */
fun polarOffset(
    centerX: Float,
    centerY: Float,
    radius: Float,
    degrees: Float
): IntOffset {
    // Converts degrees to radians; toInt then truncates each coordinate toward zero.
    val radian = degrees * PI / 180
    return IntOffset(
        (centerX + radius * cos(radian)).toInt(),
        (centerY + radius * sin(radian)).toInt()
    )
}

/**
 * The hint text and the button that ends the step (what the decompiled ShowcaseViewHintContent
 * draws): the column follows hintTextColumnAlignment, the text hintTextAlignment.
 */
@Composable
private fun HintTextContent(data: ShowcaseStepData, currentModeState: MutableState<ShowcaseMode>, onDismiss: () -> Unit) {
    // The padding sizes and text size come from dimension resources, so they follow the app's
    // dimens.
    Column(Modifier.padding(dimensionResource(R.dimen.padding_small)), horizontalAlignment = data.hintTextColumnAlignment) {
        Text(data.hintText, Modifier.padding(top = dimensionResource(R.dimen.padding_mid)), Color.White,
            dimensionResource(R.dimen.text_mid).value.sp, fontWeight = FontWeight.Bold, textAlign = data.hintTextAlignment)
        // The step ends as it is closed: the tutorial moves on (and is recorded) without waiting for the closing animation
        Button({ ShowcaseViewCloseLambda(currentModeState)(); onDismiss() }, Modifier.padding(top = dimensionResource(R.dimen.padding_small))) {
            // The Button content lambda supplies the RowScope that ShowcaseGotItText needs.
            ShowcaseGotItText(this)
        }
    }
}

/**
 * The hint image, shown only once the ring has settled at its radius (as the decompiled
 * ShowcaseViewImageContent does).
 */
@Composable
private fun HintImageContent(targetOffsetState: MutableState<IntOffset>, hintImageResource: Int, radius: State<Float>, radiusBetween: State<Float>) {
    // animateFloatAsState settles exactly on its target, so the image appears only after the
    // growth ends. It disappears as soon as the ring starts shrinking, and also while the radius
    // is 0.
    if (radiusBetween.value != 0f && radiusBetween.value == radius.value) {
        Image(painterResource(hintImageResource), null,
            Modifier.size(dimensionResource(R.dimen.icon_big)).offset(ShowcaseViewHintImageOffsetLambda(targetOffsetState)))
    }
}
