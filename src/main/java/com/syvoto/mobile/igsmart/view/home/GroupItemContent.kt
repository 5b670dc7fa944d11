/*
 * Renders one entry of a date group in the home document list as a Compose item lambda. The entry
 * at index 0 first draws the group's date header with a remembered click handler. Then, if the
 * group is expanded, it draws a swipeable document card wired to the document, certificate,
 * verifier-lookup, details and primary-action callbacks. One swiped-document state is shared by
 * every group's items, and the setter for it is remembered per state object. Change flags from the
 * caller decide whether the whole item is skipped.
 */
package com.syvoto.mobile.igsmart.view.home

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.syvoto.mobile.igsmart.model.DocumentWithCertificateModel

internal class GroupItemContent(
    private val items: List<DocumentWithCertificateModel>,
    private val activity: HomeActivity,
    private val dateLabel: String,
    private val expandedGroupStateMap: Map<String, Boolean>,
    private val onGroupClick: (String) -> Unit,
    private val dirty: Int,
    private val documentsWithCertGroupList: List<DocumentWithCertificateModel>,
    private val currSwipedDocumentWithCredential: MutableState<DocumentWithCertificateModel?>,
    private val navController: NavHostController,
    private val context: Context
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(itemScope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        var flags = changed
        // When the caller leaves the item scope's bits unset, the composer is asked, and 4
        // (different) or 2 (same) is recorded. Index works the same way with 32 and 16 in the next
        // slot.
        if ((changed and 6) == 0) {
            flags = flags or (if (composer.changed(itemScope)) 4 else 2)
        }
        if ((changed and 48) == 0) {
            flags = flags or (if (composer.changed(index)) 32 else 16)
        }
        // Skip when the inputs are unchanged and the composer allows skipping
        if (flags and 147 != 146 || !composer.skipping) {
            val doc: DocumentWithCertificateModel = items[index]
            // The replace group keeps the slot table aligned whether or not the header is emitted.
            // It must be paired with the endReplaceGroup below.
            composer.startReplaceGroup(93181389)
            // Only the first item of a group draws the date header
            if (index == 0) {
                // A label missing from the map counts as expanded, which matches the `!= false`
                // test used for the cards.
                val expanded: Boolean = expandedGroupStateMap[dateLabel] ?: true
                // Remembered slots are read in call order, so this
                // rememberedValue/updateRememberedValue pair must stay ahead of the swipe one. The
                // handler is rebuilt only when the callback or the label changes.
                val invalid = composer.changed(onGroupClick) or composer.changed(dateLabel)
                var headerClick = composer.rememberedValue()
                if (invalid || headerClick === Composer.Empty) {
                    headerClick = GroupHeaderClick(onGroupClick, dateLabel)
                    composer.updateRememberedValue(headerClick)
                }
                activity.signedDocumentsListHeader(dateLabel, expanded, headerClick as () -> Unit, composer, 4096)
            }
            composer.endReplaceGroup()
            val isExpanded: Boolean = expandedGroupStateMap[dateLabel] != false
            if (isExpanded) {
                // The size passed is the group's own list size, because GroupListContent passes
                // the same list as items.
                val size: Int = documentsWithCertGroupList.size
                // Matching uses equals, so an equal but distinct document also counts as the
                // swiped one.
                val isCurrentSwiped: Boolean = currSwipedDocumentWithCredential.value == doc
                val invalidSwiped = composer.changed(currSwipedDocumentWithCredential)
                var onSwiped = composer.rememberedValue()
                if (invalidSwiped || onSwiped === Composer.Empty) {
                    onSwiped = SwipeSelectionUpdate(currSwipedDocumentWithCredential)
                    composer.updateRememberedValue(onSwiped)
                }
                // flags and 112 passes the index's change bits through to the card, whose second
                // argument is index.
                SwipableAndExpandibleDocumentCard(
                    size,
                    index,
                    doc,
                    false,
                    false,
                    false,
                    DocumentClick(activity),
                    OpenCertificateClick(activity, navController),
                    isCurrentSwiped,
                    CredentialVerifierInfoLookup(activity),
                    onSwiped as (DocumentWithCertificateModel) -> Unit,
                    DocumentDetailsClick(activity),
                    DocumentPrimaryAction(activity, context),
                    composer,
                    flags and 112 or 200192,
                    0,
                    16
                )
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

}
