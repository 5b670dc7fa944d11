/*
 * Eight singleton placements for showcase hint text around its target: four sides plus the four
 * top and bottom corners.
 */
package com.syvoto.mobile.igsmart.model.showcase

sealed class HintTextPosition {
    object Top : HintTextPosition()
    object TopLeft : HintTextPosition()
    object TopRight : HintTextPosition()
    object Bottom : HintTextPosition()
    object BottomLeft : HintTextPosition()
    object BottomRight : HintTextPosition()
    object Left : HintTextPosition()
    object Right : HintTextPosition()
}
