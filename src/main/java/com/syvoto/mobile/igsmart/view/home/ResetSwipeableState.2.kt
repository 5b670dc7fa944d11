package com.syvoto.mobile.igsmart.view.home

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.SwipeableState

// Snaps the card back to the anchor 0.
@OptIn(ExperimentalMaterialApi::class)
internal suspend fun neutralSwipeState(swipeableState: SwipeableState<Int>) {
    // snapTo moves without animation and suspends, so call it from a coroutine.
    swipeableState.snapTo(0)
}
