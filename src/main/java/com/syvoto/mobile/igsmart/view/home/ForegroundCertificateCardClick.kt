/*
 * Draws the body of a certificate card inside one clickable Box: an optional radio-style toggle
 * for the default certificate, and a ConstraintLayout holding the certificate name, its status, a
 * signer watermark, an arrow, and two rows shown only when expanded. The caller owns the state
 * that matters: expandedState picks the arrow direction and whether the extra rows are visible,
 * and the toggle's look comes from credential.isDefault(), so nothing changes until the caller
 * recomposes with new values. The only local state is the measured height of the name block, which
 * the name writes during layout and the watermark reads to place itself.
 */
package com.syvoto.mobile.igsmart.view.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconToggleButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntOffset
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.Visibility
import com.syvoto.mobile.igsmart.R
import com.syvoto.mobile.igsmart.model.CredentialModel
import com.syvoto.mobile.igsmart.model.CredentialVerifierInfoModel
import com.syvoto.mobile.igsmart.view.theme.ThemeColors

/**
 * Foreground view of the certificate card
 */
@Suppress("FunctionName")
@Composable
fun ForegroundCertificateCardContents(
        credential: CredentialModel, // The certificate displayed
        verifierInfo: CredentialVerifierInfoModel,
        expandedState: Boolean,
        showIsDefaultIcon: Boolean, // show the toggle to set favourite
        onCardClicked: () -> Unit, // callback for click on the certificate card
        onDefaultIconClicked: (CredentialModel) -> Unit, // callback for click on the toggle
) {
    // Taps anywhere on the card that the toggle does not consume go to onCardClicked; with Box's
    // default top-start alignment, the toggle and the layout below are both placed from the
    // top-start corner.
    Box(
            modifier = Modifier
                    .defaultMinSize(minHeight = Dimens.cardHeight)
                    .fillMaxWidth()
                    .background(ThemeColors.cardBackground)
                    .clickable { onCardClicked() },
    ) {
        // Needed to offset the watermark to make it appear always relatively in the same way,
        // independently from the length of the certifcate Display Name
        var textContainerHeightPx by remember { mutableStateOf(0) }

        // display the default certificate toggle, if available
        if (showIsDefaultIcon) {
            // The new checked value given to onCheckedChange is ignored; the callback only
            // receives the credential, and the checked look is read back from
            // credential.isDefault() on the next recomposition.
            IconToggleButton(
                    checked = credential.isDefault(),
                    onCheckedChange = { onDefaultIconClicked(credential) },
            ) {
                Icon(
                        painter = painterResource(
                                if (credential.isDefault()) {
                                    // The drawable is chosen from the same isDefault() value as
                                    // checked, so the icon always matches the toggle state.
                                    R.drawable.ic_radio_button_checked
                                } else {
                                    R.drawable.ic_radio_button_unchecked
                                },
                        ),
                        contentDescription = null,
                        modifier = Modifier.size(dimensionResource(R.dimen.card_favorite_icon_dimen)),
                        tint = ThemeColors.favoriteIconTint,
                )
            }
        }

        // The padding sits outside every constraint below, so parent edges refer to the padded
        // area.
        ConstraintLayout(
                Modifier
                        .padding(
                                horizontal = Dimens.homeListElem2AlignmentStartOffset,
                                vertical = Dimens.spacingMedium,
                        )
                        .fillMaxWidth(),
        ) {
            // declare references for all elements
            val (certificateSignedBy, expandListImg, certificateName, statusDescription, userExpiresOn, certificateSSCD) = createRefs()

            // Watermark with certificate signer name, placed below the certificate name by its measured height
            ForegroundCertificateCardRecipient(
                    credential,
                    verifierInfo.credentialRecipient,
                    modifier = Modifier
                            .constrainAs(certificateSignedBy) {
                                start.linkTo(parent.start)
                                end.linkTo(parent.end)
                                // Top is tied to the name's top and then shifted down by the
                                // name's measured height through the offset; for a name block
                                // measuring 120 px the watermark starts 120 px below the name's
                                // top, at its bottom edge, however many lines the name wraps to.
                                // On the first frame the height is still 0, so it starts over the
                                // name until layout reports the size.
                                top.linkTo(certificateName.top)

                                // Fills the whole padded width between the parent edges, not just
                                // the space left of the arrow.
                                width = Dimension.fillToConstraints
                            }
                            .offset { IntOffset(x = 0, y = textContainerHeightPx) },
            )

            // Up arrow when expanded, down otherwise; pinned to the top end, its start edge bounds
            // the name and the SSCD column.
            Icon(
                    imageVector = if (expandedState) Icons.Filled.KeyboardArrowUp else Icons.Default.KeyboardArrowDown,
                    null,
                    modifier = Modifier.constrainAs(expandListImg) {
                        end.linkTo(parent.end)
                        top.linkTo(
                                parent.top,
                                margin = Dimens.spacingSmall,
                        )
                    },
            )

            // the name of the credential
            ForegroundCertificateCardName(
                    verifierInfo = verifierInfo,
                    modifier = Modifier
                            .constrainAs(certificateName) {
                                start.linkTo(parent.start)
                                // Ending at the arrow's start with fillToConstraints gives the
                                // name exactly the width left of the arrow, so long names wrap
                                // instead of running under it.
                                end.linkTo(expandListImg.start)
                                top.linkTo(parent.top)

                                // The size reported after each placement feeds
                                // textContainerHeightPx, so a change in the name's height moves
                                // the watermark on the next pass.
                                width = Dimension.fillToConstraints
                            }
                            .onGloballyPositioned { textContainerHeightPx = it.size.height },
            )

            // the status description of the credential
            ForegroundCertificateCardStatus(
                    verifierInfo = verifierInfo,
                    modifier = Modifier.constrainAs(statusDescription) {
                        // With its default wrap-content width and both sides linked to the name's
                        // edges, the status sits directly under the name and is centered within
                        // the name's span when narrower.
                        start.linkTo(certificateName.start)
                        end.linkTo(certificateName.end)
                        top.linkTo(certificateName.bottom)
                    },
            )
            // the user of the credential
            ForegroundCertificateCardRecipient(
                    verifierInfo = verifierInfo,
                    favouritePresence = credential.isDefault(),
                    modifier = Modifier.constrainAs(userExpiresOn) {
                        height = Dimension.wrapContent
                        // Gone removes the row from layout as if it had no size, so collapsing
                        // shortens the card instead of leaving a blank gap.
                        visibility = if (expandedState) Visibility.Visible else Visibility.Gone

                        start.linkTo(certificateName.start)
                        end.linkTo(certificateName.end)
                        top.linkTo(statusDescription.bottom)
                    },
            )

            ForegroundCertificateCardSSCD(
                    verifierInfo = verifierInfo,
                    modifier = Modifier.constrainAs(certificateSSCD) {
                        height = Dimension.wrapContent
                        width = Dimension.fillToConstraints
                        visibility = if (expandedState) Visibility.Visible else Visibility.Gone

                        // Spans the arrow's column and sits spacingMedium above the bottom of the
                        // padded area, so it lines up under the arrow rather than under the text.
                        start.linkTo(expandListImg.start)
                        end.linkTo(expandListImg.end)
                        bottom.linkTo(parent.bottom, margin = Dimens.spacingMedium)
                    },
            )
        }
    }
}
