/*
 * Builds the Compose cards for the home lists: documents with their signing credential, signature
 * masks, certificates, and an empty-list placeholder with row dividers. Each swipeable card stacks
 * two cards in a Box. A background card shows sign and delete icons, and the foreground card above
 * it is shifted left by the swipe offset. The foreground card reports its measured height through
 * shared state so that the background card matches it. Reaching the left anchor calls onSwipeLeft
 * once and marks the card as swiped. When the caller's isSwipeActionPending becomes false, the
 * card slides back. The index and listSize passed to cardShape and showBorderModifier pick the
 * corners and borders, so that consecutive cards read as one rounded block.
 */
@file:OptIn(ExperimentalMaterialApi::class)

package com.syvoto.mobile.igsmart.view.home

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.Icon
import androidx.compose.material.IconToggleButton
import androidx.compose.material.SwipeableState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.rememberSwipeableState
import androidx.compose.material.swipeable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syvoto.mobile.igsmart.R
import com.syvoto.mobile.igsmart.generics.AppInitializer
import com.syvoto.mobile.igsmart.generics.AppInitializer.formatDate
import com.syvoto.mobile.igsmart.model.CredentialModel
import com.syvoto.mobile.igsmart.model.CredentialVerifierInfoModel
import com.syvoto.mobile.igsmart.model.DocumentWithCertificateModel
import com.syvoto.mobile.igsmart.model.SignatureMaskModel
import com.syvoto.mobile.igsmart.pdf.signatureImage.MaskType
import com.syvoto.mobile.igsmart.view.common.textNormal as BodyText
import com.syvoto.mobile.igsmart.view.common.textTitle as TitleText
import com.syvoto.mobile.igsmart.view.theme.ThemeColors
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch


/**
 * Theme colours converted once, when the file loads, by passing each packed ULong to Color. color1
 * fills the action strips and marks highlights, color4 tints dates and dividers, and color5 draws
 * borders and the placeholder title.
 */
private val color1 = Color(ThemeColors.color1.toULong())
private val color4 = Color(ThemeColors.color4.toULong())
private val color5 = Color(ThemeColors.color5.toULong())

/**
 * Document card that can be swiped left to reveal sign and delete actions and, when allowExpand is
 * true, expanded by a tap to show certificate details. The foreground card's height drives the
 * background card's height, and the swipe offset drives the foreground card's position. While
 * expanded, the swipe gesture is bound to a throwaway state, so the card stays put.
 */
@Composable
fun SwipableAndExpandibleDocumentCard(
    listSize: Int,
    index: Int,
    content: DocumentWithCertificateModel,
    showBorder: Boolean = false,
    isDetailedView: Boolean = false,
    allowExpand: Boolean = false,
    cardOnClick: (DocumentWithCertificateModel) -> Unit = {},
    detailsOnClick: (DocumentWithCertificateModel) -> Unit = {},
    isSwipeActionPending: Boolean,
    loadVerifierInfo: (DocumentWithCertificateModel) -> CredentialVerifierInfoModel?,
    onSwipeLeft: (DocumentWithCertificateModel) -> Unit = {},
    signOnClick: (DocumentWithCertificateModel) -> Unit = {},
    deleteOnClick: (DocumentWithCertificateModel) -> Unit = {}
) {
    // Height of the foreground card in pixels, written by onSizeChanged and read back to size the
    // background card. It is 0 until the first measurement.
    val componentHeight = remember { mutableStateOf(0) }
    // State 0 is the resting position and state 1 is the revealed position at the -200f anchor.
    val swipeableState = rememberSwipeableState(initialValue = 0)
    //Set once the card has been swiped, so that it can be brought back when the action is over
    val swiped = remember { mutableStateOf(false) }
    // Expanded flag, flipped by a tap only when allowExpand is true. It drives the arrow rotation,
    // forces the detailed view and detaches the swipe state.
    val aggregated = remember { mutableStateOf(false) }
    // Animates the drop-down arrow between 0 and 180 degrees whenever the expanded flag flips.
    val rotation = animateFloatAsState(
        targetValue = if (aggregated.value) 180f else 0f,
        label = ""
    )
    // Anchor offsets are in pixels, so the card moves at most 200 px to the left. With
    // FractionalThreshold(0.5f), a slow release past about -100 px settles on state 1, and one
    // short of that returns to 0.
    val anchors = mapOf(0f to 0, -200f to 1)
    val coroutineScope = rememberCoroutineScope()

    // The effect is in composition only while an animation runs. Keyed on Unit, it starts once
    // when an animation begins and is disposed when the animation ends. It reads targetValue at
    // that moment, so a settle towards state 1 calls onSwipeLeft exactly once, and a return to 0
    // does nothing.
    if (swipeableState.isAnimationRunning) {
        LaunchedEffect(Unit) {
            if (swipeableState.targetValue == 1) {
                onSwipeLeft(content)
                swiped.value = true
            }
        }
    }
    // Runs during composition once the caller reports that no action is pending. The flag is
    // cleared before launching, so the slide back is launched only once. If the caller never sets
    // isSwipeActionPending to true, the recomposition triggered by swiped = true sends the card
    // straight back.
    if (!isSwipeActionPending && swiped.value) {
        swiped.value = false
        coroutineScope.launch { swipeableState.animateTo(0) }
    }

    // The background card is emitted first, so it draws beneath the foreground card.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .swipeable(
                //An expanded card gets a detached state, so it cannot be swiped
                state = if (!aggregated.value) swipeableState else SwipeableState(0),
                anchors = anchors,
                orientation = Orientation.Horizontal,
                thresholds = { _, _ -> FractionalThreshold(0.5f) }
            )
    ) {
        //Background card with the actions revealed by the swipe, as high as the foreground card
        Card(
            shape = cardShape(index, listSize),
            modifier = cardPaddingModifier(Modifier)
                .height(
                    if (index != listSize - 1) {
                        // Converts the measured pixel height to dp. For example, 300 px at density
                        // 2.0 gives 150.dp.
                        with(LocalDensity.current) { componentHeight.value.toDp() }
                    } else {
                        // The last card's background is 2.dp shorter than the foreground. With the
                        // example above, it would be 148.dp.
                        with(LocalDensity.current) { componentHeight.value.toDp() } - 2.dp
                    }
                )
                .fillMaxWidth(),
            elevation = 0.dp
        ) {
            // The action icons receive the same swipe state and scope, so they can close the card
            // after a tap.
            BackgroundDocumentCardContents(
                content = content,
                coroutineScope = coroutineScope,
                swipeableState = swipeableState,
                signOnClick = signOnClick,
                deleteOnClick = deleteOnClick
            )
        }
        // The offset comes before the border, so the border slides with the card. onSizeChanged
        // reports the card's own size, which an offset does not change. Because of this, the
        // background follows every frame of the expand and collapse animation.
        Card(
            shape = cardShape(index, listSize),
            modifier = cardPaddingModifier(
                Modifier
                    .animateContentSize(tween(durationMillis = 300, easing = LinearOutSlowInEasing))
                    .fillMaxWidth()
            )
                .offset { IntOffset(swipeableState.offset.value.roundToInt(), 0) }
                .showBorderModifier(showBorder, index, listSize)
                .onSizeChanged { componentHeight.value = it.height },
            elevation = 0.dp
        ) {
            // When allowExpand is true, a tap toggles expansion locally and the caller's
            // cardOnClick is never called. The contents call this lambda only while the swipe
            // state is 0.
            ForegroundDocumentCardContents(
                content = content,
                isDetailedView = isDetailedView || aggregated.value,
                allowExpand = allowExpand,
                arrowRotation = rotation.value,
                swipeableState = swipeableState,
                loadVerifierInfo = loadVerifierInfo,
                cardOnClick = {
                    if (allowExpand)
                        aggregated.value = !aggregated.value
                    else
                        cardOnClick(it)
                },
                detailsOnClick = detailsOnClick
            )
        }
    }
}

/**
 * Picks the card by mask type. The ADD_NEW entry gets a plain tappable card, and every other mask
 * gets the swipeable image card.
 */
@Composable
fun SignatureMaskCard(
    index: Int, listSize: Int,
    content: SignatureMaskModel,
    allowSwipe: Boolean,
    isSwipeActionPending: Boolean,
    cardOnClick: (SignatureMaskModel) -> Unit = {},
    onSwipeLeft: (SignatureMaskModel) -> Unit = {},
    signOnClick: (SignatureMaskModel) -> Unit = {},
    deleteOnClick: (SignatureMaskModel) -> Unit = {}
) {
    if (content.maskType == MaskType.AddNew.ADD_NEW) {
        AddNewMaskCard(
            index = index,
            listSize = listSize,
            content = content,
            cardOnClick = cardOnClick
        )
    } else {
        // Only this branch uses allowSwipe, isSwipeActionPending and the swipe, sign and delete
        // callbacks.
        SignatureImageSwipeableCard(index = index,
            listSize = listSize,
            content = content,
            cardOnClick = cardOnClick,
            allowSwipe = allowSwipe,
            isSwipeActionPending = isSwipeActionPending,
            onSwipeLeft = onSwipeLeft,
            signOnClick = signOnClick,
            deleteOnClick = deleteOnClick)
    }
}

/**
 * Static card with a centred plus icon and no swipe. A tap passes the mask to cardOnClick.
 */
@Composable
fun AddNewMaskCard(
    index: Int, listSize: Int,
    content: SignatureMaskModel,
    cardOnClick: (SignatureMaskModel) -> Unit
) {
    Box(modifier = Modifier.fillMaxWidth()) {
        Card(
            shape = cardShape(index, listSize),
            modifier = cardPaddingModifier(Modifier.fillMaxWidth()).clickable {
                cardOnClick(content)
            },
            elevation = 0.dp
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = dimensionResource(id = R.dimen.padding_big_mid)),
                horizontalArrangement = Arrangement.Center
            ) {
                Icon(
                    imageVector = Icons.Filled.Add,
                    contentDescription = null
                )
            }
        }
    }
}

/**
 * Signature mask card that follows the same swipe, notify and return steps as the document card,
 * but without expansion, size animation or a border. allowSwipe switches the drag gesture on or
 * off. Even when the gesture is off, the state and the return logic still run.
 */
@Composable
fun SignatureImageSwipeableCard(
    index: Int, listSize: Int,
    content: SignatureMaskModel,
    cardOnClick: (SignatureMaskModel) -> Unit = {},
    allowSwipe: Boolean,
    isSwipeActionPending: Boolean,
    onSwipeLeft: (SignatureMaskModel) -> Unit,
    signOnClick: (SignatureMaskModel) -> Unit,
    deleteOnClick: (SignatureMaskModel) -> Unit
) {
    // Like the document card: state 0 is at rest, and state 1 sits 200 px to the left.
    val swipeableState = rememberSwipeableState(initialValue = 0)
    //Set once the card has been swiped, so that it can be brought back when the action is over
    val swiped = remember { mutableStateOf(false) }
    val componentHeight = remember { mutableStateOf(0) }
    val anchors = mapOf(0f to 0, -200f to 1)
    val coroutineScope = rememberCoroutineScope()

    // Fires onSwipeLeft once per animation that targets state 1, keyed to the lifetime of that
    // animation.
    if (swipeableState.isAnimationRunning) {
        LaunchedEffect(Unit) {
            if (swipeableState.targetValue == 1) {
                onSwipeLeft(content)
                swiped.value = true
            }
        }
    }
    // Slides the card back once the caller clears isSwipeActionPending, clearing the flag first so
    // that the launch happens once.
    if (!isSwipeActionPending && swiped.value) {
        swiped.value = false
        coroutineScope.launch { swipeableState.animateTo(0) }
    }

    // When enabled is false, drags are ignored and the card stays at offset 0 unless animateTo
    // moves it.
    Box(modifier = Modifier
        .fillMaxWidth()
        .swipeable(
            state = swipeableState,
            anchors = anchors,
            orientation = Orientation.Horizontal,
            enabled = allowSwipe,
            thresholds = { _, _ -> FractionalThreshold(0.5f) }
        )
    ) {
        //Background card with the actions revealed by the swipe, as high as the foreground card
        Card(
            shape = cardShape(index, listSize),
            modifier = cardPaddingModifier(Modifier)
                .height(
                    if (index != listSize - 1) {
                        // Background height in dp, taken from the foreground's last measured pixel
                        // height. It is 0.dp before the first measurement.
                        with(LocalDensity.current) { componentHeight.value.toDp() }
                    } else {
                        with(LocalDensity.current) { componentHeight.value.toDp() } - 2.dp
                    }
                )
                .fillMaxWidth(),
            elevation = 0.dp
        ) {
            BackgroundSignatureMaskImgCardContents(
                content = content,
                coroutineScope = coroutineScope,
                swipeableState = swipeableState,
                signOnClick = signOnClick,
                deleteOnClick = deleteOnClick
            )
        }
        // The foreground card is shifted by the rounded swipe offset. onSizeChanged feeds
        // componentHeight so that the background card keeps the same height.
        Card(
            shape = cardShape(index, listSize),
            modifier = cardPaddingModifier(Modifier.fillMaxWidth())
                .offset { IntOffset(swipeableState.offset.value.roundToInt(), 0) }
                .onSizeChanged { componentHeight.value = it.height },
            elevation = 0.dp
        ) {
            ForegroundSignatureMaskImageCardContents(
                index,
                listSize,
                content = content,
                cardOnClick = cardOnClick)
        }
    }
}

/**
 * Action strip behind a signature mask card, with two icons pushed to opposite ends by
 * SpaceBetween. Each click handler is produced during composition by SignatureShareClick or
 * SignatureDeleteClick, from the callback, the mask, the scope and the swipe state.
 */
@Composable
fun BackgroundSignatureMaskImgCardContents(content: SignatureMaskModel,
                                           coroutineScope: CoroutineScope,
                                           swipeableState: SwipeableState<Int>,
                                           signOnClick: (SignatureMaskModel) -> Unit,
                                           deleteOnClick: (SignatureMaskModel) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = color1, shape = RectangleShape)) {
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(modifier = Modifier
                .padding(
                    dimensionResource(id = R.dimen.padding_big),
                    dimensionResource(id = R.dimen.padding_mid))
                .clickable(onClick = SignatureShareClick(signOnClick, content, coroutineScope, swipeableState)),
                painter = painterResource(id = R.drawable.ic_sign_outline),
                contentDescription = null)

            Image(modifier = Modifier
                .padding(
                    dimensionResource(id = R.dimen.padding_big),
                    dimensionResource(id = R.dimen.padding_mid))
                .clickable(onClick = SignatureDeleteClick(deleteOnClick, content, coroutineScope, swipeableState)),
                painter = painterResource(id = R.drawable.ic_delete_mask_blue),
                contentDescription = null)
        }
    }
}

/**
 * Visible face of a document card: document name, signing date, an optional credential row with a
 * certificate-type icon, and, in the detailed view, subject and validity dates. Verifier info is
 * fetched lazily the first time the card is laid out. Taps are ignored while the card is swiped
 * open.
 */
@Composable
fun ForegroundDocumentCardContents(content: DocumentWithCertificateModel,
                                   isDetailedView: Boolean,
                                   allowExpand: Boolean,
                                   arrowRotation: Float,
                                   swipeableState: SwipeableState<Int>,
                                   loadVerifierInfo: (DocumentWithCertificateModel) -> CredentialVerifierInfoModel?,
                                   cardOnClick: (DocumentWithCertificateModel) -> Unit,
                                   detailsOnClick: (DocumentWithCertificateModel) -> Unit = {}) {
    // Display height in pixels converted to dp, used to cap the detailed section. For example,
    // 2400 px at density 3.0 gives 800.dp.
    val screenHeightPixels = LocalContext.current.resources.displayMetrics.heightPixels
    val screenHeight = with(LocalDensity.current) { screenHeightPixels.toDp() }
    // Holds the verifier info once loadVerifierInfo returns it. It stays null until then, and
    // while it is null the icon slot shows an empty box.
    val verifierInfo = remember { mutableStateOf<CredentialVerifierInfoModel?>(null) }
    // Parsed once while this call stays in composition. There is no key, so a new content in the
    // same slot keeps the old date. The pattern is 14 digits followed by a literal Z, read as
    // UTC. Any parse failure gives null, and null hides the credential row below.
    val dateValidTo = remember {
        try {
            val formatter = SimpleDateFormat("yyyyMMddHHmmss'Z'", Locale.getDefault())
            formatter.timeZone = TimeZone.getTimeZone("UTC")
            formatter.parse(content.credential.validTo)
        }
        catch (ex: Exception) {
            null
        }
    }

    Box(modifier = Modifier
        .fillMaxWidth()
        .onGloballyPositioned {
            if (verifierInfo.value == null) {
                verifierInfo.value = loadVerifierInfo(content)
            }
        }
        .clickable {
            // Only a card at rest (state 0) reacts to taps, so tapping a swiped-open card does
            // nothing.
            if (swipeableState.currentValue == 0)
                cardOnClick(content)
        }) {
        val document = content.document
        val credential = content.credential
        // The credential's label is shown, falling back to its description when the label is null.
        val credentialName = credential.label ?: credential.description
        Column(modifier = Modifier
            .padding(
                vertical = dimensionResource(id = R.dimen.padding_big_mid),
                horizontal = dimensionResource(id = R.dimen.padding_mid)
            )) {
            Column {
                Row(horizontalArrangement = Arrangement.SpaceBetween) {
                    TitleText(text = document.name)
                    if (allowExpand) {
                        Icon(
                            modifier = Modifier.rotate(arrowRotation),
                            imageVector = Icons.Filled.ArrowDropDown,
                            contentDescription = null
                        )
                    }
                }
            }
            BodyText(
                text = stringResource(id = R.string.home_document_sign_date, formatDate(document.signDate)),
                modifier = Modifier.padding(top = dimensionResource(id = R.dimen.padding_smallest)),
                letterSpacing = 0.5.sp
            )
            //Credential shown only when it was still valid at signing time
            if (dateValidTo != null && dateValidTo.after(content.document.signDate) && credentialName.length > 0) {
                // The row also needs a non-empty name. after() is strict, so a validity end equal
                // to the signing instant hides the row as well.
                Row(
                    modifier = Modifier.padding(top = dimensionResource(id = R.dimen.padding_small)),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Precedence is qualified first, then AATL, then the base icon. For example,
                    // info that is both qualified and AATL shows the qualified icon.
                    val selectedImageResId = verifierInfo.value?.let {
                        if (it.isQualified) {
                            R.drawable.ic_cert_qualified
                        } else if (it.isAatl) {
                            R.drawable.ic_cert_aatl
                        } else {
                            R.drawable.ic_cert_base
                        }
                    }
                    // Without verifier info yet, an empty box of padding_mid size holds the name's
                    // place until the icon can be shown.
                    selectedImageResId?.let {
                        Image(
                            modifier = Modifier
                                .padding(end = dimensionResource(id = R.dimen.padding_small))
                                .size(dimensionResource(id = R.dimen.certificate_icon_dimen_small)),
                            painter = painterResource(id = it),
                            contentDescription = null
                        )
                    } ?: Box(
                        modifier = Modifier
                            .padding(end = dimensionResource(id = R.dimen.padding_small))
                            .size(dimensionResource(id = R.dimen.padding_mid)),
                        contentAlignment = Alignment.Center
                    ) {}
                    // Only the credential name opens details. A tap elsewhere on the card goes to
                    // cardOnClick.
                    TitleText(
                        text = credentialName,
                        modifier = Modifier.clickable { detailsOnClick(content) }
                    )
                }
            }
            if (isDetailedView) { //Hide additional data for compact view
                // Limits the detailed block to the display height measured above.
                Column(modifier = Modifier.heightIn(max = screenHeight)) {
                    BodyText(
                        text = credential.subjectCommonName,
                        fontSize = dimensionResource(id = R.dimen.text_mid).value.sp,
                        letterSpacing = 0.5.sp
                    )
                    // The expiration and issue lines pass the raw validTo and validFrom strings
                    // through AppInitializer.reformatTimestamp. Each is limited to one line.
                    BodyText(
                        modifier = Modifier.padding(top = dimensionResource(id = R.dimen.padding_small)),
                        text = stringResource(
                            id = R.string.certificate_expiration_date,
                            AppInitializer.reformatTimestamp(credential.validTo)
                        ),
                        color = color4,
                        letterSpacing = 0.5.sp,
                        maxLines = 1
                    )
                    BodyText(
                        text = stringResource(
                            id = R.string.home_document_cert_issued_date,
                            AppInitializer.reformatTimestamp(credential.validFrom)
                        ),
                        color = color4,
                        letterSpacing = 0.5.sp,
                        maxLines = 1
                    )
                }
            }
        }
    }
}

/**
 * Action strip behind a document card: the sign icon is at the start and the delete icon at the
 * end. Each tap calls its callback and then animates the shared swipe state back to 0. This does
 * not clear the parent card's swiped flag, which is still reset when isSwipeActionPending turns
 * false.
 */
@Composable
fun BackgroundDocumentCardContents(
    content: DocumentWithCertificateModel,
    coroutineScope: CoroutineScope,
    swipeableState: SwipeableState<Int>,
    signOnClick: (DocumentWithCertificateModel) -> Unit,
    deleteOnClick: (DocumentWithCertificateModel) -> Unit
    ) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = color1, shape = RectangleShape)) {

        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                modifier = Modifier
                    .padding(
                        dimensionResource(id = R.dimen.padding_big),
                        dimensionResource(id = R.dimen.padding_mid))
                    .clickable {
                        // The callback runs first, and the slide back is launched on the parent's
                        // scope, so it continues on its own after this handler returns.
                        signOnClick(content)
                        coroutineScope.launch { swipeableState.animateTo(0) }
                    },
                painter = painterResource(id = R.drawable.ic_sign_outline),
                contentDescription = null
            )

            Image(
                modifier = Modifier
                    .padding(
                        dimensionResource(id = R.dimen.padding_big),
                        dimensionResource(id = R.dimen.padding_mid))
                    .clickable {
                        deleteOnClick(content)
                        coroutineScope.launch { swipeableState.animateTo(0) }
                    },
                painter = painterResource(id = R.drawable.ic_delete_mask_blue),
                contentDescription = null
            )
        }
    }
}

/**
 * Certificate card whose detail block is controlled by isDetailedView from the caller. The card
 * tracks whether its last size animation grew or shrank and reports that to cardOnClick together
 * with the credential. It has no swipe gesture. allowSwipe only shows or hides the default-star
 * toggle in the contents.
 */
@Composable
fun ExpandibleCertificateCard(
    index: Int, listSize: Int,
    content: CredentialModel,
    verifierInfo: CredentialVerifierInfoModel,
    allowSwipe: Boolean = false,
    isDetailedView: Boolean,
    cardOnClick: (CredentialModel, Boolean) -> Unit,
    onDefaultChange: (CredentialModel) -> Unit = {}
    ){
    // Seeded from isDetailedView only on first composition. After that, it changes only when a
    // size animation finishes.
    val isExpanded = remember { mutableStateOf(isDetailedView) }
    val coroutineScope = rememberCoroutineScope()

    Box(modifier = Modifier.fillMaxWidth()) {
        // The finishedListener compares the start and end sizes of each animation. For example,
        // 120 px growing to 300 px sets true, and 300 px shrinking to 120 px sets false. Equal
        // heights would set false.
        Card(
            shape = cardShape(index, listSize),
            modifier = cardPaddingModifier(
                Modifier
                    .animateContentSize(
                        animationSpec = tween(durationMillis = 300, easing = LinearOutSlowInEasing),
                        finishedListener = { initialSize, targetSize ->
                            isExpanded.value = targetSize.height > initialSize.height
                        }
                    )
                    .fillMaxWidth()
            ).showBorderModifier(false, index, listSize),
            elevation = 0.dp) {

            // The value sent to cardOnClick is read at tap time, so it reflects the most recently
            // finished size animation. The caller decides the next isDetailedView from it.
            ForegroundCertificateCardContents(
                content = content,
                verifierInfo = verifierInfo,
                isDetailedView = isDetailedView,
                allowSwipe = allowSwipe,
                cardOnClick = { cardOnClick(content, isExpanded.value) },
                onDefaultChange = onDefaultChange
            )
        }
    }
}

/**
 * Visible face of a certificate card: a certificate-type icon sized to the label block, label and
 * subject name, an optional default star, and, in the detailed view, issuer, validity, OTP lock
 * state and OTP destination.
 */
@Composable
fun ForegroundCertificateCardContents(content: CredentialModel,
                                      verifierInfo: CredentialVerifierInfoModel,
                                      isDetailedView: Boolean,
                                      allowSwipe: Boolean,
                                      cardOnClick: () -> Unit,
                                      onDefaultChange: (CredentialModel) -> Unit) {
    //Height of the label block, used to size the certificate icon
    val labelHeight = remember { mutableStateOf(-1) }
    // Computed once from the verifierInfo of the first composition. A later verifierInfo passed
    // for the same slot does not change the icon.
    val selectedImageResId = remember {
        mutableStateOf(
            if (verifierInfo.isQualified) {
                R.drawable.ic_cert_qualified
            } else if (verifierInfo.isAatl) {
                R.drawable.ic_cert_aatl
            } else {
                R.drawable.ic_cert_base
            }
        )
    }

    Box(modifier = Modifier.clickable { cardOnClick() }) {
        Column(modifier = Modifier
            .padding(
                vertical = dimensionResource(id = R.dimen.padding_big_mid),
                horizontal = dimensionResource(id = R.dimen.padding_mid))
        ){
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon appears only after the label block has been measured, so the first
                // frame has no icon. Placing the icon narrows the weighted label row, which can
                // change its height and update labelHeight again.
                if (labelHeight.value > 0) {
                    Image(
                        modifier = Modifier
                            .size(with(LocalDensity.current) { labelHeight.value.toDp() })
                            .padding(end = dimensionResource(id = R.dimen.padding_small)),
                        painter = painterResource(id = selectedImageResId.value),
                        contentDescription = null,
                        contentScale = ContentScale.Fit
                    )
                }
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .onGloballyPositioned { labelHeight.value = it.size.height },
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column {
                        TitleText(text = content.label ?: content.description)
                        BodyText(
                            text = content.subjectCommonName,
                            fontSize = dimensionResource(id = R.dimen.text_mid).value.sp,
                            letterSpacing = 0.5.sp
                        )
                    }
                    if (allowSwipe) {
                        // Checked mirrors content.isDefault. The new checked value is ignored, and
                        // onDefaultChange receives the credential, so the caller must change
                        // isDefault for the star to change.
                        IconToggleButton(
                            checked = content.isDefault,
                            onCheckedChange = { onDefaultChange(content) }
                        ) {
                            Icon(
                                imageVector = Icons.Filled.Star,
                                contentDescription = null,
                                tint = if (content.isDefault) color1 else Color.Gray
                            )
                        }
                    }
                }
            }
            if (isDetailedView) {
                Column {
                    Column {
                        BodyText(
                            modifier = Modifier.padding(top = dimensionResource(id = R.dimen.padding_mid)),
                            text = stringResource(id = R.string.certificate_issued_by) + " ",
                            fontSize = dimensionResource(id = R.dimen.text_mid_small).value.sp,
                            letterSpacing = 0.5.sp
                        )
                        BodyText(
                            modifier = Modifier.padding(top = dimensionResource(id = R.dimen.padding_smallest)),
                            text = content.issuerCommonName,
                            fontSize = dimensionResource(id = R.dimen.text_mid_small).value.sp,
                            letterSpacing = 0.5.sp
                        )
                    }
                    BodyText(
                        modifier = Modifier.padding(top = dimensionResource(id = R.dimen.padding_small)),
                        text = stringResource(
                            id = R.string.certificate_expiration_date,
                            AppInitializer.reformatTimestamp(content.validTo)
                        ),
                        fontSize = dimensionResource(id = R.dimen.text_mid_small).value.sp,
                        color = color4,
                        letterSpacing = 0.5.sp,
                        maxLines = 1
                    )
                    BodyText(
                        text = stringResource(
                            id = R.string.home_document_cert_issued_date,
                            AppInitializer.reformatTimestamp(content.validFrom)
                        ),
                        fontSize = dimensionResource(id = R.dimen.text_mid_small).value.sp,
                        color = color4,
                        letterSpacing = 0.5.sp,
                        maxLines = 1
                    )
                    // A lock notice in red is shown only when the credential reports that its OTP
                    // is locked.
                    if (content.isOtpLocked()) {
                        BodyText(
                            modifier = Modifier.padding(top = dimensionResource(id = R.dimen.padding_small)),
                            text = stringResource(id = R.string.home_credential_otp_locked),
                            fontSize = dimensionResource(id = R.dimen.text_mid_small).value.sp,
                            color = Color.Red
                        )
                    }
                    // The raw delivery mode is matched against the enum values. SMS shows the
                    // phone number and Email shows the email address. A missing field, or any
                    // other mode, gives null and no line.
                    val otpDestination = when (content.otpDeliveryMode) {
                        CredentialModel.OtpDeliveryMode.SMS.value -> {
                            content.otpPhoneNumber?.let {
                                stringResource(id = R.string.home_credential_otp_sent_to, it)
                            }
                        }
                        CredentialModel.OtpDeliveryMode.Email.value -> {
                            content.otpEmail?.let {
                                stringResource(id = R.string.home_credential_otp_sent_to, it)
                            }
                        }
                        else -> null
                    }
                    if (otpDestination != null) {
                        BodyText(
                            modifier = Modifier.padding(top = dimensionResource(id = R.dimen.padding_small)),
                            text = otpDestination,
                            fontSize = dimensionResource(id = R.dimen.text_mid_small).value.sp,
                            color = color1
                        )
                    }
                }
            }
        }
    }
}

@Composable
fun HomeListPlaceholder() {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // An alpha of 0.3 fades the text, and a bottom padding of 250.dp raises it above the
        // vertical centre of the column.
        TitleText(text = stringResource(id = R.string.home_placeholder_title)
            .uppercase(),
            color = color5,
            modifier = Modifier
                .alpha(0.3f)
                .padding(bottom = 250.dp),
            letterSpacing = 2.sp
        )
    }
}

@Composable
fun ItemDivider(index: Int, listSize: Int) {
    //No divider after the last item or for a single-item list
    if (listSize>1 && index != listSize-1) {
        // The divider is inset by padding_mid on both sides and drawn in color4 at 30% alpha.
        Divider(modifier = Modifier.padding(horizontal = dimensionResource(id = R.dimen.padding_mid)),
            color = color4.copy(alpha = 0.3f))
    }
}

/**
 * Appends a composed zero padding to the given modifier. The card's size and position stay
 * unchanged, and every card builds its modifier through this function.
 */
fun cardPaddingModifier(modifier: Modifier): Modifier {
    return modifier.composed {
        padding(0.dp)
    }
}

/**
 * Chooses corners from the position in the list, using padding_mid as the radius. With listSize 3,
 * index 0 rounds the top, index 1 is square and index 2 rounds the bottom. With listSize 2, the
 * range 1..0 is empty, so index 1 falls through to the last-item branch. With listSize 1, and for
 * any index outside 0 until listSize, all four corners are rounded. The branches are checked in
 * order, so index 0 always takes the first branch.
 */
@Composable
fun cardShape(index: Int, listSize: Int): RoundedCornerShape {
    val cornerRadius = dimensionResource(id = R.dimen.padding_mid)
    return when(index) {
        0 -> {//First element
            if (listSize>1)
                RoundedCornerShape(topStart = cornerRadius,
                    topEnd = cornerRadius)
            else RoundedCornerShape(cornerRadius)
        }
        //Between 1 and listSize-1, excluding last
        in 1..listSize-2 ->  {
            if (listSize>1)
                RoundedCornerShape(0.dp)
            else RoundedCornerShape(cornerRadius)
        }
        listSize-1 ->
        {
            if (listSize>1)
                RoundedCornerShape(bottomStart = cornerRadius,
                    bottomEnd = cornerRadius)
            else RoundedCornerShape(cornerRadius)
        }
        else -> RoundedCornerShape(cornerRadius)
    }
}

/**
 * Draws a color5 border only when showBorder is true. Border without a shape uses RectangleShape,
 * so the line does not follow the rounded card corners. When showBorder is false, a zero padding
 * keeps the chain unchanged.
 */
private fun Modifier.showBorderModifier(showBorder: Boolean, index: Int, listSize: Int) = composed {
    if (showBorder) {
        when(index) {
            0 -> {//First element
                if (listSize>1)
                    border(BorderStroke(1.dp, color5))
                else
                    border(BorderStroke(1.dp, color5))
            }
            //Between 1 and listSize-1, excluding last
            in 1..listSize-2 ->  {
                if (listSize>1)
                    // Middle items get a thinner 0.5.dp rectangle. The first and last items get
                    // 1.dp, so the borders of neighbouring cards overlap less in the middle of the
                    // block.
                    border(BorderStroke(0.5f.dp, color5), RectangleShape)
                else
                    border(BorderStroke(1.dp, color5))
            }
            listSize-1 ->
            {
                if (listSize>1)
                    border(BorderStroke(1.dp, color5))
                else
                    border(BorderStroke(1.dp, color5))
            }
            else -> border(BorderStroke(1.dp, color5))
        }
    }
    else padding(0.dp)
}
