/*
 * Shared dialog composables. An error alert and a loading dialog are driven by each view model's
 * error and loading flows. A modal bottom sheet wrapper has a multiple-choice sheet built on it,
 * and there are also a survey prompt, a styled button and a centred progress box.
 * BottomSheetMultipleChoice creates the sheet state and hands it to BottomSheet, and each
 * BottomSheetChoiceRow hides that same state. The resulting change of currentValue restarts
 * BottomSheet's LaunchedEffect, which calls toggleBottomSheet with the remembered open flag.
 * LoadingDialog shows LoadingIndicatorBox as its body.
 */
package com.syvoto.mobile.igsmart.view.common.dialog

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.syvoto.mobile.igsmart.R
import com.syvoto.mobile.igsmart.view.common.DialogHorizontalDivider
import com.syvoto.mobile.igsmart.view.common.textLight as DescriptionText
import com.syvoto.mobile.igsmart.view.common.textNormal
import com.syvoto.mobile.igsmart.view.common.textTitle as TitleText
import com.syvoto.mobile.igsmart.view.theme.ThemeColors
import com.syvoto.mobile.igsmart.viewModel.IgSmartBaseViewModel

import kotlinx.coroutines.launch

/**
 * Shows a separate AlertDialog for every view model whose error flow currently holds a non-null
 * value, so two failing view models give two stacked dialogs; the empty onDismissRequest means
 * back presses and outside taps leave them open.
 */
@Composable
fun GenericErrorAlert(viewModels: List<IgSmartBaseViewModel>) {
    // collectAsState is called once per list entry, in list order, so each view model keeps its
    // own state slot across recompositions; the value is null until the flow emits.
    viewModels.map {
        it.error.collectAsState(null)
    }.forEachIndexed { index, errorState ->
        errorState.value?.let {
            // Button, title and text come from factory calls whose returned composables are
            // invoked on the spot; the button factory also gets the whole list and this index,
            // which points at the view model the error came from.
            AlertDialog(
                onDismissRequest = {},
                confirmButton = { GenericErrorAlertButton(viewModels, index, errorState)() },
                title = { GenericErrorAlertTitle(errorState)() },
                text = { GenericErrorAlertMessage(errorState)() },
            )
        }
    }
}

/**
 * Each view model whose loading flow is true adds its own spinner dialog, with false as the value
 * before the first emission; dismiss requests are ignored, so a dialog goes away only when its
 * flow turns false.
 */
@Composable
fun LoadingDialog(viewModels: List<IgSmartBaseViewModel>) {
    viewModels.map {
        it.loading.collectAsState(false)
    }.forEachIndexed { _, loadingState ->
        if (loadingState.value)
            // usePlatformDefaultWidth = true keeps the dialog at the platform's standard width,
            // inside which LoadingIndicatorBox fills the width and centres the spinner.
            Dialog(onDismissRequest = {}, properties = DialogProperties(usePlatformDefaultWidth = true)) {
                LoadingIndicatorBox()
            }
    }
}

/**
 * Wraps ModalBottomSheetLayout with an empty main content, so only the sheet is drawn; a caller
 * passes its own state to hide the sheet from inside content, otherwise a hidden state is
 * remembered here.
 */
@Composable
fun BottomSheet(
    sheetState: ModalBottomSheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden),
    onDismiss: () -> Unit,
    content: @Composable () -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()
    // Remembered across recompositions and handed with the sheet state to toggleBottomSheet, so
    // the flag carries over between runs of the effect below.
    val isSheetOpened = remember { mutableStateOf(false) }
    ModalBottomSheetLayout(
        sheetContent = {
            Column() {
                // Content is stacked in a Column under the sheet's 20dp rounded top corners, on a
                // background built from the packed colour value ThemeColors.color9 holds.
                content()
            }
        },
        sheetState = sheetState,
        sheetShape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp),
        sheetBackgroundColor = Color(ThemeColors.color9.toULong()),
    ) {}

    // This is always enabled, so back is consumed even while the sheet is hidden. If the sheet had
    // settled open, the effect below calls onDismiss once the state reaches Hidden; otherwise (still
    // hidden, or on its way up) it runs straight away.
    BackHandler(enabled = true) {
        // hide() suspends for the animation, so it runs in the remembered scope, and the check on
        // the next line still sees the value from before this back press.
        coroutineScope.launch { sheetState.hide() }
        if (sheetState.currentValue == ModalBottomSheetValue.Hidden) onDismiss()
    }

    // Open the sheet at first, dismiss once it has been shown and is hidden again
    LaunchedEffect(sheetState.currentValue) {
        // Keyed on the settled value, so the effect runs on first composition and again whenever
        // the sheet finishes moving to a new value such as Expanded or Hidden.
        toggleBottomSheet(sheetState, onDismiss, isSheetOpened)
    }
}

/**
 * The sheet state is created here and passed to BottomSheet so each row can hide the same sheet
 * BottomSheet watches; that hide changes currentValue and restarts BottomSheet's effect.
 */
@Composable
fun BottomSheetMultipleChoice(
    onDismiss: () -> Unit,
    vararg choices: DialogChoice
) {
    val coroutineScope = rememberCoroutineScope()
    val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
    BottomSheet(sheetState, onDismiss) {
        Column(
            modifier = Modifier
                .padding(horizontal = dimensionResource(R.dimen.padding_mid))
        ) {

            // A divider goes only between rows: with three choices, indexes 0 and 1 get one and
            // index 2 does not; an empty vararg gives an empty column.
            choices.forEachIndexed { index, choice ->
                BottomSheetChoiceRow(choice) {
                    coroutineScope.launch { sheetState.hide() }
                }
                if (index < choices.size - 1)
                    DialogHorizontalDivider()
            }
        }
    }

}

/**
 * Tapping calls onDismiss first, and only when the choice has an icon, then runs the action, so
 * choices without an icon leave the sheet open.
 */
@Composable
fun BottomSheetChoiceRow(choice: DialogChoice, onDismiss: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = dimensionResource(R.dimen.padding_small))
            .clickable(onClick = {
                if (choice.icon != null) onDismiss()
                choice.action()
            }),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Without an icon the text starts at the row's edge with no leading padding.
        if (choice.icon != null)
            Image(
                painter = choice.icon,
                contentDescription = null,
                modifier = Modifier
                    .padding(horizontal = dimensionResource(id = R.dimen.padding_small))
                    .size(dimensionResource(id = R.dimen.icon_small))
            )
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // The dimension's numeric value is reused as sp, so a 16dp resource gives 16sp text;
            // the title wraps to at most five lines.
            TitleText(
                text = choice.title,
                modifier = Modifier,
                fontSize = dimensionResource(R.dimen.text_mid_big).value.sp,
                color = Color(ThemeColors.color5.toULong()),
                maxLines = 5,
                letterSpacing = 0.2.sp,
            )
            // The description is drawn only when present, in the same colour as the title but at a
            // fixed 12sp.
            if (choice.desc != null) {
                DescriptionText(
                    text = choice.desc,
                    modifier = Modifier,
                    fontSize = 12.sp,
                    color = Color(ThemeColors.color5.toULong()),
                    maxLines = 5,
                )
            }

        }
    }

}

/**
 * Tapping outside or pressing back calls onDismiss; the buttons slot is filled by invoking the
 * composable returned for the given callbacks and the canBeRemindedLater flag.
 */
@Composable
fun InternalSurveyDialog(
    onDismiss: () -> Unit,
    canBeRemindedLater: Boolean,
    onRemindMeLater: () -> Unit,
    onDontShowAgain: () -> Unit,
    onShowSurvey: () -> Unit
) {

    // usePlatformDefaultWidth = false lifts the platform's default dialog width limit; the corner
    // radius reuses the padding_mid dimension.
    AlertDialog(
        onDismissRequest = { onDismiss() },
        buttons = {
            InternalSurveyDialogContent(onShowSurvey, onDismiss, canBeRemindedLater, onRemindMeLater, onDontShowAgain)()
        },
        title = {
            TitleText(
                text = stringResource(R.string.popup_go_to_survey_title),
                modifier = Modifier.fillMaxWidth(),
                fontSize = dimensionResource(R.dimen.text_big).value.sp,
                textAlign = TextAlign.Center
            )
        },
        text = {
            textNormal(
                text = stringResource(R.string.popup_go_to_survey_message),
                modifier = Modifier.fillMaxWidth(),
                fontSize = dimensionResource(R.dimen.text_mid).value.sp,
                textAlign = TextAlign.Center
            )
        },
        shape = RoundedCornerShape(dimensionResource(R.dimen.padding_mid)),
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    )
}

/**
 * Button filled with the given colour and with black content: an optional icon and the text on one
 * row, and an optional description below them.
 */
@Composable
fun AlertButton(
    modifier: Modifier = Modifier,
    color: Color,
    topPadding: Dp = dimensionResource(R.dimen.padding_mid),
    icon: Painter? = null,
    text: String,
    description: String? = null,
    onClick: () -> Unit
) {
    // heightIn comes before padding, so the top padding counts inside the minimum height and,
    // because the button's shape is painted after the given modifier, shows as a gap above the
    // coloured area; with a 60dp minimum and 16dp padding the visible part is at least 44dp tall.
    Button(
        modifier = modifier
            .heightIn(min = dimensionResource(id = R.dimen.confirmation_button_min_height))
            .padding(
                start = 0.dp,
                top = topPadding,
                end = 0.dp,
                bottom = 0.dp
            ),
        colors = ButtonDefaults.buttonColors(backgroundColor = color),
        shape = RoundedCornerShape(dimensionResource(R.dimen.padding_mid)),
        onClick = { onClick() },
        content = {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    if (icon != null) {
                        // Height and width use the same dimension and the end padding sits inside
                        // that square, so the padding shrinks the drawn icon rather than widening
                        // the row; the black tint replaces the painter's own colours.
                        Icon(
                            modifier = Modifier
                                .height(
                                    dimensionResource(
                                        R.dimen.icon_confirmation_side,
                                    )
                                )
                                .width(
                                    dimensionResource(
                                        R.dimen.icon_confirmation_side,
                                    )
                                )
                                .padding(end = dimensionResource(R.dimen.icon_confirmation_padding)),
                            painter = icon,
                            contentDescription = null,
                            tint = Color.Black
                        )
                    }
                    // The label is capped at two lines and ends in an ellipsis when it overflows.
                    Text(
                        text = text,
                        fontSize = 24.sp,
                        fontWeight = FontWeight.Black,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                        color = Color.Black,
                        textAlign = TextAlign.Center
                    )
                }
                if (description != null) {
                    TitleText(
                        text = description,
                        fontSize = 18.sp,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                        color = Color.Black,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    )
}

/**
 * Fills the available width with large padding around a centred indeterminate spinner.
 */
@Composable
fun LoadingIndicatorBox() {

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(dimensionResource(R.dimen.padding_big)),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator()
    }
}
