package com.syvoto.mobile.igsmart.view.home

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Suppress("FunctionName")
@Composable
fun ItemDivider(
        itemIndex: Int, // the index of the item in the LazyColumn
        itemsInSection: Int, // the total number of items in the section
) {
    // add a divider between items
    if (itemIndex < (itemsInSection - 1)) {
        // With 3 items, indexes 0 and 1 get a divider and 2 does not. Sections of 0 or 1 item get
        // none.
        Divider(Modifier.padding(horizontal = Dimens.credentialCardTextHPadding))
    }
}
