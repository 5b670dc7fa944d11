/*
 * Two singleton choices for placing a hint image, above or below.
 */
package com.syvoto.mobile.igsmart.model.showcase

sealed class HintImagePosition {
    object Top : HintImagePosition()
    object Bottom : HintImagePosition()
}
