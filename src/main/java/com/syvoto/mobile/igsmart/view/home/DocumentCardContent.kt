/*
 * Lays out one document card as a column: the foreground contents first, then a divider placed by
 * the item's index and its section's size. The card-click callback is wrapped so that a click can
 * flip the shared expanded state before the caller's handler runs.
 */
package com.syvoto.mobile.igsmart.view.home

import androidx.compose.foundation.layout.Column
import androidx.compose.material.h0_2
import androidx.compose.runtime.B0_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Y_2
import androidx.compose.runtime.remember

import com.syvoto.mobile.igsmart.model.DocumentWithCertificateModel

@Composable
internal fun DocumentCardContent(
    documentWithCredential: DocumentWithCertificateModel,
    showExpandIcon: Boolean,
    swipeableState: h0_2,
    onVerifyCredential: (DocumentWithCertificateModel) -> Unit,
    canBeExpanded: Boolean,
    expandedState: Y_2<Boolean>,
    onCardClicked: (DocumentWithCertificateModel) -> Unit,
    onSignCertificateNameClicked: (DocumentWithCertificateModel) -> Unit,
    itemIndex: Int,
    itemsInSection: Int,
    rotationState: B0_2<Float>
) {
    Column {
        // The expanded flag and rotation are passed down as the current values read from their
        // holders, not as the holders themselves.
        ForegroundDocumentCardContents(
            documentWithCredential,
            expandedState.value,
            showExpandIcon,
            rotationState.value,
            swipeableState,
            onVerifyCredential,
            remember(canBeExpanded, expandedState, onCardClicked) {
                // Toggles the expansion when the card allows it, then forwards the click
                { model: DocumentWithCertificateModel ->
                    if (canBeExpanded) {
                        // The flag flips only when canBeExpanded is true; for example, false
                        // becomes true on the first click and false again on the second.
                        expandedState.value = !expandedState.value
                    }
                    // The caller's handler runs on every click, whether or not the card can
                    // expand.
                    onCardClicked(model)
                }
            },
            remember(onSignCertificateNameClicked) {
                { model: DocumentWithCertificateModel -> onSignCertificateNameClicked(model) }
            }
        )
        // The divider gets the item's index and its section's size, so it can depend on where the
        // item sits.
        ItemDivider(itemIndex, itemsInSection)
    }
}
