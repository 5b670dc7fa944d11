/*
 * Holds a composable lambda, run with a j_2 receiver, that hands Q_2.a a modifier drawing at 80%
 * opacity, plus the current composer.
 */
package com.syvoto.mobile.igsmart.view.home

import androidx.compose.foundation.layout.j_2
import androidx.compose.material.Q_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha

internal val ComposableSingletonsHomeCardLayoutsLambda1: @Composable j_2.() -> Unit = {
  Q_2.a(
    Modifier.alpha(0.8f),
    0L,
    2,
    currentComposer,
    390,
    2
  )
}
