package com.syvoto.mobile.igsmart.view.home

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.SwipeableState

// Moves the swipeable state back to the anchor with value 0.
@OptIn(ExperimentalMaterialApi::class)
internal suspend fun resetSwipeableState(swipeableState: SwipeableState<Int>) {
    // Callers must be in a coroutine, since this function suspends. snapTo moves without
    // animation.
    swipeableState.snapTo(0)
}
