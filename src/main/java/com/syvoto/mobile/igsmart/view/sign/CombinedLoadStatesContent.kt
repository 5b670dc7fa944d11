/*
 * Keeps the paging items and a flags integer, so that any later invoke calls
 * CombinedLoadStatesHandler again with exactly those values and the supplied composer.
 */
package com.syvoto.mobile.igsmart.view.sign

import androidx.compose.runtime.Composer
import androidx.paging.compose.LazyPagingItems

/**
 * Restarts [CombinedLoadStatesHandler] with the captured arguments.
 */
internal class CombinedLoadStatesContent(
    val pdfPagesLazyPagingItems: LazyPagingItems<*>,
    val changed: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // The changed argument is ignored; the stored flags, with bit 0 set, go through d_2.a0.
        CombinedLoadStatesHandler(
            pdfPagesLazyPagingItems,
            composer,
            androidx.compose.runtime.d_2.a0(this.changed or 0b1)
        )
    }
}
