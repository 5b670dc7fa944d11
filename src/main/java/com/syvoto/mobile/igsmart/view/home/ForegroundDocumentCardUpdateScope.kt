/*
 * Draws the visible face of a document card: the name of the certificate that signed the document,
 * its status when expanded, and an optional arrow turned by the given angle. Verification is lazy:
 * the card starts with no verifier info, calls onVerifyCredential after its first layout, stores
 * the result, and only then recomposes with the name and status. Card taps open the document only
 * while the swipe state rests at anchor 0, while taps on the certificate name go to their own
 * callback.
 */
package com.syvoto.mobile.igsmart.view.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.SwipeableState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.layout.onGloballyPositioned
import com.syvoto.mobile.igsmart.model.CredentialModel
import com.syvoto.mobile.igsmart.model.CredentialVerifierInfoModel
import com.syvoto.mobile.igsmart.model.DocumentWithCertificateModel
import com.syvoto.mobile.igsmart.view.theme.ThemeColors

/**
 * Composable for the foreground view of the document card.
 */
@OptIn(ExperimentalMaterialApi::class)
@Suppress("FunctionName")
@Composable
fun ForegroundDocumentCardContents(
        documentWithCertificate: DocumentWithCertificateModel, // the current document
        expandedState: Boolean,
        showExpandIcon: Boolean,
        rotationState: Float,
        swipeableState: SwipeableState<Int>,
        onVerifyCredential: (CredentialModel) -> CredentialVerifierInfoModel,
        onClicked: (DocumentWithCertificateModel) -> Unit, // callback for show document detail
        onSignCertificateNameClicked: (DocumentWithCertificateModel) -> Unit = {}, // callback for show certificate detail
) {
    // Remembered without keys, so the first verification result is kept for as long as this call
    // stays in the composition, even if documentWithCertificate changes.
    var credentialVerifierInfo by remember { mutableStateOf<CredentialVerifierInfoModel?>(null) }

    Column(
            modifier = Modifier
                    .padding(horizontal = Dimens.spacingMedium)
                    .fillMaxWidth()
                    .background(ThemeColors.cardBackground)
                    // the credential is verified only once, when the card is laid out
                    .onGloballyPositioned {
                        // onGloballyPositioned fires on every layout pass; this check makes
                        // onVerifyCredential run once, since its non-null result ends further
                        // calls.
                        if (credentialVerifierInfo == null) {
                            credentialVerifierInfo = onVerifyCredential(documentWithCertificate.getCredential())
                        }
                    }
                    // the document is opened only while the card is not swiped
                    .clickable {
                        // Any other swipe anchor value swallows the tap, so a swiped card does not
                        // also open the document.
                        if (swipeableState.currentValue == 0) {
                            onClicked(documentWithCertificate)
                        }
                    },
    ) {
        Row(
                modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = Dimens.spacingMedium),
                verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 1f gives the text column all width not taken by the arrow; the column stays
            // empty until the verifier info arrives.
            Column(Modifier.weight(1f)) {
                // The name's own clickable handles taps on it first, so those go to
                // onSignCertificateNameClicked instead of onClicked.
                credentialVerifierInfo?.let { verifierInfo ->
                    // the name of the signing certificate
                    ForegroundCertificateCardName(
                            verifierInfo = verifierInfo,
                            modifier = Modifier.clickable { onSignCertificateNameClicked(documentWithCertificate) },
                            showPadding = true,
                    )
                    if (expandedState) {
                        // the status description of the signing certificate
                        ForegroundCertificateCardStatus(
                                verifierInfo = verifierInfo,
                                modifier = Modifier,
                                showPadding = true,
                        )
                    }
                }
            }

            // rotationState is in degrees applied to a down arrow: 0 points down and 180 points
            // up.
            if (showExpandIcon) {
                Icon(
                        imageVector = Icons.Filled.KeyboardArrowDown,
                        contentDescription = null,
                        modifier = Modifier.rotate(rotationState),
                )
            }
        }
    }
}
