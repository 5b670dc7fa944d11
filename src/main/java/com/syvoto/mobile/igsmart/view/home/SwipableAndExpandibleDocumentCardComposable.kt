/*
 * Packs every argument of one SwipableAndExpandibleDocumentCard call into an object that runs as a
 * (Composer, Int) function. These are the document, its index and section size, the display
 * switches and six callbacks. Each invoke repeats the same call with the composer it receives, so
 * all of these values stay fixed for the life of the object.
 */
package com.syvoto.mobile.igsmart.view.home

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import com.syvoto.mobile.igsmart.model.DocumentWithCertificateModel

internal class SwipableAndExpandibleDocumentCardComposable(
    private val itemsInSection: Int,
    private val itemIndex: Int,
    private val documentWithCredential: DocumentWithCertificateModel,
    private val showBorder: Boolean,
    private val showExpandIcon: Boolean,
    private val canBeExpanded: Boolean,
    private val onCardClicked: (DocumentWithCertificateModel) -> Unit,
    private val onSignCertificateNameClicked: (DocumentWithCertificateModel) -> Unit,
    private val isTheCurrentSwipedItem: Boolean,
    private val onVerifyCredential: (DocumentWithCertificateModel) -> Unit,
    private val onSwiped: (DocumentWithCertificateModel) -> Unit,
    private val onShare: (DocumentWithCertificateModel) -> Unit,
    private val onDelete: (DocumentWithCertificateModel) -> Unit,
    private val `$changed`: Int,
    private val `$changed1`: Int,
    private val `$default`: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * The changed parameter is not read. Only the first flag word gets bit 0 forced on, so a
     * stored `$changed` of 8 reaches updateChangedFlags as 9. `$changed1` goes through
     * updateChangedFlags without that bit, so 8 stays 8. `$default` is passed as stored.
     */
    override fun invoke(composer: Composer, changed: Int) {
        SwipableAndExpandibleDocumentCard(
            itemsInSection = itemsInSection,
            itemIndex = itemIndex,
            documentWithCredential = documentWithCredential,
            showBorder = showBorder,
            showExpandIcon = showExpandIcon,
            canBeExpanded = canBeExpanded,
            onCardClicked = onCardClicked,
            onSignCertificateNameClicked = onSignCertificateNameClicked,
            isTheCurrentSwipedItem = isTheCurrentSwipedItem,
            onVerifyCredential = onVerifyCredential,
            onSwiped = onSwiped,
            onShare = onShare,
            onDelete = onDelete,
            `$composer` = composer,
            `$changed` = updateChangedFlags(`$changed` or 1),
            `$changed1` = updateChangedFlags(`$changed1`),
            `$default` = `$default`
        )
    }
}
