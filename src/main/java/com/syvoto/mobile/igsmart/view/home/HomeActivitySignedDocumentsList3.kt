/*
 * Holds the arguments of one SignedDocumentsList call and repeats that call each time it is
 * invoked with a composer. The grouped document map, the expanded-state map, the navigation
 * controller and the click callback are fixed at construction.
 */
package com.syvoto.mobile.igsmart.view.home

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.navigation.u_2
import com.syvoto.mobile.igsmart.model.DocumentWithCertificateModel

internal class HomeActivitySignedDocumentsList3(
    private val activity: HomeActivity,
    private val context: Context,
    private val documentsByDateMap: Map<String, List<DocumentWithCertificateModel>>,
    private val navController: u_2,
    private val expandedGroupStateMap: Map<String, Boolean>,
    private val onGroupClick: (String) -> Unit,
    private val changed: Int
) : (Composer, Int) -> Unit {
    /**
     * The index argument is unused. The stored flags get their lowest bit set and pass through
     * updateChangedFlags before reaching the activity.
     */
    override fun invoke(composer: Composer, index: Int) {
        activity.SignedDocumentsList(
            context = context,
            documentsByDateMap = documentsByDateMap,
            navController = navController,
            expandedGroupStateMap = expandedGroupStateMap,
            onGroupClick = onGroupClick,
            composer = composer,
            changed = updateChangedFlags(changed or 1)
        )
    }
}
