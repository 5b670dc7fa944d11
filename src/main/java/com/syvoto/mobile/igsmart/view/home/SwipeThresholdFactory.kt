package com.syvoto.mobile.igsmart.view.home

import androidx.compose.material.I
import androidx.compose.material.j0_2

internal object SwipeThresholdFactory : (Int, Int) -> j0_2 {
    /**
     * The threshold is always 0.3f for every size, because both the width and the height arguments
     * are ignored.
     */
    override fun invoke(widthPx: Int, heightPx: Int): j0_2 = I(0.3f)
}
