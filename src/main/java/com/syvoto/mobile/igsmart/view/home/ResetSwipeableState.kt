package com.syvoto.mobile.igsmart.view.home

import androidx.compose.material.e0_2
import androidx.compose.material.h0_2

// Moves the swipeable state back to the anchor with value 0.
internal suspend fun resetSwipeableState(swipeableState: h0_2) {
    // Callers must be in a coroutine, since this function suspends.
    swipeableState.j.b(e0_2(0, swipeableState))
}
