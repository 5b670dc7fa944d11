/*
 * Builds the grouped home document list inside a LazyListScope. For each date label, in the map's
 * iteration order, it adds one items block sized to that group and rendered by GroupItemContent.
 * Indices restart at 0 for each block, which is how the first item of each group draws its header.
 * Example: {"A": [d1, d2], "B": [d3]} gives blocks of 2 and 1 items, and the headers are drawn for
 * d1 and d3.
 */
package com.syvoto.mobile.igsmart.view.home

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.navigation.NavHostController
import com.syvoto.mobile.igsmart.model.DocumentWithCertificateModel

internal class GroupListContent(
    private val documentsByDateSafeMap: Map<String, List<DocumentWithCertificateModel>>,
    private val activity: HomeActivity,
    private val expandedGroupStateMap: Map<String, Boolean>,
    private val onGroupClick: (String) -> Unit,
    private val dirty: Int,
    private val currSwipedDocumentWithCredential: MutableState<DocumentWithCertificateModel?>,
    private val navController: NavHostController,
    private val context: Context
) : Function1<LazyListScope, Unit> {
    override fun invoke(listScope: LazyListScope) {
        val documentsByDateSafeMap: Map<String, List<DocumentWithCertificateModel>> = this.documentsByDateSafeMap
        val expandedGroupStateMap: Map<String, Boolean> = this.expandedGroupStateMap
        val onGroupClick: (String) -> Unit = this.onGroupClick
        val dirty: Int = this.dirty
        val currSwipedDocumentWithCredential: MutableState<DocumentWithCertificateModel?> = this.currSwipedDocumentWithCredential
        for ((dateLabel, items) in documentsByDateSafeMap) {
            val size: Int = items.size
            val contentType: Function1<Int, Any?> = GroupItemKeyLambda(items)
            val content: Function4<LazyItemScope, Int, Composer, Int, Unit> = GroupItemContent(
                items,
                activity,
                dateLabel,
                expandedGroupStateMap,
                onGroupClick,
                dirty,
                items,
                currSwipedDocumentWithCredential,
                navController,
                context
            )
            // The null key lets items be keyed by position within the block. Every block also
            // shares the same composable lambda key.
            listScope.items(size, null, contentType, composableLambdaInstance(-1091073711, true, content))
        }
    }

}
