/*
 * Sets a loading flag from the paging load states and logs those states while the flag is on.
 */
package com.syvoto.mobile.igsmart.view.sign

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.LoadState

/**
 * Shows the loading state while the list is still empty.
 */
internal suspend fun showLoadingEffect(
    pdfPagesLazyPagingItems: LazyPagingItems<*>,
    showLoading: MutableState<Boolean>
) {
    // True only with zero items and refresh or append not NotLoading, so Error counts too: refresh
    // Error with 0 items gives true, refresh Loading with 5 items gives false.
    showLoading.value = (pdfPagesLazyPagingItems.loadState.refresh !is LoadState.NotLoading
            || pdfPagesLazyPagingItems.loadState.append !is LoadState.NotLoading)
            && pdfPagesLazyPagingItems.itemCount == 0
    if (showLoading.value) {
        // Logs the refresh state, the append state and the item count, one per line.
        Log.d(
            "DocumentList",
            "CombinedLoadStatesHandler showLoading: \n" +
                    "paging refresh:${pdfPagesLazyPagingItems.loadState.refresh}\n" +
                    "paging append:${pdfPagesLazyPagingItems.loadState.append}\n" +
                    "paging itemCount:${pdfPagesLazyPagingItems.itemCount}"
        )
    }
}
