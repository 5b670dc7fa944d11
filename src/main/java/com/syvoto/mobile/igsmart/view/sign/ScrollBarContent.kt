/*
 * Wraps a ScrollBar call as a composable lambda: every value is captured at construction and
 * forwarded as is, together with the composer passed to invoke.
 */
package com.syvoto.mobile.igsmart.view.sign

import androidx.compose.runtime.Composer
import androidx.compose.runtime.d_2
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange

/**#################################################################################################################################
 *                                                       SCROLL BAR CONTENT
####################################################################################################################################*/
internal class ScrollBarContent(
    private val pdfTotPagesCount:Int,
    private val listContainerMaxWidthPx: Float,
    private val scrollIndicatorDimenPx: Int,
    private val scrollbarOffsetY: Float,
    private val isScrollbarVisible: Boolean,
    private val isDraggingScrollBar: Boolean,
    private val firstVisibleItemIndex: Int,
    private val onDragStart: () -> Unit,
    private val onDragEnd: () -> Unit,
    private val onDrag: (PointerInputChange, Offset) -> Unit,
    private val changed: Int
): Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, int: Int) {
        // The int given to invoke is not forwarded; instead changed or 1 goes through d_2.a0, so
        // changed = 6 becomes 7 and changed = 1 stays 1 before that call.
        ScrollBar(pdfTotPagesCount, listContainerMaxWidthPx, scrollIndicatorDimenPx, scrollbarOffsetY,
            isScrollbarVisible, isDraggingScrollBar, firstVisibleItemIndex,
            onDragStart, onDragEnd, onDrag, composer, d_2.a0(changed or 1))
    }
}
