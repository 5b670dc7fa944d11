package com.syvoto.mobile.igsmart.view.home

import androidx.compose.foundation.layout.Column
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import com.syvoto.mobile.igsmart.model.CredentialModel
import com.syvoto.mobile.igsmart.model.CredentialVerifierInfoModel

@Suppress("FunctionName")
@Composable
fun ExpandibleCertificateCard(
    itemIndex: Int,
    itemsInSection: Int,
    credential: CredentialModel, // The certificate displayed
    verifierInfo: CredentialVerifierInfoModel, // Certificate info
    showIsDefaultIcon: Boolean, // show the toggle to set default
    shouldBeExpanded: Boolean = false,
    onCardClicked: (Boolean, CredentialModel) -> Unit, // callback for click on the card, gets the expanded state
    onDefaultIconClicked: (CredentialModel) -> Unit, // callback for click on the toggle
) {
    // Saved across recreation and reset whenever shouldBeExpanded changes, so onCardClicked receives
    // the current expanded state on every click.
    val isExpanded by rememberSaveable(shouldBeExpanded) { mutableStateOf(shouldBeExpanded) }

    Surface {
        Column {
            // The arrow and hidden rows follow shouldBeExpanded, so the caller owns expansion and
            // must pass a new value back for the card to change.
            ForegroundCertificateCardContents(
                credential = credential,
                verifierInfo = verifierInfo,
                expandedState = shouldBeExpanded,
                showIsDefaultIcon = showIsDefaultIcon,
                onCardClicked = { onCardClicked(isExpanded, credential) },
                onDefaultIconClicked = { onDefaultIconClicked(it) },
            )
            // Draws a divider under every card except the last in its section.
            ItemDivider(itemIndex, itemsInSection)
        }
    }
}
