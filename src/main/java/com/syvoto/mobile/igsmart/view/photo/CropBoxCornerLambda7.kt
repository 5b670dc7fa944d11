package com.syvoto.mobile.igsmart.view.photo

import androidx.constraintlayout.compose.e_2
import androidx.constraintlayout.compose.k_2

// Links the fourth corner handle to the parent's anchors
internal object
CropBoxCornerLambda7 :
    (e_2) -> Unit {
    // Each call ties one anchor of this handle to the matching anchor of crash.c.
    override fun invoke(crash: e_2) {
        k_2.c(crash.f, crash.c.d)
        k_2.b(crash.g, crash.c.e)
    }
}
