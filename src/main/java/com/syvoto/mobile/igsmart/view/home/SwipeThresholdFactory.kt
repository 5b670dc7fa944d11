package com.syvoto.mobile.igsmart.view.home

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.ThresholdConfig

@OptIn(ExperimentalMaterialApi::class)
internal object SwipeThresholdFactory : (Int, Int) -> ThresholdConfig {
    /**
     * Every anchor pair uses the same threshold, 30% of the distance between them; both arguments
     * are ignored.
     */
    override fun invoke(from: Int, to: Int): ThresholdConfig = FractionalThreshold(0.3f)
}
