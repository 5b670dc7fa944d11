/*
 * Draws a small draggable tab at the right edge of the list container, showing the 1-based number
 * of the first visible page. The caller supplies the container width, the indicator size and the
 * vertical offset in pixels, and receives drag start, drag and end callbacks. The tab only reports
 * gestures; it moves only when the caller passes a new scrollbarOffsetY. Being an extension on
 * AnimatedVisibilityScope, it can only be called inside AnimatedVisibility content.
 */
package com.syvoto.mobile.igsmart.view.sign

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.syvoto.mobile.igsmart.R
import com.syvoto.mobile.igsmart.view.common.textTitle
import com.syvoto.mobile.igsmart.view.theme.ThemeColors
import kotlin.math.roundToInt

/**
 * Draggable scroll indicator placed at the right edge of the list container, showing the first visible page number
 */
@Composable
internal fun AnimatedVisibilityScope.ScrollBar(
  listContainerMaxWidthPx: Float,
  scrollIndicatorDimenPx: Int,
  scrollbarOffsetY: Float,
  onDragStart: () -> Unit,
  onDragEnd: () -> Unit,
  onDrag: (PointerInputChange, Offset) -> Unit,
  firstVisibleItemIndex: Int) {

  Box(
    modifier = Modifier
      .offset {
        // The x value puts the tab's right side on the container's right edge; for example, width
        // 1080 minus indicator 120 gives x = 960.
        IntOffset(
          x = (listContainerMaxWidthPx - scrollIndicatorDimenPx)
            .roundToInt(),
          y = scrollbarOffsetY.roundToInt()
        )
      }
      .size(dimensionResource(id = R.dimen.signature_scroll_indicator_dimen))
      .clip(
        RoundedCornerShape(
          topStart = (scrollIndicatorDimenPx / 2f).dp,
          topEnd = 0.dp,
          bottomEnd = 0.dp,
          bottomStart = (scrollIndicatorDimenPx / 2f).dp))
      .background(color = Color(ThemeColors.color7.toULong()))
      .pointerInput(Unit) {
        // A cancelled drag also calls onDragEnd, so the caller's end-of-drag handling runs even
        // when the gesture is interrupted. Each change is consumed so that enclosing handlers do
        // not also act on it.
        detectDragGestures(onDragStart = { onDragStart() },
          onDragEnd = { onDragEnd() },
          onDragCancel = { onDragEnd() },
          onDrag = { change, dragAmount ->
            change.consume()
            onDrag(change, dragAmount)
          })
      },
    contentAlignment = Alignment.CenterEnd) {

    // firstVisibleItemIndex is zero-based, so index 0 is shown as page 1.
    textTitle(
      text = (firstVisibleItemIndex + 1).toString(),
      modifier = Modifier.padding(all = dimensionResource(id = R.dimen.padding_smallest)),
      color = Color.White,
      maxLines = 2)
  }
}
